/*
 * Plays the first classic level (index 0), which opens on a tip, until it scores and then until it
 * completes. A tap at (240, 400) on that tip builds the board. After that, one line-making swap
 * must raise the score and show it in the lvnumber text. Repeated swaps must then reach
 * GameCompleteScreen within 60 tries.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.game.data.GameStatus;
import com.game.screen.GameCompleteScreen;
import com.game.screen.NormalGameScreen;

import org.junit.Test;

public class TimedLevelTest extends GameTestBase {
	@Test
	public void aSwapThatMakesALineClearsItAndScores() {
		NormalGameScreen game = openLevel("classic", 0);
		phone.waitSeconds(3.5);
		// level 1 shows its first tip; a tap builds the board
		assertEquals(GameStatus.TIPS1, game.getGameStatus());
		phone.tap(240, 400);
		phone.waitSeconds(2);
		String before = phone.describe();
		assertTrue(playSwap(null));
		assertTrue(game.getScore() > 0);
		String after = phone.describe();
		assertNotEquals(before, after);
		assertTrue("the toolbar shows the score\n" + after, after.contains("lvnumber \"" + game.getScore() + "\""));
	}

	@Test
	public void clearingEveryBlockBringsTheStarWhoseFallCompletesTheLevel() {
		openLevel("classic", 0);
		phone.waitSeconds(3.5);
		phone.tap(240, 400);
		phone.waitSeconds(2);
		for (int i = 0; i < 60 && !(phone.screen() instanceof GameCompleteScreen); i++) {
			// If the description shows TIPS2, a second tip is up, and it is tapped away before the
			// next swap is tried.
			if (phone.describe().contains("TIPS2")) phone.tap(240, 400);
			if (!playSwap(null)) phone.waitSeconds(0.5);
		}
		assertTrue(phone.describe(), phone.screen() instanceof GameCompleteScreen);
	}
}
