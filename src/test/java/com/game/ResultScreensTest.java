/*
 * Plays levels until a result screen appears and checks what follows. A completed puzzle level
 * must save its score and stars, unlock the next level, raise the total score and go on with
 * mbtnNext. Repeated game overs in a classic level must allow retries that reset the score. Ads,
 * leaderboard and "more" actions are seen only as log lines, counted from the SDKAgent and
 * BaseGameActivity tags. Constants.showAD is preset before each test so the interstitial falls on
 * a known result screen.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.data.Constants;
import com.game.data.ElementTarget;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.screen.ElementAttr.eElementAttr;
import com.game.screen.GameCompleteScreen;
import com.game.screen.GameOverScreen;
import com.game.screen.MainMenuScreen;
import com.game.screen.NormalGameScreen;
import com.game.ui.MyProgressBar;
import com.game.ui.MyTopLevelCombo;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The level-complete and game-over screens, with their leaderboard button. */
public class ResultScreensTest extends GameTestBase {
	/**
	 * Matches the whole message, so "showInterstitial success" and "showInterstitial failed" are
	 * counted apart.
	 */
	private long logs(String msg) {
		return ShadowLog.getLogsForTag("SDKAgent").stream().filter(l -> l.msg.equals(msg)).count();
	}

	@Test
	public void completingALevelSavesItOpensTheNextAndGoesOn() {
		NormalGameScreen game = openLevel("puzzle", 2);
		// Presetting the counter to 2 makes this level's result the third one counted. Exactly one
		// interstitial is then expected, whereas the game-over test starts the counter at 0 and
		// expects one only in round 3.
		Constants.showAD = 2;
		phone.waitSeconds(4);
		int total = MyLevelPre.getIntanse().getAllScore();
		ElementTarget red = this.<List<ElementTarget>>field(field(game, "moveAndTarget"), "targets").get(0);
		// The first target is set one short of its total on the GL thread. Any swap that clears a
		// RED_TRI piece should then finish the level, and the loop allows up to 20 tries.
		phone.onGlThread(() -> red.count = red.total - 1);
		for (int i = 0; i < 20 && !(phone.screen() instanceof GameCompleteScreen); i++)
			if (!playSwap(eElementAttr.RED_TRI)) phone.waitSeconds(0.5);
		phone.waitForScreen(GameCompleteScreen.class, 20);
		int score = game.getCurrentLevel().lastScore;
		assertTrue(score > 0);
		LevelItem saved = MyLevelPre.getIntanse().getLevelItem(2, false);
		assertEquals(score, saved.bestscore);
		assertTrue(saved.starNum > 0);
		assertFalse(MyLevelPre.getIntanse().getLevelItem(3, false).lock);
		assertEquals(total + score, MyLevelPre.getIntanse().getAllScore());
		phone.waitSeconds(3);
		assertEquals("the third result screen shows one interstitial", 1, logs("showInterstitial success"));
		// The result screen counts the score up. Finding the final number in quotes after 3 s
		// shows that the count-up reached it.
		assertTrue("the score counted up", phone.describe().contains("\"" + score + "\""));
		tap(MyTopLevelCombo.class);
		phone.waitSeconds(0.5);
		assertTrue(ShadowLog.getLogsForTag("BaseGameActivity").get(0).msg.contains("sign-in"));
		tap("mbtnNext");
		phone.waitSeconds(0.5);
		assertTrue(phone.screen() == game);
		assertEquals(3, game.getCurrentLevel().level);
	}

	@Test
	public void gameOverRetriesOffersMoreAndShowsAnAdEveryThirdTime() {
		Constants.showAD = 0;
		NormalGameScreen game = openLevel("classic", 1);
		for (int round = 1; round <= 3; round++) {
			phone.waitSeconds(4);
			// A large negative addTime empties the timer at once, which brings the game-over
			// screen without any play.
			phone.onGlThread(() -> { this.<MyProgressBar>field(game, "progressBarTimer").addTime(-1000); return null; });
			phone.waitForScreen(GameOverScreen.class, 20);
			phone.waitSeconds(2.5);
			// The count covers all log lines so far, so it must stay 0 after rounds 1 and 2 and
			// become exactly 1 after round 3.
			assertEquals("after result " + round, round == 3 ? 1 : 0, logs("showInterstitial failed"));
			if (round < 3) {
				tap("mbtnRetry");
				phone.waitSeconds(0.5);
				assertTrue(phone.screen() == game);
				assertEquals(0, game.getScore());
			}
		}
		tap("mbtnMore");
		phone.waitSeconds(0.5);
		assertEquals(1, logs("showMore"));
		tap("mbtnMenu");
		phone.waitForScreen(MainMenuScreen.class, 20);
	}
}
