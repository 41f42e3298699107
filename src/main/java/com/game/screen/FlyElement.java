package com.game.screen;

public class FlyElement extends Element {
	public FlyElement(Element e) {
		super(e);
	}

	public void setFlyToPoint(float x, float y) {
	}
}
