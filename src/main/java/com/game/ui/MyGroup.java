package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.screen.BackBlock;

import java.util.ArrayList;

public class MyGroup extends Group {
	public ArrayList<BackBlock> backBlockArray = new ArrayList<BackBlock>();

	public float getSrcX() {
		return getX();
	}

	public float getSrcY() {
		return getY();
	}

	public void setBackBlockSize(int row, int col) {
	}

	public void setBackBlockIndexValue(int row, int col, BackBlock b) {
	}

	public void removeBackBlock(int row, int col) {
	}

	public BackBlock getBackBlock(int row, int col) {
		return null;
	}
}
