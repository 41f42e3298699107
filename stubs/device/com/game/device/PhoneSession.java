/*
 * The start command's session on the stand-in phone (shared/DESIGN.md, "The start command"); not
 * game code. Robolectric runs it as a test (PhoneMain starts it): it starts the game, prints what
 * the phone shows, then reads lines from standard input and prints what the phone shows after each:
 *   tap X Y | drag X1 Y1 X2 Y2 | back | wait SECONDS | home | quit
 * X and Y are phone pixels, 480x800, origin top left. End of input is quit. Lines starting with # are skipped.
 */
package com.game.device;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneSession {
	private static final String EOF = "quit";

	@Test
	public void session () throws Exception {
		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread("stdin") {
			@Override
			public void run () {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
					for (String line; (line = in.readLine()) != null;)
						lines.add(line);
				} catch (Exception e) {
					e.printStackTrace();
				}
				lines.add(EOF);
			}
		};
		reader.setDaemon(true);
		reader.start();

		Phone phone = new Phone();
		phone.start();
		show(phone, "start");
		while (true) {
			String line = lines.poll(20, TimeUnit.MILLISECONDS);
			if (line == null) {
				if (!phone.isClosed() && phone.crash() == null) phone.waitSeconds(0.02); // keep the phone running
				continue;
			}
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] w = line.split("\\s+");
			try {
				switch (w[0]) {
				case "tap": phone.tap(i(w[1]), i(w[2])); break;
				case "drag": phone.drag(i(w[1]), i(w[2]), i(w[3]), i(w[4])); break;
				case "back": phone.back(); break;
				case "wait": phone.waitSeconds(Double.parseDouble(w[1])); break;
				case "home": phone.home(); break;
				case "quit":
					phone.quit();
					show(phone, line);
					return;
				default:
					System.out.println("> " + line + "\nunknown command; use: tap X Y | drag X1 Y1 X2 Y2 | back | wait SECONDS | home | quit\n");
					continue;
				}
			} catch (IllegalStateException | ArrayIndexOutOfBoundsException | NumberFormatException e) {
				System.out.println("> " + line + "\n" + e + "\n");
				continue;
			}
			show(phone, line);
		}
	}

	private static int i (String s) {
		return Integer.parseInt(s);
	}

	private static void show (Phone phone, String command) {
		System.out.println("> " + command + "\n" + phone.describe());
		System.out.flush();
	}
}
