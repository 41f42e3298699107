/*
 * Stands in for the phone a player holds: its launcher, touch screen (480x800 pixels, origin top
 * left), back and home keys, and its GL thread (which calls the renderer about 60 times a second).
 * Part of the stand-in phone (shared/DESIGN.md, "The stand-in phone"); not game code. The Android
 * host is Robolectric; the GPU and libGDX's native library are the Shadow* classes next to this.
 *
 * Use it on Robolectric's main thread (a test method of a RobolectricTestRunner test):
 *   Phone p = new Phone(); p.start(); p.tap(240, 500); p.waitSeconds(1); p.describe(); p.quit();
 * Work the game posts with runOnUiThread runs whenever the phone waits (every method waits a little).
 */
package com.game.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.data.ElementTarget;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.screen.BaseScreen;
import com.game.screen.BoardElm;
import com.game.screen.Element;
import com.game.screen.ElementAttr.eElementAttr;
import com.game.screen.MainMenuScreen;
import com.game.screen.NormalGameScreen;
import com.game.ui.MyGroup;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Phone {
	public static final int WIDTH = 480, HEIGHT = 800;
	/** Board letters, one per piece kind (eElementAttr order); '.' also for a cell without a piece. */
	private static final String LETTERS = "<RBYGHXW>I.KS#A123";

	private ActivityController<JewelsStarActivity> controller;
	private JewelsStarActivity activity;
	private AndroidGraphics graphics;
	private GlThread glThread;
	private boolean gone; // the activity has been destroyed
	private boolean away; // the activity is stopped (home key)
	private static Phone last; // a test that failed before quit() leaves its GL thread running
	private long lastPump;

	/** Launches the game from the launcher and waits (60 s at most) until the main menu shows, then 1.5 s. */
	public void start () {
		if (controller != null) throw new IllegalStateException("already started");
		if (last != null && last.glThread != null) last.glThread.end();
		last = this;
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi"); // 480x800 pixels
		// The speaker: every sound file plays for an hour (Robolectric's player needs a length; a
		// looping track that reaches its end floods the main looper with messages).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		lastPump = System.nanoTime();
		controller = Robolectric.buildActivity(JewelsStarActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics)activity.getGraphics();
		glThread = new GlThread();
		glThread.start();
		glThread.setSurface(true);
		waitForScreen(MainMenuScreen.class, 60);
		sleep(1500); // the menu's buttons pop in
	}

	/** The activity (null before start). */
	public JewelsStarActivity activity () {
		return activity;
	}

	/** The game's current screen, or null before the game is created and after it is disposed. */
	public Screen screen () {
		JewelsStarGame game = JewelsStarGame.getGameInstance();
		return game == null ? null : game.getScreen();
	}

	/** The exception that stopped the GL thread, if any (a phone would have closed the app). */
	public Throwable crash () {
		return glThread == null ? null : glThread.crash;
	}

	/** True once the activity has been destroyed (back on the main menu, or quit()). */
	public boolean isClosed () {
		return gone;
	}

	/** A finger touches (x, y), stays for about 50 ms and lifts. */
	public void tap (int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		sleep(50);
		touch(MotionEvent.ACTION_UP, x, y, down);
		sleep(150);
	}

	/** A finger touches (x1, y1), moves in 6 steps (30 ms apart) to (x2, y2) and lifts. */
	public void drag (int x1, int y1, int x2, int y2) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, down);
		sleep(50);
		for (int i = 1; i <= 6; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 6, y1 + (y2 - y1) * i / 6, down);
			sleep(30);
		}
		touch(MotionEvent.ACTION_UP, x2, y2, down);
		sleep(150);
	}

	/** The back key, pressed and released. */
	public void back () {
		checkOpen();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		sleep(50);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		sleep(150);
	}

	/** The home key, then back to the app from the launcher half a second later. */
	public void home () {
		leave();
		sleep(500);
		comeBack();
	}

	/** The home key: the activity is paused and stopped and its GL surface goes away. */
	public void leave () {
		checkOpen();
		controller.userLeaving();
		controller.pause(); // libGDX waits here for the GL thread to pause the game
		glThread.setSurface(false);
		controller.stop();
		away = true;
		sleep(50);
	}

	/** Back to the app from the launcher: restarted, resumed, and a new GL surface. */
	public void comeBack () {
		checkOpen();
		controller.restart().start().resume();
		away = false;
		glThread.setSurface(true);
		sleep(300);
	}

	/** Waits, letting the game run and the main looper work. */
	public void waitSeconds (double seconds) {
		sleep((long)(seconds * 1000));
	}

	/** Waits until the current screen is of the given class; fails with describe() after timeout. */
	public void waitForScreen (Class<?> screenClass, double timeoutSeconds) {
		long end = System.nanoTime() + (long)(timeoutSeconds * 1e9);
		while (!screenClass.isInstance(screen())) {
			if (crash() != null || gone || System.nanoTime() > end)
				throw new AssertionError("no " + screenClass.getSimpleName() + " after " + timeoutSeconds + " s\n" + describe());
			sleep(50);
		}
	}

	/** Closes the app for good (as the system finishes it) and stops the GL thread. */
	public void quit () {
		if (controller == null) return;
		if (!gone && crash() == null) {
			activity.finish();
			pump();
		}
		if (glThread != null) glThread.end();
	}

	/** Runs work on the GL thread between two frames (where the game runs) and returns its result. */
	public <T> T onGlThread (Callable<T> work) {
		FutureTask<T> task = new FutureTask<T>(work);
		if (glThread == null || !glThread.isAlive() || !glThread.hasSurface) {
			task.run();
		} else {
			glThread.tasks.add(task);
			while (!task.isDone()) {
				pump();
				if (!glThread.isAlive()) task.run();
				else try {
					task.get(10, TimeUnit.MILLISECONDS);
				} catch (Exception ignored) {
				}
			}
		}
		try {
			return task.get();
		} catch (Exception e) {
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
	}

	/** Phone pixels of the centre of board cell (row, column) on the game screen; row 0 is the bottom row. */
	public int[] cell (final int row, final int column) {
		return onGlThread(() -> cellAt(BoardElm.getInstance(), row, column));
	}

	private static int[] cellAt (BoardElm board, int row, int column) {
		Actor map = (Actor)field(board, "elesMap");
		float w = board.getEleWidth();
		Vector2 v = board.localToStageCoordinates(new Vector2(map.getX() + w * (column + 0.5f), map.getY() + w * (row + 0.5f)));
		return new int[] {Math.round(v.x), Math.round(HEIGHT - v.y)};
	}

	/**
	 * What the phone shows: the screen's class; each visible actor drawn from an atlas region (region
	 * name, #index for numbered regions) or a texture file, with its rectangle "x,y wxh" in phone
	 * pixels (origin top left); on a NormalGameScreen also level, score, moves, targets and the board.
	 */
	public String describe () {
		if (gone) return "screen: none (the app is closed)\n";
		if (crash() != null) return "screen: none (the app crashed: " + crash() + ")\n";
		return onGlThread(this::text);
	}

	private String text () {
		StringBuilder s = new StringBuilder();
		Screen screen = screen();
		s.append("screen: ").append(screen == null ? "none" : screen.getClass().getSimpleName()).append('\n');
		if (BaseScreen.stage != null) {
			for (Actor a : BaseScreen.stage.getRoot().getChildren())
				actors(a, 1f, new float[] {0, 0, WIDTH, HEIGHT}, s);
		}
		if (screen instanceof NormalGameScreen) game((NormalGameScreen)screen, s);
		return s.toString();
	}

	/** Lists a and its children; clip is the part of the stage (x0, y0, x1, y1) they can show in. */
	private void actors (Actor a, float parentAlpha, float[] clip, StringBuilder s) {
		float alpha = parentAlpha * a.getColor().a;
		if (!a.isVisible() || alpha < 0.01f) return;
		float[] r = stageRect(a);
		String name = a instanceof MyListItem ? item((MyListItem)a) : a instanceof BoardElm ? "board" : picture(a);
		String text = text(a);
		if (name != null || text != null) {
			boolean shows = r[2] > clip[0] && r[0] < clip[2] && r[3] > clip[1] && r[1] < clip[3] && r[2] - r[0] >= 1
				&& r[3] - r[1] >= 1;
			if (shows) {
				s.append("  ").append(name != null ? name : "-");
				if (text != null) s.append(" \"").append(text).append('"');
				s.append(String.format(Locale.ROOT, " %d,%d %dx%d (%s)\n", Math.round(r[0]), Math.round(HEIGHT - r[3]),
					Math.round(r[2] - r[0]), Math.round(r[3] - r[1]), a.getClass().getSimpleName()));
			}
		}
		if (a instanceof ScrollPane) // draws its children only inside itself
			clip = new float[] {Math.max(clip[0], r[0]), Math.max(clip[1], r[1]), Math.min(clip[2], r[2]), Math.min(clip[3], r[3])};
		if (a instanceof Group && !(a instanceof BoardElm)) { // the board's pieces are shown as letters
			for (Actor child : ((Group)a).getChildren())
				actors(child, alpha, clip, s);
		}
	}

	/** The stage rectangle (x0, y0, x1, y1) an actor covers; a level item's is shifted by its "left". */
	private static float[] stageRect (Actor a) {
		float dx = 0;
		if (a instanceof MyListItem) try {
			dx = (Float)field(a, "left");
		} catch (RuntimeException e) {
			// drawn at its own x
		}
		Vector2[] corners = {new Vector2(dx, 0), new Vector2(dx + a.getWidth(), 0), new Vector2(dx, a.getHeight()),
			new Vector2(dx + a.getWidth(), a.getHeight())};
		float[] r = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
		for (Vector2 c : corners) {
			a.localToStageCoordinates(c);
			r[0] = Math.min(r[0], c.x);
			r[1] = Math.min(r[1], c.y);
			r[2] = Math.max(r[2], c.x);
			r[3] = Math.max(r[3], c.y);
		}
		return r;
	}

	/** A level in the level list, as the player sees it: its number, lock, stars and best score. */
	private static String item (MyListItem i) {
		return "level " + (i.level + 1) + (i.getLock() ? " locked" : " open " + i.starCount + " stars best " + i.bestScore);
	}

	/** The region an actor draws: an Image's drawable, else the first region held by a game-class field. */
	public static String picture (Actor a) {
		if (a instanceof Image) return picture(((Image)a).getDrawable());
		for (Class<?> c = a.getClass(); c != null && !c.getName().startsWith("com.badlogic."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				Object v;
				try {
					v = f.get(a);
				} catch (IllegalAccessException e) {
					continue;
				}
				if (v instanceof TextureRegion[] && ((TextureRegion[])v).length > 0) v = ((TextureRegion[])v)[0];
				String name = v instanceof TextureRegion ? picture((TextureRegion)v) : v instanceof Drawable ? picture((Drawable)v) : null;
				if (name != null) return name;
			}
		}
		return null;
	}

	private static String picture (Drawable d) {
		return d instanceof TextureRegionDrawable ? picture(((TextureRegionDrawable)d).getRegion()) : null;
	}

	private static String picture (TextureRegion r) {
		if (r == null) return null;
		if (r instanceof TextureAtlas.AtlasRegion) {
			TextureAtlas.AtlasRegion ar = (TextureAtlas.AtlasRegion)r;
			return ar.index >= 0 ? ar.name + "#" + ar.index : ar.name;
		}
		if (r.getTexture() != null && r.getTexture().getTextureData() instanceof FileTextureData)
			return ((FileTextureData)r.getTexture().getTextureData()).getFileHandle().path();
		return "region";
	}

	/** The text of an actor that has a getText() (fonts, labels), or a number's value, else null. */
	private static String text (Actor a) {
		if (a instanceof MyNumberCombination) try {
			return String.valueOf(field(a, "number"));
		} catch (RuntimeException e) {
			return null;
		}
		try {
			Method m = a.getClass().getMethod("getText");
			Object t = m.invoke(a);
			return t == null ? null : t.toString();
		} catch (Exception e) {
			return null;
		}
	}

	private void game (NormalGameScreen g, StringBuilder s) {
		s.append("level: ").append(g.getCurrentLevel() == null ? "?" : String.valueOf(g.getCurrentLevel().level + 1));
		s.append("  score: ").append(g.getScore()).append("  moves: ").append(g.getMoveCount());
		s.append("  status: ").append(g.getGameStatus()).append('\n');
		s.append("targets:");
		Object mt = field(g, "moveAndTarget");
		List<?> targets = mt == null ? null : (List<?>)field(mt, "targets");
		if (targets == null || targets.isEmpty()) s.append(" none");
		else for (Object o : targets) {
			ElementTarget t = (ElementTarget)o;
			s.append(' ').append(t.attr).append(' ').append(t.count).append('/').append(t.total);
		}
		s.append('\n');
		BoardElm board = BoardElm.getInstance();
		Element[][] cells = board == null ? null : (Element[][])field(board, "elementArray");
		if (cells == null) return;
		int[] c00 = cellAt(board, 0, 0), c11 = cellAt(board, 1, 1);
		s.append(String.format(Locale.ROOT, "board: cell (row r, column c) centre at x = %d + %d*c, y = %d - %d*r; row 0 at the bottom\n",
			c00[0], c11[0] - c00[0], c00[1], c00[1] - c11[1]));
		s.append("  pieces:");
		for (eElementAttr k : eElementAttr.values())
			s.append(' ').append(letter(k)).append('=').append(k);
		s.append("; back blocks: x\n");
		MyGroup backs = (MyGroup)field(board, "backMap");
		for (int r = cells.length - 1; r >= 0; r--) {
			s.append("  ").append(r).append(' ');
			for (Element e : cells[r])
				s.append(e == null || e.getAttr() == null ? '.' : letter(e.getAttr()));
			if (backs != null) {
				s.append("  ");
				for (int c = 0; c < cells[r].length; c++)
					s.append(backs.getBackBlock(r, c) != null ? 'x' : '.');
			}
			s.append('\n');
		}
	}

	/** The board letter of a piece kind. */
	public static char letter (eElementAttr kind) {
		return LETTERS.charAt(kind.ordinal());
	}

	public static Object field (Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException("no field " + name + " in " + o.getClass());
	}

	private void touch (int action, int x, int y, long downTime) {
		checkOpen();
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		graphics.getView().dispatchTouchEvent(e);
		e.recycle();
	}

	private void checkOpen () {
		if (controller == null) throw new IllegalStateException("the phone is not started");
		if (gone) throw new IllegalStateException("the app is closed");
		if (crash() != null) throw new IllegalStateException("the app crashed", crash());
	}

	/** Sleeps for ms, running the main looper about every 10 ms. */
	private void sleep (long ms) {
		long end = System.nanoTime() + ms * 1000000L;
		do {
			pump();
			try {
				Thread.sleep(Math.max(0, Math.min(10, (end - System.nanoTime()) / 1000000L)));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.nanoTime() < end);
		pump();
	}

	/**
	 * Runs the main looper, its clock following real time; when the app has finished itself, the
	 * system pauses, stops and destroys it.
	 */
	private void pump () {
		long ms = (System.nanoTime() - lastPump) / 1000000L;
		lastPump += ms * 1000000L;
		if (ms > 0)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		else
			shadowOf(Looper.getMainLooper()).idle();
		if (activity != null && !gone && activity.isFinishing() && crash() == null) {
			gone = true;
			if (!away) controller.pause().stop(); // libGDX waits here for the GL thread to dispose the game
			controller.destroy();
			glThread.end();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Plays the phone's GL thread: surface created and changed, then a frame about every 16 ms. */
	private class GlThread extends Thread {
		final GL10 gl = ShadowAndroidGraphics.newGL();
		final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();
		volatile boolean wantSurface, hasSurface, quit;
		volatile Throwable crash;

		GlThread () {
			super("GLThread (stand-in)");
			setDaemon(true);
		}

		@Override
		public void run () {
			while (!quit) {
				long start = System.nanoTime();
				try {
					if (wantSurface && !hasSurface) {
						// The renderer gets null for its EGLConfig here and always a 480x800 size.
						// Android's GLSurfaceView instead passes the EGL configuration it chose
						// and the surface's real width and height.
						graphics.onSurfaceCreated(gl, null);
						graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
						hasSurface = true;
					} else if (!wantSurface && hasSurface) {
						hasSurface = false;
					}
					if (hasSurface) graphics.onDrawFrame(gl);
					Runnable task;
					while ((task = tasks.poll()) != null)
						task.run();
				} catch (Throwable t) {
					crash = t;
					System.err.println("The app crashed on the GL thread:");
					t.printStackTrace();
					hasSurface = false;
					quit = true;
				}
				long rest = 16 - (System.nanoTime() - start) / 1000000L;
				if (rest > 0) try {
					Thread.sleep(rest);
				} catch (InterruptedException e) {
					return;
				}
			}
			Runnable task;
			while ((task = tasks.poll()) != null)
				task.run();
		}

		/** Asks for the surface to be there or not and waits (5 s at most) until it is so. */
		void setSurface (boolean on) {
			wantSurface = on;
			long end = System.nanoTime() + 5000000000L;
			while (hasSurface != on && !quit && System.nanoTime() < end)
				Phone.this.sleep(5);
		}

		void end () {
			quit = true;
			try {
				join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
