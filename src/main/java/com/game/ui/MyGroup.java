/*
 * Holds a board's back blocks twice, as a row-by-column grid for lookup by cell and as a list of
 * those still present, and keeps the first position it was given as its rest point.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.screen.BackBlock;

import java.util.ArrayList;

public class MyGroup extends Group {
	/** The back blocks still on the grid. */
	public ArrayList<BackBlock> backBlockArray = new ArrayList<BackBlock>();
	private BackBlock[][] backBlocks;
	private float srcX;
	private float srcY;
	private boolean bSrc = false;

	/** The first position set is the rest position; later ones are the shake tweens moving it. */
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		if(!bSrc) {
			bSrc = true;
			srcX = x;
			srcY = y;
		}
	}

	public float getSrcX() {
		return srcX;
	}

	public float getSrcY() {
		return srcY;
	}

	public void setBackBlockSize(int row, int col) {
		// Must run before any set, get or remove, since they index this array directly.
		backBlocks = new BackBlock[row][col];
	}

	public void setBackBlockIndexValue(int row, int col, BackBlock b) {
		backBlocks[row][col] = b;
		backBlockArray.add(b);
	}

	public void removeBackBlock(int row, int col) {
		// Removes the block from the list by reference, then clears the cell, keeping the grid and
		// the list in step.
		backBlockArray.remove(backBlocks[row][col]);
		backBlocks[row][col] = null;
	}

	public BackBlock getBackBlock(int row, int col) {
		return backBlocks[row][col];
	}
}
