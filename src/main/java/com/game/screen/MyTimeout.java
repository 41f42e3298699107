package com.game.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Called by a progress bar when its time runs out.
 */
public interface MyTimeout {
	public void timoutTaskRunnable(Actor thisActor, float percent);
}
