package com.game.ui;

import com.badlogic.gdx.graphics.Texture;

public class MyNumberFontActor extends MyBitmapFontActor {
	public MyNumberFontActor(String fnt, Texture texture, int number, boolean b) {
		super(fnt, texture, "" + number);
	}
}
