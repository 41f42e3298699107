/*
 * Shows an int as digit cells cut from a strip of ten equal columns. setNumber sets the target;
 * with counting on, act moves the shown value toward it at a speed chosen so the move takes
 * COUNT_TIME, playing the count music every MUSIC_GAP seconds while it moves. draw renders the
 * whole part of the shown value, capped at the largest nDigits number, centred in the width. The
 * static drawDigits is also used by MyListItem and MyTopLevelCombo.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.audioManager.AudioMng;

/**
 * A number drawn with digit cells cut from a region in ten equal columns (0 to 9), each as tall as
 * the actor, centred in its width. With bCount a new value counts up (or down) to it over
 * COUNT_TIME, starting from 0, and plays the count music as it goes.
 */
public class MyNumberCombination extends Actor {
	private static final float COUNT_TIME = 1.0f;
	private static final float MUSIC_GAP = 0.1f;
	/**
	 * One region shared by all instances and reused for every digit; drawDigits sets it again
	 * before each draw.
	 */
	private static final TextureRegion cell = new TextureRegion();
	private TextureRegion digits;
	private int max;
	private boolean bCount;
	private int number;
	private float shown = 0;
	private float speed;
	private String countMusic = null;
	private float musicTime = 0;

	public MyNumberCombination(int value, TextureAtlas.AtlasRegion digits, int nDigits, float x, float y, float w,
			float h, boolean bCount) {
		this.digits = digits;
		// The largest value that fits in nDigits digits: 3 digits give 999.
		this.max = (int)Math.pow(10, nDigits) - 1;
		this.bCount = bCount;
		setBounds(x, y, w, h);
		setNumber(value);
	}

	public void setNumber(int number) {
		this.number = number;
		if(bCount)
			speed = Math.abs(number - shown) / COUNT_TIME;
		else
			shown = number;
	}

	public void setCountMusic(String name) {
		countMusic = name;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(shown == number)
			return;
		// Clamped to number so a large delta can't overshoot; once equal, the early return above
		// stops both counting and music.
		shown = shown < number ? Math.min(number, shown + speed * delta) : Math.max(number, shown - speed * delta);
		musicTime += delta;
		if(countMusic != null && musicTime >= MUSIC_GAP) {
			musicTime = 0;
			AudioMng.getInstance().playAudio(countMusic, false);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		String text = "" + Math.min((int)shown, max);
		// Cell width scaled to keep a column's shape at the actor's height: a 200 x 30 strip drawn
		// 60 high gives 20-pixel columns drawn 40 wide.
		float w = (digits.getRegionWidth() / 10) * getHeight() / digits.getRegionHeight();
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		drawDigits(batch, digits, text, this, (getWidth() - w * text.length()) / 2, 0, w, getHeight());
	}

	/**
	 * Draws the digits of text with cells of strip, each w x h, from (x, y) inside actor a, turned
	 * and scaled like a. The caller sets the batch colour.
	 */
	static void drawDigits(SpriteBatch batch, TextureRegion strip, String text, Actor a, float x, float y, float w,
			float h) {
		int cw = strip.getRegionWidth() / 10;
		for(int i = 0; i < text.length(); i++, x += w) {
			// Digit d uses the column starting d * cw pixels in, at the strip's full height.
			cell.setRegion(strip, (text.charAt(i) - '0') * cw, 0, cw, strip.getRegionHeight());
			// The origin is given relative to each cell, so rotation and scale turn all cells
			// about the actor's own origin and not each cell's.
			batch.draw(cell, a.getX() + x, a.getY() + y, a.getOriginX() - x, a.getOriginY() - y, w, h, a.getScaleX(),
					a.getScaleY(), a.getRotation());
		}
	}
}
