package com.game.screen;

import com.game.game.JewelsStarGame;

public class MainMenuScreen extends BaseScreen {
	private static boolean normalGameMode = true;
	private JewelsStarGame game;

	public MainMenuScreen(JewelsStarGame game) {
		this.game = game;
	}

	public static boolean getNormalGameMode() {
		return normalGameMode;
	}

	@Override
	public boolean back() {
		return false;
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {
	}

	@Override
	public BaseScreen getInstance() {
		return this;
	}
}
