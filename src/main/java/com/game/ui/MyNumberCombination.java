package com.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyNumberCombination extends Actor {
	public MyNumberCombination(int value, TextureAtlas.AtlasRegion digits, int nDigits, float x, float y, float w,
			float h, boolean b) {
	}

	public void setNumber(int number) {
	}

	public void setCountMusic(String name) {
	}
}
