/*
 * Draws a fill bar whose percent is set from outside with setPercent. Nothing is drawn until start
 * is called, and the bar has no timing or listeners of its own.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.screen.MyTimeout;

/** The star bar: once started it draws bg and the bar clipped to the percent (0 to 100). */
public class MyProgressBarStar extends Actor {
	private TextureRegion bg;
	private TextureRegion bar;
	private TextureRegion clip = new TextureRegion();
	private boolean bStart = false;
	private float percent = 0;

	public MyProgressBarStar(float x, float y, float w, float h, TextureRegion bg, TextureRegion bar,
			TextureRegion warn, float total, float warnAt, MyTimeout timeout, boolean b) {
		setBounds(x, y, w, h);
		this.bg = bg;
		this.bar = bar;
	}

	public void start() {
		bStart = true;
	}

	public void setPercent(float p) {
		percent = p;
	}

	public float getPercent() {
		return percent;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(!bStart)
			return;
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		if(bg != null)
			batch.draw(bg, getX(), getY(), getWidth(), getHeight());
		// percent is used without a cap, so it is expected within 0 to 100; at 50 the region is
		// cut to half its width and drawn at half the actor's width.
		float per = percent / 100;
		clip.setRegion(bar, 0, 0, (int)(bar.getRegionWidth() * per), bar.getRegionHeight());
		batch.draw(clip, getX(), getY(), getWidth() * per, getHeight());
	}
}
