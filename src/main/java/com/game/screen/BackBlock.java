/*
 * Models a breakable layer under a board cell: setBlockState picks the texture for a layer count,
 * and each upgrade call removes one layer. The last call tells the destroyed listener at once. It
 * then plays a 0.3 second fade and shrink and tells the shown-finished listener when that ends, so
 * the caller can free the cell first and remove the image later.
 */
package com.game.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.ui.MyImage;

/**
 * A block under a board cell, broken by clearing pieces on it. State 10 takes three clears, 5 two
 * and 0 one: each clear steps it down by 5, and a clear at 0 destroys it.
 */
public class BackBlock extends MyImage {
	public static interface BackBlockDestoriedListener {
		public void onDestoriedComplete(BackBlock b);
	}

	public int row;
	public int col;

	private int state = 0;
	private BackBlockDestoriedListener showFinishedListener;
	private BackBlockDestoriedListener destoriedListener;

	public BackBlock(TextureRegion region, int row, int col) {
		super(region);
		this.row = row;
		this.col = col;
	}

	/**
	 * 10 shows white, 5 white2, 0 white3 (level data 1, 2, 3).
	 */
	public void setBlockState(int state) {
		this.state = state;
		// Any state other than 10 or 5 falls back to Trwhite3, the one-clear look.
		TextureRegion tr = Assets.Trwhite3;
		if(state == 10)
			tr = Assets.Trwhite;
		else if(state == 5)
			tr = Assets.Trwhite2;
		setDrawable(new TextureRegionDrawable(tr));
	}

	/**
	 * Shown-finished runs after the vanish animation.
	 */
	public void setOnShowFinishedCompleteListener(BackBlockDestoriedListener l) {
		showFinishedListener = l;
	}

	/**
	 * Destroyed runs at once when the last layer breaks.
	 */
	public void setOnDestoriedCompleteListener(BackBlockDestoriedListener l) {
		destoriedListener = l;
	}

	public void upgrade() {
		if(state > 0) {
			setBlockState(state - 5);
			return;
		}
		// Both listeners must be set before the final upgrade; the destroyed one runs while the
		// block is still fully visible.
		destoriedListener.onDestoriedComplete(this);
		// The origin is set to the centre so the scale to 0 shrinks the block toward its middle
		// rather than its lower-left corner.
		setOrigin(getWidth()/2, getHeight()/2);
		addAction(Actions.sequence(
				Actions.parallel(Actions.fadeOut(0.3f), Actions.scaleTo(0, 0, 0.3f)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						showFinishedListener.onDestoriedComplete(BackBlock.this);
					}
				})));
	}
}
