package com.game.screen;

import com.game.game.JewelsStarGame;
import com.game.ui.MyListItem;

public class PauseScreen extends BaseScreen {
	private JewelsStarGame game;

	public PauseScreen(JewelsStarGame game, BaseScreen screen, MyListItem item) {
		this.game = game;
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
