/*
 * Checks the game's rules against the live game on the phone's GL thread. It covers the screen
 * stack, saved level data for both modes, swap and refill behaviour, star scoring from the timer
 * or from collected targets, the move-count floor and how back blocks break. The helpers read the
 * board as a 9 by 7 grid of piece kinds, wait for it to stop moving, and find lines. Any work that
 * touches game objects goes through phone.onGlThread, because the game changes them between frames
 * on that thread.
 */
package com.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.game.assets.Assets;
import com.game.data.ElementMoveAndTarget;
import com.game.data.ElementTarget;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.game.JewelsStarGame;
import com.game.screen.BackBlock;
import com.game.screen.BoardElm;
import com.game.screen.ElementAttr.eElementAttr;
import com.game.screen.GameCompleteScreen;
import com.game.screen.ListSeletorScreen;
import com.game.screen.NormalGameScreen;
import com.game.ui.MyListItem;
import com.game.ui.MyProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The game's rules, checked in the running game. */
public class RulesTest extends GameTestBase {
	private List<Object> stack(JewelsStarGame game) {
		// The copy is made on the GL thread, so the returned list is a snapshot that cannot change
		// while the test compares it.
		return phone.onGlThread(() -> new ArrayList<Object>(this.<List<?>>field(game, "screenList")));
	}

	@Test
	public void screenStackPushesStepsBackAndGoesBackDown() {
		JewelsStarGame game = JewelsStarGame.getGameInstance();
		Screen menu = game.getScreen();
		tap("classic");
		phone.waitSeconds(1);
		Screen list = game.getScreen();
		assertTrue(list instanceof ListSeletorScreen);
		assertEquals(Arrays.asList(menu, list), stack(game));
		phone.back(); // onBackPressed: a screen already listed is given to setScreen: the top is popped
		phone.waitSeconds(0.5);
		assertSame(menu, game.getScreen());
		assertEquals(Arrays.asList(menu), stack(game));
		tap("classic");
		phone.waitSeconds(1);
		assertEquals(2, stack(game).size());
		// goBackToScreen must drop every screen above menu in one call, not just the top one.
		phone.onGlThread(() -> { game.goBackToScreen(menu); return null; });
		assertSame(menu, game.getScreen());
		assertEquals(Arrays.asList(menu), stack(game));
	}

	@Test
	public void levelsLoadAndSaveInBothModes() {
		phone.onGlThread(() -> {
			MyLevelPre pre = MyLevelPre.getIntanse();
			for (boolean classic : new boolean[] {true, false}) {
				// On a fresh install levels 0 to 2 start open and level 3 starts locked, in
				// classic (true) and puzzle (false) alike.
				for (int i = 0; i < 3; i++) assertFalse(pre.getLevelItem(i, classic).lock);
				assertTrue(pre.getLevelItem(3, classic).lock);
			}
			LevelItem item = pre.getLevelItem(5, false);
			item.score = 120; item.bestscore = 300; item.starNum = 2; item.lock = false;
			pre.changeLevelItem(item, false);
			LevelItem co = pre.getLevelItem(5, false), normal = pre.getLevelItem(5, true);
			// Each row is read as {score, best score, stars, locked as 1 or 0}. Saving level 5 in
			// puzzle mode must change only that mode, and the classic copy keeps its defaults of
			// zeros and locked.
			assertArrayEquals(new int[] {120, 300, 2, 0}, new int[] {co.score, co.bestscore, co.starNum, co.lock ? 1 : 0});
			assertArrayEquals(new int[] {0, 0, 0, 1}, new int[] {normal.score, normal.bestscore, normal.starNum, normal.lock ? 1 : 0});
			int all = pre.getAllScore();
			pre.addAllScore(50);
			assertEquals(all + 50, pre.getAllScore());
			LevelItem first = pre.getLevelItem(1, true);
			first.lock = true;
			pre.changeLevelItem(first, true);
			// A new MyLevelPre loads the data again. Level 1 was just saved locked, yet it must
			// come back open.
			assertFalse("levels 0-2 open again on load", new MyLevelPre().getLevelItem(1, true).lock);
			// All three level tables hold 418 levels of 9 rows by 7 columns, the same board size
			// that hasLine and the swap search assume.
			for (int[][][] data : new int[][][][] {MyLevelPre.blockData, MyLevelPre.tileData, MyLevelPre.blockDataCo}) {
				assertEquals(418, data.length);
				for (int[][] level : data) {
					assertEquals(9, level.length);
					for (int[] row : level) assertEquals(7, row.length);
				}
			}
			List<ElementMoveAndTarget> collects = MyLevelPre.getIntanse().collectsArray;
			assertEquals(418, collects.size());
			for (int i = 0; i < collects.size(); i++) {
				// Entry i must describe level i, so the list can be indexed by level number, and
				// each entry needs at least one move and one target.
				assertEquals(i, collects.get(i).level);
				assertTrue(collects.get(i).move > 0 && !collects.get(i).targets.isEmpty());
			}
			return null;
		});
	}

	/** The board's pieces when every cell holds a resting piece, none of them empty, else null. */
	private eElementAttr[][] board() {
		return phone.onGlThread(() -> {
			eElementAttr[][] k = pieces();
			if (k != null)
				for (eElementAttr[] row : k)
					for (eElementAttr a : row)
						if (a == null || a == eElementAttr.EMPTY) return null;
			return k;
		});
	}

	private eElementAttr[][] restingBoard() {
		eElementAttr[][] k = null;
		// Polls up to 50 times at 0.2 s each, about 10 s plus the GL round trips, before failing
		// with the screen description.
		for (int i = 0; i < 50 && (k = board()) == null; i++) phone.waitSeconds(0.2);
		assertNotNull("the board never came to rest\n" + phone.describe(), k);
		return k;
	}

	private static boolean hasLine(eElementAttr[][] k) {
		// Scans all 63 cells and stops at the first cell where lines finds a match.
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 7; c++)
				if (!lines(k, r, c).isEmpty()) return true;
		return false;
	}

	@Test
	public void aSwapWithoutALineSwapsBackAndOneWithALineClearsAndRefills() {
		NormalGameScreen game = openLevel("puzzle", 1);
		waitForStart(game);
		eElementAttr[][] before = restingBoard();
		int[] swap = null;
		// Tries each horizontal neighbour pair on a copy of the board. It keeps the first pair
		// where both pieces are plain, they differ, and swapping them makes no line anywhere.
		for (int r = 0; r < 9 && swap == null; r++)
			for (int c = 0; c + 1 < 7 && swap == null; c++) {
				eElementAttr[][] k = new eElementAttr[9][];
				// Rows are cloned so that each trial leaves before untouched for the comparison
				// after the drag.
				for (int i = 0; i < 9; i++) k[i] = before[i].clone();
				k[r][c] = before[r][c + 1]; k[r][c + 1] = before[r][c];
				if (plain(k[r][c]) && plain(k[r][c + 1]) && k[r][c] != k[r][c + 1] && !hasLine(k)) swap = new int[] {r, c};
			}
		assertNotNull(swap);
		int moves = game.getMoveCount(), score = game.getScore();
		int[] a = phone.cell(swap[0], swap[1]), b = phone.cell(swap[0], swap[1] + 1);
		phone.drag(a[0], a[1], b[0], b[1]);
		phone.waitSeconds(1.5);
		// A swap that makes no line must swap back, leaving the board, the move count and the
		// score as they were.
		assertArrayEquals(before, restingBoard());
		assertEquals(moves, game.getMoveCount());
		assertEquals(score, game.getScore());

		assertTrue(playSwap(null));
		assertFalse(Arrays.deepEquals(before, restingBoard())); // resting: every cell refilled
		// A scoring swap costs exactly one move.
		assertEquals(moves - 1, game.getMoveCount());
		assertTrue(game.getScore() > score);

		// a drag from off the board up (or down) to the last swapped piece's neighbour swaps nothing
		int[] last = field(BoardElm.getInstance(), "ele1");
		long swaps = swapsLogged();
		// Row 0 is at the bottom. The drag normally starts at y 790, below the board, and goes up
		// to the row under the last swapped piece. If that piece is in row 0, it starts at y 120,
		// above the board, and goes down to row 1, keeping that cell's x throughout.
		int[] to = phone.cell(last[0] > 0 ? last[0] - 1 : 1, last[1]);
		phone.drag(to[0], last[0] > 0 ? 790 : 120, to[0], to[1]);
		phone.waitSeconds(1);
		assertEquals(swaps, swapsLogged());
	}

	private static long swapsLogged() {
		// A swap is counted by the BoardElm log line that names both rows.
		return ShadowLog.getLogsForTag("BoardElm").stream().filter(l -> l.msg.startsWith("row1 = ") && l.msg.contains(" ,row2 = ")).count();
	}

	/** Sets the timer's time left to percent (it is stopped) and returns the stars for the level. */
	private int starsAt(NormalGameScreen game, int level, float percent) {
		return phone.onGlThread(() -> {
			MyProgressBar timer = field(game, "progressBarTimer");
			// Stopping the timer first keeps frames from changing it between setting the time and
			// scoring.
			timer.stop();
			float total = field(timer, "total"), time = field(timer, "time");
			// addTime gets the difference needed to make the time equal percent of total. For
			// example, with total 60, time 30 and percent 40, it adds 24 - 30 = -6, leaving 24.
			timer.addTime(percent * total / 100 - time);
			return game.caluCompleteStarNum(new MyListItem(false, level, 0, 0, 0, 0, 10, 10, 0, 5));
		});
	}

	@Test
	public void classicStarsComeFromTimeLeftPerQuarterOfTheList() {
		NormalGameScreen game = openLevel("classic", 1);
		// level: {percent, stars}...; quarters end at levels 104, 208, 312 (418 / 4 = 104)
		int[][] cases = {{0, 61, 3}, {0, 60, 2}, {0, 41, 2}, {0, 40, 1}, {104, 55, 2}, {105, 55, 3},
			{208, 45, 2}, {209, 45, 3}, {312, 35, 2}, {313, 35, 3}, {417, 11, 2}, {417, 10, 1}, {417, 100, 3}};
		// At level 0, 61% gives 3 stars and 60% gives 2, while 41% gives 2 and 40% gives 1, so the
		// cuts are strictly above 60 and 40. At 55%, level 104 gives 2 but level 105 gives 3, so
		// each later quarter needs less time left per star; in the last quarter 11% already gives
		// 2.
		for (int[] t : cases)
			assertEquals("level " + t[0] + " at " + t[1] + "%", t[2], starsAt(game, t[0], t[1]));

		// finishing with fewer stars than were saved keeps the saved ones
		LevelItem earlier = MyLevelPre.getIntanse().getLevelItem(1, true);
		earlier.starNum = 3;
		MyLevelPre.getIntanse().changeLevelItem(earlier, true);
		assertEquals(1, starsAt(game, 1, 10));
		// gameComplete is called directly on the GL thread to skip play. starCount then holds this
		// run's 1 star, while the saved record must keep its 3.
		phone.onGlThread(() -> { game.gameComplete(); return null; });
		phone.waitForScreen(GameCompleteScreen.class, 5);
		assertEquals(1, game.getCurrentLevel().starCount);
		assertEquals(3, MyLevelPre.getIntanse().getLevelItem(1, true).starNum);
	}

	@Test
	public void puzzleStarBarFollowsCollectionAndMovesStopAtZero() {
		NormalGameScreen game = openLevel("puzzle", 1);
		// Each row is {collected of 10, bar percent, stars}. Collecting 5 gives 16.67 and 10 gives
		// 33.33, so the first half of the target fills a third of the bar. Then 15 gives 66.67 and
		// 19 gives 33.33 + 0.9 × 66.67 = 93.33. One star comes at 33.33, two at 66.67, three only
		// at 100, and collecting past the total stays at 100.
		float[][] cases = {{0, 0, 0}, {5, 16.67f, 0}, {10, 33.33f, 1}, {15, 66.67f, 2}, {19, 93.33f, 2}, {20, 100, 3}, {30, 100, 3}};
		for (float[] t : cases) {
			float[] got = phone.onGlThread(() -> {
				ElementMoveAndTarget mt = field(game, "moveAndTarget");
				mt.targets.clear();
				ElementTarget target = new ElementTarget(eElementAttr.RED_TRI, 10);
				target.count = (int) t[0];
				mt.targets.add(target);
				game.updateProgressBarStar();
				Object bar = field(game, "progressBarStar");
				return new float[] {((com.game.ui.MyProgressBarStar) bar).getPercent(), game.caluCompleteStarNum(game.getCurrentLevel())};
			});
			assertEquals("collected " + t[0] + " of 10", t[1], got[0], 0.01f);
			assertEquals("stars at " + t[1] + "%", t[2], got[1], 0);
		}
		// The later, negative value must leave the move count at 0, never below it.
		phone.onGlThread(() -> { game.setMoveCount(2); game.setMoveCount(-3); return null; });
		assertEquals(0, game.getMoveCount());
	}

	@Test
	public void backBlocksBreakAfterThreeTwoOrOneClears() {
		openLevel("classic", 1);
		for (int state : new int[] {10, 5, 0}) {
			int[] calls = phone.onGlThread(() -> {
				int[] n = new int[3]; // upgrades until destroyed, destroyed calls, shown-finished calls
				BackBlock b = new BackBlock(Assets.Trwhite, 0, 0);
				b.setBlockState(state);
				b.setOnDestoriedCompleteListener(x -> n[1]++);
				b.setOnShowFinishedCompleteListener(x -> n[2]++);
				// upgrade is called until the destroyed listener fires, at most 5 times. Ten 0.1 s
				// act calls then give the show-finished animation time to end.
				while (n[1] == 0 && n[0] < 5) { b.upgrade(); n[0]++; }
				for (int i = 0; i < 10; i++) b.act(0.1f);
				return n;
			});
			// State 10 must break after 3 upgrades, state 5 after 2 and state 0 after 1 (state / 5
			// + 1), and each listener must fire exactly once.
			assertArrayEquals("state " + state, new int[] {state / 5 + 1, 1, 1}, calls);
		}
	}
}
