/*
 * Shows number as text in a bitmap font, passing its decimal string to MyBitmapFontActor.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.Texture;

/** A number in a bitmap font. */
public class MyNumberFontActor extends MyBitmapFontActor {
	public MyNumberFontActor(String fnt, Texture texture, int number, boolean b) {
		super(fnt, texture, "" + number);
	}
}
