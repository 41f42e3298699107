/*
 * Base for the screen tests: each test starts a new Phone with the level store cleared and a fixed
 * random seed, and quits it afterwards. Helpers find shown actors by region or class and tap them,
 * open a level from the menu, wait for play to start, and read private fields. playSwap reads the
 * board on the GL thread, scores every adjacent swap by the lines of three it would make, and
 * drags the best one.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.device.Phone;
import com.game.screen.BaseScreen;
import com.game.screen.BoardElm;
import com.game.screen.Element;
import com.game.screen.ElementAttr.eElementAttr;
import com.game.screen.NormalGameScreen;
import com.game.ui.MyGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game on the stand-in phone for each test and plays it as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected Phone phone;

	@Before
	public void startPhone() {
		// Static state of the last test's process is dropped, as a fresh install would have it.
		MyLevelPre.instance = null;
		// A fixed seed gives every test the same sequence from MathUtils.random.
		MathUtils.random.setSeed(7);
		phone = new Phone();
		phone.start();
	}

	@After
	public void quitPhone() {
		phone.quit();
	}

	/** Taps the centre of the first shown actor drawn from the named region (or of the given class). */
	protected void tap(final Object regionOrClass) {
		// The stage is read on the GL thread. y is flipped with Phone.HEIGHT because stage y grows
		// upward, while the tap takes y from the top.
		int[] p = phone.onGlThread(() -> {
			Actor a = find(BaseScreen.stage.getRoot(), regionOrClass);
			if (a == null) return null;
			Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
			return new int[] {Math.round(c.x), Math.round(Phone.HEIGHT - c.y)};
		});
		assertNotNull("no " + regionOrClass + " shown\n" + phone.describe(), p);
		phone.tap(p[0], p[1]);
	}

	private static Actor find(Actor a, Object what) {
		if (!a.isVisible()) return null;
		// Searches depth first in child order, skipping a hidden actor and its whole subtree; a
		// Class matches by isInstance, anything else by equality with the actor's picture name.
		if (what instanceof Class ? ((Class<?>) what).isInstance(a) : what.equals(Phone.picture(a))) return a;
		if (a instanceof Group)
			for (Actor child : ((Group) a).getChildren()) {
				Actor found = find(child, what);
				if (found != null) return found;
			}
		return null;
	}

	/** From the main menu: Classic or Puzzle, then the first level of the list, until it plays. */
	protected NormalGameScreen openLevel(String mode, int level) {
		tap(mode);
		phone.waitSeconds(1);
		tapLevel(level);
		phone.waitForScreen(NormalGameScreen.class, 30);
		return (NormalGameScreen) phone.screen();
	}

	/** Waits until the level plays (after its popup or tips), then half a second more. */
	protected void waitForStart(NormalGameScreen game) {
		// Polls up to 100 times at 0.1 seconds, about 10 seconds, before the assertion fails with
		// the screen description.
		for (int i = 0; i < 100 && game.getGameStatus() != GameStatus.START; i++)
			phone.waitSeconds(0.1);
		assertEquals(phone.describe(), GameStatus.START, game.getGameStatus());
		phone.waitSeconds(0.5);
	}

	/**
	 * Taps the centre of the row for index level in phone.describe(): the row's line starts with
	 * level and index + 1, and the regex cuts out its x,y wxh. A line with 40,300 400x80 ( taps
	 * 240,340.
	 */
	protected void tapLevel(int level) {
		String text = phone.describe();
		for (String line : text.split("\n")) {
			if (line.trim().startsWith("level " + (level + 1) + " ")) {
				String[] rect = line.replaceAll(".* (\\d+),(\\d+) (\\d+)x(\\d+) \\(.*", "$1 $2 $3 $4").split(" ");
				phone.tap(Integer.parseInt(rect[0]) + Integer.parseInt(rect[2]) / 2,
						Integer.parseInt(rect[1]) + Integer.parseInt(rect[3]) / 2);
				return;
			}
		}
		throw new AssertionError("level " + (level + 1) + " not shown\n" + text);
	}

	@SuppressWarnings("unchecked")
	protected <T> T field(Object o, String name) {
		return (T) Phone.field(o, name);
	}

	/**
	 * Plays the best swap on the board: the one whose lines cover the most wanted cells (back
	 * blocks, pieces of the wanted kind, cells under a star piece), else any that makes a line.
	 * Returns false when the board is not ready for a swap.
	 */
	protected boolean playSwap(final eElementAttr wanted) {
		// bestSwap runs on the GL thread; the 2.5-second wait after the drag lets the board settle
		// before the next read.
		int[] move = phone.onGlThread(() -> bestSwap(wanted));
		if (move == null) return false;
		int[] a = phone.cell(move[0], move[1]), b = phone.cell(move[2], move[3]);
		phone.drag(a[0], a[1], b[0], b[1]);
		phone.waitSeconds(2.5);
		return true;
	}

	/** On the GL thread: the board's pieces when every cell holds a resting piece, else null. */
	protected eElementAttr[][] pieces() {
		BoardElm board = BoardElm.getInstance();
		// Read by reflection from the private field; null when there is no board.
		Element[][] cells = board == null ? null : this.<Element[][]>field(board, "elementArray");
		if (cells == null) return null;
		eElementAttr[][] k = new eElementAttr[cells.length][cells[0].length];
		for (int r = 0; r < k.length; r++)
			for (int c = 0; c < k[r].length; c++) {
				// Status 1 is a resting piece here; an empty cell or any other status means the
				// board is still moving, so null is returned.
				if (cells[r][c] == null || cells[r][c].getElementStatus() != 1) return null;
				k[r][c] = cells[r][c].getAttr();
			}
		return k;
	}

	private int[] bestSwap(eElementAttr wanted) {
		eElementAttr[][] k = pieces();
		if (k == null) return null;
		int rows = k.length, cols = k[0].length;
		int kingRow = -1, kingCol = -1;
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				if (k[r][c] == eElementAttr.KING) { kingRow = r; kingCol = c; }
		MyGroup backs = field(BoardElm.getInstance(), "backMap");
		int[] best = null;
		int bestScore = 0;
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				for (int[] d : new int[][] {{0, 1}, {1, 0}}) {
					int r2 = r + d[0], c2 = c + d[1];
					if (r2 >= rows || c2 >= cols) continue;
					// Swapped in place and swapped back after scoring, so every candidate is
					// scored against the same board.
					eElementAttr t = k[r][c]; k[r][c] = k[r2][c2]; k[r2][c2] = t;
					int score = 0;
					for (int[] p : new int[][] {{r, c}, {r2, c2}})
						for (int[] line : lines(k, p[0], p[1])) {
							// Each line counts 1, and each of its cells adds 10 for a back block,
							// 10 for the wanted kind and 10 for lying above the king in its
							// column. A line of three red pieces with red wanted scores 1 + 30 =
							// 31.
							score += 1;
							for (int i = 0; i < line.length; i += 2) {
								int lr = line[i], lc = line[i + 1];
								if (backs != null && backs.getBackBlock(lr, lc) != null) score += 10;
								if (k[lr][lc] == wanted) score += 10;
								if (lc == kingCol && lr < kingRow) score += 10;
							}
						}
					t = k[r][c]; k[r][c] = k[r2][c2]; k[r2][c2] = t;
					// Strict > keeps the first swap found on a tie, and a score of 0 is never
					// chosen, so null means no swap makes a line.
					if (score > bestScore) { bestScore = score; best = new int[] {r, c, r2, c2}; }
				}
		return best;
	}

	/** The lines of three or more through (r, c), as row, column pairs. */
	protected static java.util.List<int[]> lines(eElementAttr[][] k, int r, int c) {
		java.util.List<int[]> out = new java.util.ArrayList<int[]>();
		eElementAttr a = k[r][c];
		if (!plain(a)) return out;
		for (int[] d : new int[][] {{0, 1}, {1, 0}}) {
			int lo = 0, hi = 0;
			while (in(k, r - d[0] * (lo + 1), c - d[1] * (lo + 1)) && k[r - d[0] * (lo + 1)][c - d[1] * (lo + 1)] == a) lo++;
			while (in(k, r + d[0] * (hi + 1), c + d[1] * (hi + 1)) && k[r + d[0] * (hi + 1)][c + d[1] * (hi + 1)] == a) hi++;
			if (lo + hi + 1 < 3) continue;
			int[] line = new int[(lo + hi + 1) * 2];
			for (int i = -lo, j = 0; i <= hi; i++, j += 2) { line[j] = r + d[0] * i; line[j + 1] = c + d[1] * i; }
			out.add(line);
		}
		return out;
	}

	/** A piece of one of the seven colours (no special, block or empty cell). */
	protected static boolean plain(eElementAttr a) {
		// Relies on the enum order: the colours lie strictly between BEGIN and END.
		return a != null && a.ordinal() > eElementAttr.BEGIN.ordinal() && a.ordinal() < eElementAttr.END.ordinal();
	}

	private static boolean in(eElementAttr[][] k, int r, int c) {
		return r >= 0 && c >= 0 && r < k.length && c < k[0].length;
	}
}
