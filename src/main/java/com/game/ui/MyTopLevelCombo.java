/*
 * Draws the rank badge and then the top level's digits, both centred vertically in a box sized
 * once from the badge, the gap and one digit column per character.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.assets.Assets;

/** The rank badge followed by the player's top level in the result digits; sized to both. */
public class MyTopLevelCombo extends Actor {
	private static final float GAP = 10;
	private String text;

	public MyTopLevelCombo(int topLevel) {
		text = "" + topLevel;
		// Width is the badge, plus GAP, plus one tenth of the digit strip per character: a top
		// level of 25 adds two columns.
		setSize(Assets.Trrank.getRegionWidth() + GAP + Assets.Arretnumber.getRegionWidth() / 10 * text.length(),
				Math.max(Assets.Trrank.getRegionHeight(), Assets.Arretnumber.getRegionHeight()));
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		TextureRegion rank = Assets.Trrank;
		batch.draw(rank, getX(), getY() + (getHeight() - rank.getRegionHeight()) / 2);
		TextureRegion digits = Assets.Arretnumber;
		// x is relative to the actor, because drawDigits adds getX() itself.
		MyNumberCombination.drawDigits(batch, digits, text, this, rank.getRegionWidth() + GAP,
				(getHeight() - digits.getRegionHeight()) / 2, digits.getRegionWidth() / 10, digits.getRegionHeight());
	}
}
