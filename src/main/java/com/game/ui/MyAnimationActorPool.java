/*
 * Builds pooled copies that share the prototype's frames. Each is stopped at 0,0 and tied to this
 * pool so a finished one-shot frees itself; call play after obtain.
 */
package com.game.ui;

import com.badlogic.gdx.utils.Pool;

/** Hands out copies of the prototype's animation (frames, frame time, loop), stopped. */
public class MyAnimationActorPool extends Pool<MyAnimationActor> {
	private MyAnimationActor prototype;

	public MyAnimationActorPool(MyAnimationActor prototype, int initial, int max) {
		super(initial, max);
		this.prototype = prototype;
	}

	@Override
	protected MyAnimationActor newObject() {
		MyAnimationActor ani = new MyAnimationActor(prototype.animation.frameDuration, prototype.frames, 0, 0,
				prototype.bLoop);
		ani.pool = this;
		return ani;
	}
}
