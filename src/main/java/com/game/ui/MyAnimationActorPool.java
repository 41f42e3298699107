package com.game.ui;

public class MyAnimationActorPool {
	public MyAnimationActorPool(MyAnimationActor prototype, int initial, int max) {
	}

	public MyAnimationActor obtain() {
		return null;
	}

	public void clear() {
	}
}
