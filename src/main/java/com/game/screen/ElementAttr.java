/*
 * A board element's face image, picked from an enum of colours, shapes and tile kinds. Each
 * constructor call and setElementTr writes one static texture region that all instances share.
 */
package com.game.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.ui.MyImage;

public class ElementAttr extends MyImage {
	public static enum eElementAttr{
		BEGIN,				//开始
		RED_TRI, 				//红色(三角形）
		BLUE_RECT,				//蓝色(矩形）
		YELLOW_RECT,			//黄色(矩形）
		GREEN_TRI,				//绿色(三角形）
		YELLOW_HEX,				//黄色(六边形)
		RED_HEX,				//红色(六边形）
		WHITE_SHP,				//白色(圆形、三角形，矩形都可以）
		END,					//结束
		ICE,					//冰
		EMPTY,					//空
		BLOCK,
		KING,
		NOTILE,
		RABBIT,
		TILE1,
		TILE2,
		TILE3
	};
	
	/**
	 * Shared by every instance, so the region passed to super in the constructor is whatever the
	 * last created or updated face left there.
	 */
	private static TextureRegion trImg = Assets.Trj1;
	
	/**
	 * Starts from the shared region, then chooses a region by attribute and sets it as the
	 * drawable. BEGIN, END and ICE leave the shared region unchanged.
	 */
	public ElementAttr(final eElementAttr r) {
		super(trImg);
		switch(r)
		{
		case RED_TRI:
			trImg = Assets.Trj5;
			break;
		case BLUE_RECT:
			trImg = Assets.Trj4;
			break;
		case YELLOW_RECT:
			trImg = Assets.Trj6;
			break;
		case GREEN_TRI:
			trImg = Assets.Trj7;
			break;
		case YELLOW_HEX:
			trImg = Assets.Trj3;
			break;
		case RED_HEX:
			trImg = Assets.Trj2;
			break;
		case WHITE_SHP:
			trImg = Assets.Trj1;
			break;
		case EMPTY:
			trImg = Assets.Trj8;
			break;
		case BLOCK:
			trImg = Assets.Trwhite;
			break;
		case KING:
			trImg = Assets.TrKingStar1[0];
			break;
		case NOTILE:
			trImg = Assets.Trtran;
			break;
		case RABBIT:
			trImg = Assets.Trpcandy[0];
			break;
		case TILE3:
			trImg = Assets.Trlay3;
			break;
		case TILE2:
			trImg = Assets.Trwhite;
			break;
		case TILE1:
			trImg = Assets.Trgold;
			break;
		default:
			break;
		}
		setDrawable(new TextureRegionDrawable(trImg));
	}
	
	/**
	 * Checks the shared static region, not this instance's drawable.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(trImg != null)
			super.draw(batch, parentAlpha);
	}
	
	public TextureRegion getElementTr() {
		return ((TextureRegionDrawable) getDrawable()).getRegion();
	}
	
	/**
	 * Also overwrites the shared region that later ElementAttr instances start from.
	 */
	public void setElementTr(TextureRegion textureRegion) {
		trImg = textureRegion;
		setDrawable(new TextureRegionDrawable(trImg));
	}
}
