/*
 * Lets the tween engine animate scene2d actors. For each tween type code, getValues copies the
 * actor's current values into the engine's array and reports how many it wrote, and setValues
 * writes the interpolated values back through the actor's setters. The two switches must list the
 * same codes in the same slot order.
 */
package com.game.effect;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tween types on any Actor: 1 x, 2 y, 3 x and y, 4 alpha, 7 scale x and y, 8 rotation.
 */
public class MoveTweenAccessor implements TweenAccessor<Actor> {
	public static final int X = 1;
	public static final int Y = 2;
	public static final int XY = 3;
	public static final int ALPHA = 4;
	public static final int SCALE = 7;
	public static final int ROTATION = 8;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case X:
			returnValues[0] = target.getX();
			return 1;
		case Y:
			returnValues[0] = target.getY();
			return 1;
		case XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		case ALPHA:
			// Alpha reads only the colour's a channel, and setValues keeps r, g and b while
			// replacing a, so a tint set elsewhere survives the fade.
			returnValues[0] = target.getColor().a;
			return 1;
		case SCALE:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			return 2;
		case ROTATION:
			returnValues[0] = target.getRotation();
			return 1;
		// Unknown codes, such as 5 or 6, report 0 values, so such a tween has nothing to
		// interpolate and setValues ignores it.
		default:
			return 0;
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case X:
			target.setX(newValues[0]);
			break;
		case Y:
			target.setY(newValues[0]);
			break;
		case XY:
			target.setPosition(newValues[0], newValues[1]);
			break;
		case ALPHA:
			Color c = target.getColor();
			target.setColor(c.r, c.g, c.b, newValues[0]);
			break;
		case SCALE:
			target.setScale(newValues[0], newValues[1]);
			break;
		case ROTATION:
			target.setRotation(newValues[0]);
			break;
		default:
			break;
		}
	}
}
