package com.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyAnimationActor extends Actor {
	public MyAnimationActor(float frameDuration, TextureRegion[] frames, int x, int y, boolean loop) {
	}

	public MyAnimationActor(float frameDuration, TextureRegion[] frames, int x, int y, boolean loop, boolean b) {
	}

	public void setCenterPointPosition(float x, float y) {
	}

	public void play() {
	}

	public void stop() {
	}

	public void setLoop(boolean loop) {
	}

	public TextureRegion getLastKeyFrame() {
		return null;
	}

	public void setLast2CurrentKeyFrame() {
	}

	public void setRotationXY(float x, float y) {
	}
}
