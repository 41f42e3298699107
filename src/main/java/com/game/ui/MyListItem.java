/*
 * Draws one entry of the level list from public fields the list screen fills, reading every region
 * from Assets on each draw. The constructor's x is kept as an offset added to the actor's X, so
 * changing X moves the whole row. A locked entry draws a question mark and a lock; an open one
 * draws three star slots and the best score through MyNumberCombination.drawDigits.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.assets.Assets;

/**
 * One level in the level list, w x h, drawn left from x within its row (the row's own X is what
 * the list screen slides). Shows the background of its style (0 to 3) and the level number; a
 * locked level shows the question mark and the lock, an open one its three stars and best score.
 * Regions are read from Assets when drawn, so reloaded packs show.
 */
public class MyListItem extends Actor {
	/**
	 * Inset, in pixels, of the level number from the left edge and of the lock from the right
	 * edge.
	 */
	private static final float GAP = 30;
	public boolean bLock;
	public int level;
	public int lastScore;
	public int bestScore;
	public int starCount;
	public float totalTime;
	public int style;
	public int elementTypeNum;
	/**
	 * The constructor's x, kept apart from the actor's own X; draw adds the two.
	 */
	private float left;

	public MyListItem(boolean lock, int level, int lastScore, int bestScore, int starCount, float x, float w, float h,
			int style, int elementTypeNum) {
		this.bLock = lock;
		this.level = level;
		this.lastScore = lastScore;
		this.bestScore = bestScore;
		this.starCount = starCount;
		this.style = style;
		this.elementTypeNum = elementTypeNum;
		left = x;
		setSize(w, h);
	}

	public boolean getLock() {
		return bLock;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		float x = getX() + left;
		float y = getY();
		float w = getWidth();
		float h = getHeight();
		batch.draw(Assets.lockbgTr[style], x, y, w, h);

		// The number shown is level + 1, so index 0 shows 1. Each character picks column charAt(i)
		// - '0' of row 0, and digits are spaced by the width of the 0 digit: level 11 draws 1 and
		// 2, at GAP and at GAP plus that width.
		String lv = "" + (level + 1);
		TextureRegion d = Assets.lvnumberTr[0][0];
		for(int i = 0; i < lv.length(); i++)
			batch.draw(Assets.lvnumberTr[0][lv.charAt(i) - '0'], x + GAP + i * d.getRegionWidth(),
					y + (h - d.getRegionHeight()) / 2);

		if(bLock) {
			TextureRegion q = Assets.questionTr[style];
			batch.draw(q, x + (w - q.getRegionWidth()) / 2, y + (h - q.getRegionHeight()) / 2);
			TextureRegion lock = Assets.Trlocklv;
			batch.draw(lock, x + w - GAP - lock.getRegionWidth(), y + (h - lock.getRegionHeight()) / 2);
		} else {
			// The three slots are centred as one block 3 * sw wide, and the first starCount of
			// them are filled; a starCount above 3 fills all three.
			float sw = Assets.starTr.getRegionWidth();
			for(int i = 0; i < 3; i++)
				batch.draw(i < starCount ? Assets.starTr : Assets.unStarTr[style], x + (w - 3 * sw) / 2 + i * sw,
						y + h / 2);
			TextureRegion strip = Assets.scoreTr[style];
			String score = "" + bestScore;
			// The score strip holds ten equal columns, so one cell is the strip width over 10, in
			// integer division.
			float cw = strip.getRegionWidth() / 10;
			float ch = strip.getRegionHeight();
			// drawDigits takes positions relative to this actor and adds getX() itself, so only
			// left is added here; the digits' top sits 5 pixels below the middle.
			MyNumberCombination.drawDigits(batch, strip, score, this, left + (w - cw * score.length()) / 2,
					h / 2 - ch - 5, cw, ch);
		}
	}
}
