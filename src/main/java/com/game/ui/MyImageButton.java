package com.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyImageButton extends Actor {
	public MyImageButton(TextureRegion up, TextureRegion down) {
	}
}
