package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyTopLevelCombo extends Actor {
	public MyTopLevelCombo(int topLevel) {
	}
}
