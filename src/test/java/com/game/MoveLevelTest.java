/*
 * Plays the first puzzle level through Phone. Swaps take one move each, and collecting the red
 * target ends on the complete screen. Running out of moves offers the video once and gives five
 * moves, while a second run-out, or back on the offer, ends in game over. The last test checks
 * that back in the same frame as play still keeps the five moves.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.data.Constants;
import com.game.data.ElementTarget;
import com.game.data.GameStatus;
import com.game.screen.ElementAttr.eElementAttr;
import com.game.screen.GameCompleteScreen;
import com.game.screen.GameOverScreen;
import com.game.screen.NormalGameScreen;
import com.game.screen.WatchVideoAdPopupScreen;
import com.game.ui.MyImage;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MoveLevelTest extends GameTestBase {
	@Test
	public void swapsCostMovesAndCollectingTheTargetCompletesTheLevel() {
		NormalGameScreen game = openLevel("puzzle", 0);
		phone.waitSeconds(1.2);
		String shown = phone.describe();
		// Before play starts, the level shows its target with the count x10.
		assertTrue(shown, shown.contains("  target ") && shown.contains("\"x10\""));
		waitForStart(game);
		// The first target, read by reflection from moveAndTarget; count grows toward total as red
		// pieces are collected.
		ElementTarget red = this.<List<ElementTarget>>field(field(game, "moveAndTarget"), "targets").get(0);
		assertEquals(eElementAttr.RED_TRI, red.attr);
		assertEquals(0, red.count);
		assertEquals(25, game.getMoveCount());
		assertTrue(playSwap(eElementAttr.RED_TRI));
		assertEquals(24, game.getMoveCount());
		assertTrue("the toolbar shows the moves left", phone.describe().contains("\"24\""));
		// Swaps aimed at red until one counts, each costing exactly one move; the cap of 20 tries
		// makes the test fail instead of looping.
		for (int i = 0; i < 20 && red.count == 0; i++) {
			int moves = game.getMoveCount();
			assertTrue(playSwap(eElementAttr.RED_TRI));
			assertEquals(moves - 1, game.getMoveCount());
		}
		assertTrue(red.count > 0);
		for (int i = 0; i < 30 && red.count < red.total; i++)
			if (!playSwap(eElementAttr.RED_TRI)) phone.waitSeconds(0.5);
		phone.waitForScreen(GameCompleteScreen.class, 60);
	}

	@Test
	public void runningOutOfMovesOffersTheVideoOnceAndBackEndsTheLevel() {
		NormalGameScreen game = openLevel("puzzle", 0);
		runOutOfMoves(game);
		phone.waitForScreen(WatchVideoAdPopupScreen.class, 20);
		phone.waitSeconds(1.5);
		tap("data/videoad/play.png");
		phone.waitForScreen(NormalGameScreen.class, 5);
		phone.waitSeconds(0.5);
		assertTrue(ShadowLog.getLogsForTag("SDKAgent").stream().anyMatch(l -> l.msg.equals("showVideo main")));
		// Playing the video sets the moves to five and resumes play.
		assertEquals(5, game.getMoveCount());
		assertEquals(GameStatus.START, game.getGameStatus());
		// the offer is made once: running out again ends the level
		runOutOfMoves(game);
		phone.waitForScreen(GameOverScreen.class, 20);
		// a new game of the level offers it again; back declines it
		phone.waitSeconds(1.5);
		tap("mbtnMenu");
		phone.waitForScreen(com.game.screen.MainMenuScreen.class, 20);
		phone.waitSeconds(1.5);
		runOutOfMoves(openLevel("puzzle", 0));
		phone.waitForScreen(WatchVideoAdPopupScreen.class, 20);
		phone.waitSeconds(1);
		phone.back();
		phone.waitForScreen(GameOverScreen.class, 5);
	}

	@Test
	public void backRightAfterPlayKeepsTheFiveMoves() {
		NormalGameScreen game = openLevel("puzzle", 0);
		runOutOfMoves(game);
		phone.waitForScreen(WatchVideoAdPopupScreen.class, 20);
		phone.waitSeconds(1.5);
		WatchVideoAdPopupScreen popup = (WatchVideoAdPopupScreen) phone.screen();
		// Its value before the clicks; the check below needs it unchanged, which its message reads
		// as no game over.
		int resultScreens = Constants.showAD;
		// play, then back in the same frame
		phone.onGlThread(() -> {
			MyImage play = field(popup, "btnwatch");
			((ClickListener) play.getListeners().get(0)).clicked(null, 0, 0);
			return popup.back();
		});
		phone.waitSeconds(0.5);
		assertEquals("no game over", resultScreens, Constants.showAD);
		assertSame(game, phone.screen());
		assertEquals(5, game.getMoveCount());
	}

	/** One move left, then a swap (the target of 10 can't be met with it). */
	private void runOutOfMoves(NormalGameScreen game) {
		waitForStart(game);
		// Set on the GL thread, where the game state is read and changed.
		phone.onGlThread(() -> { game.setMoveCount(1); return null; });
		assertTrue(playSwap(null));
		assertEquals(0, game.getMoveCount());
	}
}
