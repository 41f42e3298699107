package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyListItem extends Actor {
	public boolean bLock;
	public int level;
	public int lastScore;
	public int bestScore;
	public int starCount;
	public float totalTime;
	public int style;
	public int elementTypeNum;

	public MyListItem(boolean lock, int level, int lastScore, int bestScore, int starCount, float x, float w, float h,
			int style, int elementTypeNum) {
		this.bLock = lock;
		this.level = level;
		this.lastScore = lastScore;
		this.bestScore = bestScore;
		this.starCount = starCount;
		this.style = style;
		this.elementTypeNum = elementTypeNum;
	}

	public boolean getLock() {
		return bLock;
	}
}
