/*
 * Wraps the background music and the effect sounds behind one instance that other screens reach
 * through getInstance. The constructor registers itself as that instance, streams the music file
 * and starts it only when the saved music switch is on. playAudio checks the effect switch and the
 * sound asset manager on every call. changeMusic flips both switches and pauses or resumes the
 * stream.
 */
package com.game.audioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.game.assets.Assets;
import com.game.data.MySetting;
import com.game.game.JewelsStarGame;

/**
 * Plays the effect sounds loaded by Assets.loadAudio and owns the looping background music. The
 * switches of MySetting take effect here.
 */
public class AudioMng {
	/**
	 * Set by the constructor; getInstance returns null until an AudioMng has been built, so
	 * screens must be created after it.
	 */
	private static AudioMng instance;

	private MySetting setting;
	private Music bgMusic;

	/**
	 * Built in JewelsStarGame.create before the game instance is set, so the sounds are looked up
	 * only when played.
	 */
	public AudioMng() {
		instance = this;
		setting = new MySetting();
		bgMusic = Gdx.audio.newMusic(Gdx.files.internal(Assets.soundPath + "bgmusic.ogg"));
		bgMusic.setLooping(true);
		if(setting.getBgMusic())
			bgMusic.play();
	}

	public static AudioMng getInstance() {
		return instance;
	}

	/**
	 * name is a file under Assets.soundPath, such as "sfx_click.ogg"; an unknown or empty name
	 * plays nothing. Sounds always play once.
	 */
	public void playAudio(String name, boolean loop) {
		if(!setting.getEffectMusic())
			return;
		AssetManager manager = JewelsStarGame.getGameInstance().assets.managerSound;
		// The isLoaded test comes first because AssetManager.get fails on an asset that is not
		// loaded, so a sound still loading is skipped without error.
		if(manager.isLoaded(Assets.soundPath + name))
			manager.get(Assets.soundPath + name, Sound.class).play(1f);
	}

	public boolean isMusicOn() {
		return setting.getBgMusic();
	}

	/**
	 * The music button: flips the background music and effect switches together and returns the
	 * new state.
	 */
	public boolean changeMusic() {
		boolean on = setting.changeBgMusic();
		setting.changeEffectMusic();
		// Pause keeps the playback position, so turning the music back on resumes where it
		// stopped.
		if(on)
			bgMusic.play();
		else
			bgMusic.pause();
		return on;
	}

	/**
	 * Called twice on exit; the second call finds nothing left. The sounds go with
	 * Assets.managerSound.
	 */
	public void dispose() {
		if(bgMusic != null) {
			bgMusic.stop();
			bgMusic.dispose();
			bgMusic = null;
		}
	}
}
