package com.game.audioManager;

public class AudioMng {
	private static AudioMng instance;

	public AudioMng() {
		instance = this;
	}

	public static AudioMng getInstance() {
		return instance;
	}

	public void playAudio(String name, boolean loop) {
	}

	public void dispose() {
	}
}
