/*
 * Wraps a BitmapFont built from a font file and a texture, keeping the actor's size equal to the
 * text's measured bounds so it can be centred, scaled and faded like any actor.
 */
package com.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** A line of text in a bitmap font, sized to the text's bounds. A new text keeps its centre. */
public class MyBitmapFontActor extends Actor {
	private BitmapFont font;
	private String text;

	public MyBitmapFontActor(String fnt, Texture texture, String text) {
		this.text = text;
		updateBitmapFont(fnt, texture);
	}

	public void setCenterPosition(float x, float y) {
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// The centre is read before resizing; the first call, from the constructor, sees size 0 at
		// 0,0, so new text starts centred on 0,0.
		float x = getX() + getWidth() / 2;
		float y = getY() + getHeight() / 2;
		this.text = text;
		TextBounds b = font.getBounds(text);
		setSize(b.width, b.height);
		setCenterPosition(x, y);
	}

	public void dispose() {
		font.dispose();
	}

	public void updateBitmapFont(String fnt, Texture texture) {
		if(font != null)
			font.dispose();
		font = new BitmapFont(Gdx.files.internal(fnt), new TextureRegion(texture), false);
		setText(text);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color c = getColor();
		font.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		// Scaled around the origin; the font draws down from the top of the text.
		font.setScale(getScaleX(), getScaleY());
		// An offset of origin times (1 - scale) keeps the origin fixed: origin x 50 at scale 0.5
		// shifts the text 25 right.
		font.draw(batch, text, getX() + getOriginX() * (1 - getScaleX()),
				getY() + getOriginY() * (1 - getScaleY()) + getHeight() * getScaleY());
		// Reset so that setText measures bounds at scale 1.
		font.setScale(1);
	}
}
