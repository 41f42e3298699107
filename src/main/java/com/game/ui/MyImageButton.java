/*
 * Draws the up region, or the down region while its own ClickListener reports a press, sized once
 * from the up region.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Draws up, and down while it is pressed. Sized from up. */
public class MyImageButton extends Actor {
	private TextureRegion up;
	private TextureRegion down;
	/**
	 * Added to this actor in the constructor; its isPressed() is the only press state, read by
	 * draw each frame to pick the region.
	 */
	private ClickListener pressListener = new ClickListener();

	public MyImageButton(TextureRegion up, TextureRegion down) {
		this.up = up;
		this.down = down;
		setSize(up.getRegionWidth(), up.getRegionHeight());
		addListener(pressListener);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(pressListener.isPressed() ? down : up, getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
