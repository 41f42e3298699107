/*
 * Extends Element with a stored fly-to point; construction passes the given piece to Element's
 * constructor.
 */
package com.game.screen;

/**
 * A copy of a cleared piece, with its own face, that BoardElm flies to the target counter.
 */
public class FlyElement extends Element {
	private float flyToX;
	private float flyToY;

	public FlyElement(Element e) {
		super(e);
	}

	public void setFlyToPoint(float x, float y) {
		flyToX = x;
		flyToY = y;
	}
}
