/*
 * Holds the level items in one column, item 0 at the top, each itemH tall, and reports the
 * preferred height a scroll pane needs. A touch listener records which row was touched, and
 * getSelection and getSelectedIndex read that index.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * The scroll pane's widget: the items in a column itemH apart, item 0 at the top. A touch selects
 * the item in its row before click listeners see the click.
 */
public class MyListView extends WidgetGroup {
	private MyListItem[] items;
	private float itemH;
	private int selectedIndex = -1;

	public MyListView(final MyListItem[] items, List.ListStyle style, final float itemH) {
		this.items = items;
		this.itemH = itemH;
		for(int i = 0; i < items.length; i++)
			addActor(items[i]);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Rows count down from the top: with height 500 and itemH 100, a touch at y 350
				// gives row 1, and the min keeps a touch at y 0 on the last item. Returning false
				// lets the touch go on to the click listeners.
				selectedIndex = Math.min(items.length - 1, (int)((getHeight() - y) / itemH));
				return false;
			}
		});
	}

	@Override
	public float getPrefHeight() {
		return items.length * itemH;
	}

	@Override
	public void layout() {
		for(int i = 0; i < items.length; i++)
			items[i].setY(getHeight() - (i + 1) * itemH);
	}

	public Actor getSelection() {
		return selectedIndex < 0 ? null : items[selectedIndex];
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}
