package com.game.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.ui.MyImage;

public class BackBlock extends MyImage {
	public static interface BackBlockDestoriedListener {
		public void onDestoriedComplete(BackBlock b);
	}

	public int row;
	public int col;

	public BackBlock(TextureRegion region, int row, int col) {
		super(region);
		this.row = row;
		this.col = col;
	}

	public void setBlockState(int state) {
	}

	public void setOnShowFinishedCompleteListener(BackBlockDestoriedListener l) {
	}

	public void setOnDestoriedCompleteListener(BackBlockDestoriedListener l) {
	}

	public void upgrade() {
	}
}
