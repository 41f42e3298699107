/*
 * A bar actor with two modes, chosen by bTimer. As a timer, render takes the frame time off time
 * while started, sets percent from time over total, draws the warn region and calls the warn
 * listener below warnAt seconds, and calls the timeout once time reaches zero. As a score bar,
 * addPercent raises the fill and calls the timeout once it reaches 100. Every percent change goes
 * through setPercent, which reports it to perChangeListener.
 */
package com.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.screen.MyTimeout;

/**
 * A bar that the screen draws with render(batch) once a frame, after stage.draw; the stage's own
 * draw shows nothing of it. With bTimer it counts total seconds down while started, shows the warn
 * region and calls the warn listener every WARN_GAP seconds below warnAt seconds, and times out
 * at zero. Otherwise it is a score bar: addPercent fills it by one percent for every warnAt
 * points, and it times out once when full.
 */
public class MyProgressBar extends Actor {
	public static interface PerChangeListener {
		public void perChangeTask(float per);
	}

	private static final float WARN_GAP = 0.5f;
	private TextureRegion bg;
	private TextureRegion bar;
	private TextureRegion warn;
	private TextureRegion clip = new TextureRegion();
	private Vector2 pos = new Vector2();
	private float total;
	private float warnAt;
	private boolean bTimer;
	private boolean bStart = false;
	private float time;
	private float percent;
	private float warnTime = 0;
	private MyTimeout timeout;
	private PerChangeListener perChangeListener = null;
	private PerChangeListener warnListener = null;

	public MyProgressBar(float x, float y, float w, float h, TextureRegion bg, TextureRegion bar, TextureRegion warn,
			float total, float warnAt, MyTimeout timeout, boolean bTimer) {
		setBounds(x, y, w, h);
		this.bg = bg;
		this.bar = bar;
		this.warn = warn;
		this.total = total;
		this.warnAt = warnAt;
		this.timeout = timeout;
		this.bTimer = bTimer;
		time = total;
		// A timer starts full and a score bar empty.
		percent = bTimer ? 100 : 0;
	}

	public void setPerChangeListener(PerChangeListener l) {
		perChangeListener = l;
	}

	public void setWarnListener(PerChangeListener l) {
		warnListener = l;
	}

	public void setTimeoutListener(MyTimeout t) {
		timeout = t;
	}

	public void addPercent(int p) {
		float old = percent;
		// p / warnAt is float division, so with warnAt 50 a gain of 150 points adds 3 percent; the
		// fill is capped at 100.
		setPercent(Math.min(100, percent + p / warnAt));
		// Comparing with old makes the timeout fire only on the call that reaches 100, not on
		// later calls while the bar is full.
		if(old < 100 && percent == 100 && timeout != null)
			timeout.timoutTaskRunnable(this, percent);
	}

	/** Advances a started timer by this frame's time, then draws the bar clipped to the percent. */
	public void render(SpriteBatch batch) {
		if(bStart && bTimer) {
			float delta = Gdx.graphics.getDeltaTime();
			// warnTime only grows while in the warn zone, and the listener fires each time it
			// passes WARN_GAP, about twice a second.
			if(bWarn() && warnListener != null && (warnTime += delta) >= WARN_GAP) {
				warnTime = 0;
				warnListener.perChangeTask(percent);
			}
			addTime(-delta);
		}
		// The bar is drawn outside the stage's draw, so its position is turned into stage
		// coordinates here, through the parent when there is one.
		pos.set(getX(), getY());
		if(getParent() != null)
			getParent().localToStageCoordinates(pos);
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a);
		if(bg != null)
			batch.draw(bg, pos.x, pos.y, getWidth(), getHeight());
		TextureRegion r = bWarn() ? warn : bar;
		// Region and drawn width are cut alike: at 40 percent a 200-pixel region is cut to 80
		// pixels and drawn at 0.4 of the actor's width.
		float per = Math.min(percent, 100) / 100;
		clip.setRegion(r, 0, 0, (int)(r.getRegionWidth() * per), r.getRegionHeight());
		batch.draw(clip, pos.x, pos.y, getWidth() * per, getHeight());
	}

	public void start() {
		bStart = true;
	}

	public void stop() {
		bStart = false;
	}

	public void setStart(boolean b) {
		bStart = b;
	}

	/** Seconds added to (or, negative, taken from) a timer. */
	public void addTime(float t) {
		float old = time;
		time = Math.max(0, time + t);
		setPercent(time * 100 / total);
		// Only the step from above zero to zero stops the timer and fires the timeout, so more
		// negative adds at zero fire nothing.
		if(old > 0 && time == 0) {
			stop();
			if(timeout != null)
				timeout.timoutTaskRunnable(this, percent);
		}
	}

	/** The timer's time left, or the score bar's fill, in percent. */
	public float getPercent() {
		return percent;
	}

	private void setPercent(float p) {
		percent = p;
		if(perChangeListener != null)
			perChangeListener.perChangeTask(percent);
	}

	private boolean bWarn() {
		return bTimer && time < warnAt;
	}
}
