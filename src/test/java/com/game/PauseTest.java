/*
 * Plays one classic level through the pause screen and checks what each pause action does to the
 * running game. Both the pause button and the back key open the pause screen. The test checks that
 * the timer bar freezes and that the music toggle is stored, then tries resume, back-to-resume,
 * retry and menu in turn. Every step acts on the same NormalGameScreen, so each block relies on
 * the previous one having left that game running.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.game.assets.Assets;
import com.game.data.GameStatus;
import com.game.data.MySetting;
import com.game.screen.MainMenuScreen;
import com.game.screen.NormalGameScreen;
import com.game.screen.PauseScreen;
import com.game.ui.MyProgressBar;

import org.junit.Test;

/** Pause by its button or by back; resume, retry, menu and music. */
public class PauseTest extends GameTestBase {
	@Test
	public void pauseResumesRetriesAndGoesToTheMenu() {
		// This texture is taken before the level opens. The final assertSame can then prove that
		// coming back to the menu reuses this exact object and does not build a new one.
		Texture icon = Assets.TrIcon.getTexture();
		NormalGameScreen game = openLevel("classic", 1);
		phone.waitSeconds(4);
		assertTrue(playSwap(null));
		int score = game.getScore();
		assertTrue(score > 0);
		tap("gamepause");
		phone.waitSeconds(1);
		assertTrue(phone.screen() instanceof PauseScreen);
		MyProgressBar timer = field(game, "progressBarTimer");
		float left = timer.getPercent();
		phone.waitSeconds(1.5);
		// The 0.01 tolerance allows only float noise, so any tick of the timer during the 1.5 s
		// wait fails the test.
		assertEquals("the clock stops while paused", left, timer.getPercent(), 0.01f);
		tap("musicon");
		phone.waitSeconds(0.3);
		assertFalse(new MySetting().getBgMusic());
		tap("BtnResume");
		phone.waitSeconds(0.5);
		assertSame(game, phone.screen());
		assertEquals(score, game.getScore());
		assertEquals(GameStatus.START, game.getGameStatus());

		phone.back();
		phone.waitSeconds(1);
		assertTrue(phone.screen() instanceof PauseScreen);
		phone.back();
		phone.waitSeconds(0.5);
		assertSame("back resumes", game, phone.screen());

		phone.back();
		phone.waitSeconds(1);
		tap("BtnRetry");
		phone.waitSeconds(0.5);
		assertSame(game, phone.screen());
		assertEquals(0, game.getScore());

		phone.back();
		phone.waitSeconds(1);
		tap("BtnMenu");
		phone.waitForScreen(MainMenuScreen.class, 20);
		assertSame("the menu's textures are made once", icon, Assets.TrIcon.getTexture());
	}
}
