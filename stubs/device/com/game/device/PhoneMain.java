/*
 * The start command (shared/DESIGN.md, "The start command"); not game code. Runs PhoneSession with
 * Robolectric's JUnit runner in this JVM, so the session reads this process's standard input.
 */
package com.game.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class PhoneMain {
	public static void main (String[] args) {
		Result result = new JUnitCore().run(PhoneSession.class);
		for (Failure f : result.getFailures())
			System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
