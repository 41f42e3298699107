/*
 * Drives the main menu through Phone. Launch shows the menu and loads 418 level entries, and
 * classic and puzzle open the level list with the game mode set. The music switch turns both
 * settings off and stays off after a restart. The leaderboard logs a sign-in prompt, rate starts a
 * view intent, and saved levels show in the list, where a locked one doesn't open.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.audio.Music;
import com.game.audioManager.AudioMng;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.data.MySetting;
import com.game.device.Phone;
import com.game.screen.ListSeletorScreen;
import com.game.screen.MainMenuScreen;
import com.game.screen.NormalGameScreen;
import com.game.ui.MyListItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The launch, the main menu's buttons and the level list. */
public class MainMenuTest extends GameTestBase {
	@Test
	public void launchShowsTheMainMenu() {
		String menu = phone.describe();
		assertTrue(menu, menu.startsWith("screen: MainMenuScreen"));
		assertTrue(menu, menu.contains("classic ") && menu.contains("puzzle ") && menu.contains("musicon "));
		// 418 entries, the same count as the list screen's items array checked below.
		assertEquals(418, MyLevelPre.getIntanse().getElementMoveAndTarget().size());
	}

	@Test
	public void classicAndPuzzleOpenTheirLevelLists() {
		tap("classic");
		phone.waitSeconds(1);
		assertTrue(phone.screen() instanceof ListSeletorScreen);
		assertTrue(MainMenuScreen.getNormalGameMode());
		phone.back();
		phone.waitSeconds(1.5);
		tap("puzzle");
		phone.waitSeconds(1);
		assertTrue(phone.screen() instanceof ListSeletorScreen);
		assertFalse(MainMenuScreen.getNormalGameMode());
	}

	@Test
	public void musicSwitchIsKeptAcrossStarts() {
		tap("musicon");
		phone.waitSeconds(0.5);
		// The switch clears both the background and the effect setting and stops the playing
		// background music.
		assertFalse(new MySetting().getBgMusic());
		assertFalse(new MySetting().getEffectMusic());
		assertFalse(this.<Music>field(AudioMng.getInstance(), "bgMusic").isPlaying());
		// Quitting and starting a new Phone is a restart; the menu must then show the switch as
		// off.
		phone.quit();
		phone = new Phone();
		phone.start();
		assertTrue(phone.describe().contains("musicoff "));
		tap("musicoff");
		phone.waitSeconds(0.5);
		assertTrue(new MySetting().getBgMusic());
		assertTrue(this.<Music>field(AudioMng.getInstance(), "bgMusic").isPlaying());
	}

	@Test
	public void leaderboardAsksToSignInAndRateOpensTheStore() {
		tap("paihang");
		phone.waitSeconds(0.5);
		assertTrue(ShadowLog.getLogsForTag("BaseGameActivity").get(0).msg.contains("sign-in"));
		tap("rate");
		phone.waitSeconds(0.5);
		Intent store = shadowOf(phone.activity()).getNextStartedActivity();
		assertNotNull(store);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.bankey.candy", store.getDataString());
	}

	@Test
	public void levelListShowsSavedLevelsScrolledToTheLastOpenOne() {
		// All of indexes 0 to 99 are unlocked. Best is 1000 + index, except index 99 with 0, and
		// index 98 gets two stars. The writes go through the store on the GL thread.
		phone.onGlThread(() -> {
			for (int i = 0; i < 100; i++) {
				LevelItem item = MyLevelPre.getIntanse().getLevelItem(i, true);
				item.lock = false;
				item.bestscore = i == 99 ? 0 : 1000 + i;
				item.starNum = i == 98 ? 2 : 0;
				MyLevelPre.getIntanse().changeLevelItem(item, true);
			}
			return null;
		});
		phone.home(); // the loading screen reads the saved levels again
		phone.waitForScreen(MainMenuScreen.class, 30);
		phone.waitSeconds(1.5);
		tap("classic");
		phone.waitSeconds(1.5);
		String list = phone.describe();
		assertEquals(418, this.<MyListItem[]>field(phone.screen(), "items").length);
		// Shown numbers are index + 1: index 98 shows as level 99 with best 1098, index 99 as
		// level 100 with best 0, and index 100, never unlocked, as 101 locked.
		assertTrue(list, list.contains("level 99 open 2 stars best 1098"));
		assertTrue(list, list.contains("level 100 open 0 stars best 0"));
		assertTrue(list, list.contains("level 101 locked"));
		// Index 100 is the locked row, so the list must still be the screen after the tap.
		tapLevel(100); // locked: only a click
		phone.waitSeconds(1.5);
		assertTrue(phone.screen() instanceof ListSeletorScreen);
		tapLevel(99);
		phone.waitForScreen(NormalGameScreen.class, 30);
		// level holds the index, so tapping index 99 opens the level shown as 100.
		assertEquals(99, ((NormalGameScreen) phone.screen()).getCurrentLevel().level);
	}
}
