/*
 * An Image that can also be one half of a split piece and move that half along its flight by the
 * clock through act2.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MyImage extends Image {
	private int row;
	private int col;
	private int side;
	private long startTime = 0;
	private float startX;
	private float startY;

	public MyImage(TextureRegion region) {
		super(region);
	}

	public MyImage(Texture texture) {
		super(texture);
	}

	/** One half of a cleared piece: side 0 is the left half of the region, 1 the right half. */
	public MyImage(TextureRegion region, int row, int col, int side) {
		// For a 60-wide region, side 0 takes the 30 columns from x 0 and side 1 the 30 from x 30.
		super(new TextureRegion(region, side * region.getRegionWidth() / 2, 0, region.getRegionWidth() / 2,
				region.getRegionHeight()));
		this.row = row;
		this.col = col;
		this.side = side;
	}

	public void setCenterPosition(float x, float y) {
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}

	/**
	 * Moves a half piece to where it is at time now (ms): from where it stood at the first call it
	 * is thrown up and out to its side and falls. Lower rows and outer columns fly a little faster.
	 */
	public void act2(long now) {
		if(startTime == 0) {
			startTime = now;
			// A startTime of 0 marks not started, so now must be non-zero; the right half starts
			// one half width further right than its position.
			startX = getX() + side * getWidth();
			startY = getY();
		}
		float t = (now - startTime) / 1000f;
		float vx = (side == 0 ? -1 : 1) * (150 + col * 20);
		float vy = 250 + row * 20;
		// Row 2, col 3, side 1 gives vx 210 and vy 290; after 0.5 s the half is 105 right of its
		// start and 145 - 225 = 80 below it.
		setPosition(startX + vx * t, startY + vy * t - 900 * t * t);
	}
}
