package com.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.screen.MyTimeout;

public class MyProgressBarStar extends Actor {
	public MyProgressBarStar(float x, float y, float w, float h, TextureRegion bg, TextureRegion bar,
			TextureRegion warn, float total, float warnAt, MyTimeout timeout, boolean b) {
	}

	public void start() {
	}

	public void setPercent(float p) {
	}

	public float getPercent() {
		return 0;
	}
}
