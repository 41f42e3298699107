package com.game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyBitmapFontActor extends Actor {
	private String text;

	public MyBitmapFontActor(String fnt, Texture texture, String text) {
		this.text = text;
	}

	public void setCenterPosition(float x, float y) {
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void dispose() {
	}

	public void updateBitmapFont(String fnt, Texture texture) {
	}
}
