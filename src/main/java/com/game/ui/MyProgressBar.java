package com.game.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.screen.MyTimeout;

public class MyProgressBar extends Actor {
	public static interface PerChangeListener {
		public void perChangeTask(float per);
	}

	public MyProgressBar(float x, float y, float w, float h, TextureRegion bg, TextureRegion bar, TextureRegion warn,
			float total, float warnAt, MyTimeout timeout, boolean b) {
	}

	public void setPerChangeListener(PerChangeListener l) {
	}

	public void setWarnListener(PerChangeListener l) {
	}

	public void setTimeoutListener(MyTimeout t) {
	}

	public void addPercent(int p) {
	}

	public void render(SpriteBatch batch) {
	}

	public void start() {
	}

	public void stop() {
	}

	public void setStart(boolean b) {
	}

	public void addTime(float t) {
	}

	public float getPercent() {
		return 0;
	}
}
