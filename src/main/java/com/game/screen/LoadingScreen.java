package com.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.game.JewelsStarGame;

public class LoadingScreen extends BaseScreen {
	private JewelsStarGame game;

	public LoadingScreen(JewelsStarGame game) {
		this.game = game;
	}

	public void setPhase(int phase) {
	}

	public void setUserParam(Actor param) {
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
