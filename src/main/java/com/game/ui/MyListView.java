package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.List;

public class MyListView extends Actor {
	public MyListView(MyListItem[] items, List.ListStyle style, float itemH) {
	}

	public Actor getSelection() {
		return null;
	}

	public int getSelectedIndex() {
		return -1;
	}
}
