/*
 * Plays a TextureRegion array as an actor. act advances stateTime only while playing, and draw
 * shows the frame for that time with the actor's colour, origin, scale and rotation.
 * MyAnimationActorPool reads the package-private fields to build copies.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A frame animation sized from its first frame. It draws only while playing. A one-shot
 * (not looping) animation stops at its end, and one obtained from a pool then leaves its parent
 * and goes back to the pool.
 */
public class MyAnimationActor extends Actor {
	TextureRegion[] frames;
	Animation animation;
	boolean bLoop;
	MyAnimationActorPool pool = null;
	private boolean bPlay;
	private float stateTime = 0;

	public MyAnimationActor(float frameDuration, TextureRegion[] frames, int x, int y, boolean loop) {
		this(frameDuration, frames, x, y, loop, false);
	}

	/** play: starts playing at once. */
	public MyAnimationActor(float frameDuration, TextureRegion[] frames, int x, int y, boolean loop, boolean play) {
		this.frames = frames;
		animation = new Animation(frameDuration, frames);
		bLoop = loop;
		bPlay = play;
		// The size comes from frames[0], so the array needs at least one frame.
		setBounds(x, y, frames[0].getRegionWidth(), frames[0].getRegionHeight());
	}

	public void setCenterPointPosition(float x, float y) {
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}

	/** Plays from the first frame. */
	public void play() {
		stateTime = 0;
		bPlay = true;
	}

	public void stop() {
		bPlay = false;
	}

	public void setLoop(boolean loop) {
		bLoop = loop;
	}

	public TextureRegion getLastKeyFrame() {
		return frames[frames.length - 1];
	}

	/** Makes the last frame the one shown now. */
	public void setLast2CurrentKeyFrame() {
		// With 4 frames of 0.1 s, stateTime becomes 0.3, the start of frame index 3.
		stateTime = animation.frameDuration * (frames.length - 1);
	}

	/** The point rotation and scale turn around. */
	public void setRotationXY(float x, float y) {
		setOrigin(x, y);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(!bPlay)
			return;
		stateTime += delta;
		// A one-shot is finished once stateTime covers the whole length; with 4 frames of 0.1 s,
		// that is when it reaches 0.4 s.
		if(!bLoop && animation.isAnimationFinished(stateTime)) {
			stop();
			if(pool != null) {
				// Removed from its parent before it is freed, so the next obtain hands out an
				// actor with no parent.
				remove();
				pool.free(this);
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(!bPlay)
			return;
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		// getKeyFrame wraps around for looping runs and holds the last frame otherwise.
		batch.draw(animation.getKeyFrame(stateTime, bLoop), getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
