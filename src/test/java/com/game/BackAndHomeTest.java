/*
 * Drives the game through Phone. The back key goes from the level list to the main menu, and from
 * there closes the app. Leaving mid-level and coming back brings up the pause screen, and resuming
 * returns to the same game screen with score and level unchanged.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.screen.ListSeletorScreen;
import com.game.screen.MainMenuScreen;
import com.game.screen.NormalGameScreen;
import com.game.screen.PauseScreen;

import org.junit.Test;

/** The back key through the screens, and leaving the app and coming back. */
public class BackAndHomeTest extends GameTestBase {
	@Test
	public void backStepsThroughTheScreensAndLeavesFromTheMenu() {
		tap("classic");
		phone.waitSeconds(1);
		assertTrue(phone.screen() instanceof ListSeletorScreen);
		phone.back();
		phone.waitSeconds(0.5);
		assertTrue(phone.screen() instanceof MainMenuScreen);
		phone.back();
		phone.waitSeconds(1);
		assertTrue(phone.isClosed());
	}

	@Test
	public void leavingAndReturningReloadsAndComesBackToTheSameScreen() {
		NormalGameScreen game = openLevel("classic", 1);
		phone.waitSeconds(4);
		playSwap(null);
		int score = game.getScore();
		phone.leave();
		phone.comeBack();
		// Up to 30 seconds are allowed, since coming back reloads before the pause screen shows.
		phone.waitForScreen(PauseScreen.class, 30);
		phone.waitSeconds(1.5);
		tap("BtnResume");
		phone.waitSeconds(0.5);
		assertSame(game, phone.screen());
		assertEquals(score, game.getScore());
		assertEquals(1, game.getCurrentLevel().level);
	}
}
