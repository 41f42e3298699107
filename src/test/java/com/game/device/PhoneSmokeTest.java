package com.game.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.game.game.JewelsStarGame;
import com.game.screen.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-in phone's own check: the game starts, draws frames, loads a texture from a PNG. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSmokeTest {
	@Test
	public void startsToTheMainMenu () {
		Phone phone = new Phone();
		phone.start();
		assertNotNull(JewelsStarGame.getGameInstance());
		assertTrue(phone.screen() instanceof MainMenuScreen);
		Texture t = phone.onGlThread(() -> new Texture(Gdx.files.internal("data/icon.png")));
		assertEquals(64, t.getWidth());
		assertEquals(64, t.getHeight());
		phone.waitSeconds(0.5);
		String text = phone.describe();
		System.out.println(text);
		assertTrue(text, text.startsWith("screen: MainMenuScreen"));
		phone.quit();
	}
}
