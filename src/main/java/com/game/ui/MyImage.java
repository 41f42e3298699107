package com.game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MyImage extends Image {
	public MyImage(TextureRegion region) {
		super(region);
	}

	public MyImage(Texture texture) {
		super(texture);
	}

	public MyImage(TextureRegion region, int row, int col, int side) {
		super(region);
	}

	public void setCenterPosition(float x, float y) {
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}

	public void act2(long now) {
	}
}
