/*
 * Represents one cell of a match-style game board as a scene2d Group: a face actor named show,
 * plus optional overlays for ice, a clock badge, a background glow and a looping icon animation.
 * The board sets the timing fields and target cells, then calls render with a millisecond clock
 * each frame. render turns elapsed time into swap-finished and fall-finished callbacks on the
 * BoardElm singleton, and for status 16 or 64 moves the element along a parabola. Child order
 * matters: each face swap puts show below any overlay already attached, and backgrounds go in at
 * index 0.
 */
package com.game.screen;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.game.assets.Assets;
import com.game.screen.ElementAttr.eElementAttr;
import com.game.ui.MyAnimationActor;
import com.game.ui.MyImage;

public class Element extends Group {
	protected static final String TAG = "Element";
	
	public static final float kingFallTime = 0.7f;
	public static final float finalfalltime = 0.7f;
	public int rowIndex;
	public int columnIndex;
	
	public ElementAttr.eElementAttr attribute;
	
	/**
	 * Shared counter across all instances, so each element gets a distinct scene2d name ("0", "1",
	 * ...) at construction.
	 */
	static long name = 0;
	
	public Actor show;
	
	public boolean bSwapBack;
	
	/**
	 * Seconds; render compares the elapsed milliseconds against moveTime*1000, so 0.2f means a
	 * swap completes after 200 ms of accumulated time.
	 */
	public static float moveTime = 0.2f;
	/**
	 * A nonzero moveFromTime marks a swap in progress; movePassTime holds the accumulated elapsed
	 * ms, and moveDelaTime the clock value of the last frame.
	 */
	private long moveFromTime = 0;
	private long movePassTime = 0;
	private long moveDelaTime = 0;
	
	
	/**
	 * Fall timing follows the same scheme as the move fields; fallFromTime of 0 means no fall is
	 * in progress.
	 */
	public float fallTime = finalfalltime;
	private long fallFromTime  = 0;
	private long fallPassTime = 0;
	private long fallDelaTime = 0;
	
	private int falldownSpanceNum = 0;
	
	private float moveToX = 0;
	private float moveToY = 0;
	private float moveFromX = 0;
	private float moveFromY = 0;

	
	/**
	 * Source and destination cells of the pending swap, handed to doEleMoveFnsResponse when the
	 * move time runs out.
	 */
	int row1;
	int co1;
	int row2;
	int co2;
	

	private int score = 100;
	private int disappear = 0;
	
	
	private float timeValue = 5f;//默认时间属性5s
	
	
	private MyAnimationActor animation = null;
	private boolean overlappingCheck = false;
	
	private MyImage imgIce = null;
	
	private MyImage timebg = null;
	public MyImage timeAttr = null;
	public MyImage timeAttr1 = null;
	public MyImage bg = null;
	
	private int status;
	private float flyDelayTime = 0;
	
	private int range;
	private int rabbitRef;
	
	/**
	 * Builds the face from the attribute, then gives the group its position and size; status
	 * starts at 1.
	 */
	public Element(int rowIndex, int coloumIndex, eElementAttr attr, float x, float y, float w, float h)
	{
		this.rowIndex = rowIndex;
		this.columnIndex = coloumIndex;
		this.attribute = attr;
		show = new ElementAttr(attribute);
		addActor(show);
		setName(name+++"");
		setPosition(x, y);
		setSize(w, h);
		setElementStatus(1);
	}
	
	/**
	 * Copies only the cell, attribute and geometry; overlays, timing, score and range start fresh.
	 */
	public Element(Element instance) {
		this(instance.rowIndex, instance.columnIndex, instance.getAttr(), instance
				.getX(), instance.getY(), instance.getWidth(), instance.getHeight());
	}

	public Element(Element e, int status) {
		this(e.rowIndex, e.columnIndex, e.getAttr(), e
				.getX(), e.getY(), e.getWidth(), e.getHeight());
		setElementStatus(status);
	}

	public eElementAttr getAttr() {
		return attribute;
	}
	
	/**
	 * KING swaps the face for a looping star animation centred in the cell; any other attribute
	 * gets a new static face, inserted before the icon animation or clock badge when either is
	 * attached, so those stay drawn on top.
	 */
	public void setAttr(eElementAttr attr) {
		attribute = attr;
		removeActor(show);
		if(attr == ElementAttr.eElementAttr.KING) {
			show = new MyAnimationActor(0.15f, Assets.TrKingStar1, 0, 0, true, true);
			float x = getWidth()/2;
			float y = getHeight()/2;
			((MyAnimationActor)show).setCenterPointPosition(x, y);
			addActor(show);
		} else {
			show.remove();
			show = new ElementAttr(attribute);
			if(animation != null && getChildren().contains(animation, false))
				addActorBefore(animation, show);
			else if(timebg != null && getChildren().contains(timebg, false))
				addActorBefore(timebg, show);
			else
				addActor(show);
		}
	}
	
	/**
	 * Same as setAttr, but KING also adds a glow image behind the star that spins 361 degrees
	 * every 6 s forever, with its origin at the region centre so it turns in place.
	 */
	public void setAttr(eElementAttr attr, TextureRegion[] keyFrame) {
		attribute = attr;
		removeActor(show);
		if(attr == ElementAttr.eElementAttr.KING) {
			float x = getWidth()/2;
			float y = getHeight()/2;
			bg = new MyImage(Assets.Trguang);
			bg.setCenterPosition(x, y);
			bg.setOrigin(Assets.Trguang.getRegionWidth()/2, Assets.Trguang.getRegionHeight()/2);
			bg.addAction(Actions.forever(	Actions.rotateBy(361, 6)));
			addActor(bg);
			
			show = new MyAnimationActor(0.15f, keyFrame, 0, 0, true, true);
			((MyAnimationActor)show).setCenterPointPosition(x, y);
			addActor(show);
		} else {
			show.remove();
			show = new ElementAttr(attribute);
			if(animation != null && getChildren().contains(animation, false))
				addActorBefore(animation, show);
			else if(timebg != null && getChildren().contains(timebg, false))
				addActorBefore(timebg, show);
			else
				addActor(show);
		}
	}
	
	public void refresh(eElementAttr attr) 
	{
		setAttr(attr);
		upgrade();
	}
	
	/**
	 * Setting both stamps to the same value makes the first render step add nothing, so timing
	 * starts from this call.
	 */
	public void setmoveFromTime(long gdxTime) {
		moveFromTime = gdxTime;
		moveDelaTime = gdxTime;
	}
	public void setSwapBack(boolean bBack)
	{
		bSwapBack = bBack;
	}
	
	public void setFallFromTime(long gdxTime) {
		fallFromTime = gdxTime;
		fallDelaTime = gdxTime;
	}

	public void setFallTime(float fallTime)
	{
		this.fallTime = fallTime;
	}
	
	public float getFallTime()
	{
		return fallTime;
	}
	
	public int getElementStatus()
	{
		return status;
	}
	
	public void setElementStatus(int status)
	{
		this.status = status;
	}
	
	public float getFlyDelayTime()
	{
		Log.i(TAG, "row = "+rowIndex+",col = "+columnIndex+", fly time = "+flyDelayTime);
		return flyDelayTime;
	}
	
	/**
	 * Clamps to at most 0.4 s: 0.7 becomes 0.4, while 0.25 stays 0.25.
	 */
	public void setFlyDelayTime(float t)
	{
		flyDelayTime = (t > 0.4f ? 0.4f : t);
		Log.i(TAG, "row = "+rowIndex+",col = "+columnIndex+", fly time = "+flyDelayTime+", t = "+t);
	}
	
	public void setMoveToPosition(float x, float y)
	{
		moveToX = x;
		moveToY = y;
	}
	
	public float getMoveToX()
	{
		return moveToX;
	}
	
	public float getMoveToY()
	{
		return moveToY;
	}
	
	public void setMoveFromPosition(float x, float y) 
	{
		moveFromX = x;
		moveFromY = y;
	}
	
	public float getMoveFromX()
	{
		return moveFromX;
	}
	
	public float getFromY()
	{
		return moveFromY;
	}
	
	/**
	 * Stops the icon animation before clear() removes all children and actions from the group.
	 */
	public void dispose() {
		clearActions();
		if(animation != null)
			animation.stop();
		clear();
	}
	
	public void setMoveRowCol(int row1, int col1, int row2, int col2)
	{
		this.row1 = row1;
		this.co1 = col1;
		this.row2 = row2;
		this.co2 = col2;
	}
	
	public void setFalldownSpanceNum(int spance)
	{
		falldownSpanceNum = spance;
	}
	
	public int getFalldownSpanceNum()
	{
		return falldownSpanceNum;
	}
	
	/**
	 * Zeroing fallFromTime is what ends the fall check in render and bFallDownTimeout; the face
	 * rotation is reset because upgrade can leave it rotated.
	 */
	public void cleanFallDownData()
	{
		clearActions();
		if(show != null)
			show.setRotation(0);
		fallFromTime = 0;
		fallPassTime = 0;
		falldownSpanceNum = 0;
		moveToY = 0;
		moveToX = 0;
	}
	
	/**
	 * The gdxTime argument is not used; the test reads only the fall time already accumulated by
	 * render, for example 700 ms when fallTime is 0.7.
	 */
	public boolean bFallDownTimeout(long gdxTime)
	{
		if(fallFromTime != 0 && fallPassTime >= fallTime*1000) {
			Log.i(TAG, "fallPassTime = "+fallPassTime+", fallTime = "+fallTime);
			return true;
		}
		return false;
	}

	public void addIceAttr()
	{
		if(imgIce == null)
		{
			imgIce = new MyImage(Assets.Trice);
			addActor(imgIce);
		}
	}
	
	public void removeIceAttr()
	{
		if(imgIce != null)
			imgIce.remove();
		imgIce = null;
	}
	
	public boolean bHaveIceAttr()
	{
		return (imgIce != null);
	}
	
	/**
	 * Adds a background at index 0 so it draws below the face, a clock badge in the bottom-right
	 * corner (x = width minus badge width, y = 0), and two hands placed at the badge centre. One
	 * hand turns once every 3 s and the other every 1.2 s, both forever.
	 */
	public void setTimeAttr(float time)
	{
		bg = new MyImage(Assets.Trl[3]);
		bg.setCenterPosition(getWidth()/2, getHeight()/2);
		addActorAt(0, bg);
		
		timebg = new MyImage(Assets.TrpTime[0]);
		timebg.setPosition(getWidth()-timebg.getWidth(), 0);
		addActor(timebg);
		
		timeValue = time;
		timeAttr = new MyImage(Assets.TrpTime[1]);
		
		timeAttr.addAction(Actions.forever(Actions.repeat(1, Actions.sequence(Actions.rotateBy(360f,3f)))));
		timeAttr.setPosition(timebg.getX()+timebg.getWidth()/2, timebg.getY()+timebg.getHeight()/2);
		
		timeAttr1 = new MyImage(Assets.TrpTime[1]);
		
		timeAttr1.addAction(Actions.forever(Actions.repeat(1, Actions.sequence(Actions.rotateBy(360f,1.2f)))));
		timeAttr1.setPosition(timebg.getX()+timebg.getWidth()/2, timebg.getY()+timebg.getHeight()/2);
		
	    addActor(timeAttr);
	    addActor(timeAttr1);
	}
	
	public float getTimeValue()
	{
		return timeValue;
	}
	
	public void setParticleAbsPosition()
	{
		// The sums go up two parent levels to reach board-space coordinates, so the element must
		// be nested at least two groups deep.
		float x = getParent().getParent().getX()+getParent().getX()+getWidth()/2;
		float y = getParent().getParent().getY()+getParent().getY()+getHeight()/2;
	}
	
	public void setParticleRelativePosition()
	{
		float x = getWidth()/2;
		float y = getHeight()/2;

	}
	
	public void setOverlappingEleFlag(boolean bFlag)
	{
		overlappingCheck = bFlag;
	}
	
	public boolean getOverlappingEleFlag()
	{
		return overlappingCheck;
	}
	
	
	public void setMyAnimationActor(final MyAnimationActor aniActor){
		this.animation = aniActor;
	}
	
	public void setMyAnimationAbsPosition(){
		// Places the icon in the parent's space, offset 10 px right and 10 px down from the cell
		// centre.
		float ex = getParent().getX()+getWidth()/2;
		float ey = getParent().getY()+getHeight()/2;
		animation.setCenterPointPosition(getX()+ex+10, getY()+ey-10);
	}
	
	public void setMyAnimationRelativePosition(){
		float x = getWidth()/2;
		float y = getHeight()/2;
		animation.setCenterPointPosition(x+10, y-10);
	}
	
	public int getScore()
	{
		return score;
	}
	
	public void setScore(int sc)
	{
		score = sc;
	}
	
	public void setRange(int r) {
		range = r;
	}
	
	public int getRange() {
		return range;
	}
	
	public int getRabbitRef() {
		return rabbitRef;
	}
	
	/**
	 * Only refs 3, 2 and 1 change the face, to Trpcandy[0], [1] and [2] in that order, and show
	 * must be an ElementAttr for the cast. Any ref of at least 1 also pulses the face from 1.1 to
	 * 0.95 to 1 scale. One pulse takes 0.15 + 0.15 + 0.075 = 0.375 s, and four pulses take 1.5 s.
	 */
	public void setRabbitRef(int ref) {
		rabbitRef = ref;
		if(ref >= 1) {
			if(ref == 3)
				((ElementAttr)show).setElementTr(Assets.Trpcandy[0]);
			if(ref == 2)
				((ElementAttr)show).setElementTr(Assets.Trpcandy[1]);
			if(ref == 1)
				((ElementAttr)show).setElementTr(Assets.Trpcandy[2]);
			
			show.setOrigin(show.getWidth()/2, show.getHeight()/2);
			float scalefrom = 1.1f;
			float time = 0.15f;
			ScaleToAction s1 = Actions.scaleTo(scalefrom, scalefrom, time);
			ScaleToAction s2 = Actions.scaleTo(scalefrom-0.15f, scalefrom-0.15f, time);
			ScaleToAction s3 = Actions.scaleTo(1, 1, time/2);
			SequenceAction se = Actions.sequence(s1, s2, s3);
			RepeatAction repeat = Actions.repeat(4, se);
			show.addAction(repeat);
		}
	}
	
	public void setDisappear(int disappear)
	{
		this.disappear = disappear;
	}
	
	public int getDisappear()
	{
		return disappear;
	}
	
	/**
	 * Shrinks the face to half size and back over 2 × moveTime, while it turns to 361 degrees over
	 * 1 s. A range of 5, 3, or 1 and 2 picks the bomb, cross or thumb background and a pooled icon
	 * animation. Other ranges keep any earlier bg and animation. The score doubles on each call,
	 * so 100 becomes 200.
	 */
	public void upgrade() {
		if(show != null) {
			show.setOrigin(show.getWidth()/2, show.getHeight()/2);
			float time = moveTime;
			ScaleToAction s1 = Actions.scaleTo(0.5f, 0.5f, time);
			ScaleToAction s2 = Actions.scaleTo(1f, 1f, time);
			SequenceAction se = Actions.sequence(s1, s2);
			Action rotateto = Actions.rotateTo(361, 1);
			ParallelAction p = Actions.parallel(se, rotateto);
			
			show.addAction(p);
		}
		
		if(range == 5) {	
			bg = new MyImage(Assets.Trl[1]);
			setMyAnimationActor(BoardElm.getInstance().bombIconAniPool.obtain());
		}
		else if(range == 2) {
			bg = new MyImage(Assets.Trl[2]);
			setMyAnimationActor(BoardElm.getInstance().thumbIconAniPool.obtain());
		}
		else if(range == 1) {
			bg = new MyImage(Assets.Trl[2]);
			setMyAnimationActor(BoardElm.getInstance().thumbIconAniPool.obtain());
		}
		else if(range == 3) {
			bg = new MyImage(Assets.Trl[0]);
			setMyAnimationActor(BoardElm.getInstance().crossIconAniPool.obtain());
		}
			
		if(bg != null) {
			bg.setCenterPosition(getWidth()/2, getHeight()/2);
			addActorAt(0, bg);
		}
		if(animation != null) {
			addActor(animation);
			animation.play();
			animation.setLoop(true);
		}
		setScore(getScore()*2);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(attribute == ElementAttr.eElementAttr.BLOCK)
			attribute = ElementAttr.eElementAttr.BLOCK;
		
		// The icon position is reset on every frame, so it stays in the element's local space
		// however the element moves.
		if(animation != null)
			setMyAnimationRelativePosition();
		super.draw(batch, parentAlpha);
	}
	
	/**
	 * Returns true when a swap or fall callback fired this frame; after a swap fires, the fall
	 * check waits until the next frame.
	 */
	public synchronized boolean render(long gdxTime)
	{

		   if(overlappingCheck) {
			  overlappingCheck = false;
		  }
		
		if(moveFromTime != 0)
		{
			if(movePassTime >= moveTime*1000)
			{
			
				// The cells are saved before the fields are zeroed, and the callback runs last, so
				// anything it sets on this element survives.
				int t1 = row1;
				int t2 = co1;
				int t3 = row2;
				int t4 = co2;
				

				moveFromTime = 0;
				movePassTime = 0;
				row1 = 0;
				co1 = 0;
				row2 = 0;
				co2 = 0;
				BoardElm.getInstance().doEleMoveFnsResponse(t1, t2, t3, t4, bSwapBack);
				return true;
			}
			else
			{
				movePassTime += gdxTime-moveDelaTime;
				moveDelaTime = gdxTime;
			}
		}
		
		if(fallFromTime != 0)
		{
			// render never clears the fall state, so the fall callback fires on every frame until
			// cleanFallDownData zeros fallFromTime.
			if(fallPassTime >= fallTime*1000)
			{
				BoardElm.getInstance().doElesFallDownFnsResponse(gdxTime);
				return true;
			}
			else
			{
				fallPassTime += gdxTime-fallDelaTime;
				fallDelaTime = gdxTime;
			}
		}
		
		if(16 == status || 64 == status) {
			// fit a parabola through the start point and two random points, then move along it
			if(curveA == 0) {
				if((rowIndex+columnIndex)%2 == 0)
					direct = true;
				curveX1 = getX();
				curveY1 = getY();
				curveX2 = curveX1+MathUtils.random(2,12)*(direct?-1:1);
				curveY2 = curveY1+MathUtils.random(2,20);
				curveX3 = curveX1+MathUtils.random(40,120)*(direct?-1:1);
				curveY3 = curveY1;
				speedX = direct ? -speedX : speedX;
				
				curveB = ((curveY1-curveY3)*(curveX1*curveX1-curveX2*curveX2)-(curveY1-curveY2)*(curveX1*curveX1-curveX3*curveX3))/((curveX1-curveX3)*(curveX1*curveX1-curveX2*curveX2)-(curveX1-curveX2)*(curveX1*curveX1-curveX3*curveX3));
				curveA = (curveY1-curveY2-curveB*(curveX1-curveX2))/(curveX1*curveX1-curveX2*curveX2);
				curveC = curveY1-curveA*curveX1*curveX1-curveB*curveX1;
			}
				float curx = getX()+speedX;
				float y = curveA*curx*curx+curveB*curx+curveC;
				setPosition(curx, y);
		}
		
		return false;
	}
	
	public void pause() {
	}

	/**
	 * Clears the face's actions and rotation first, so any upgrade spin is dropped. One breathing
	 * cycle is 0.8 + 0.8 + 0.267 ≈ 1.87 s, and five cycles take about 9.3 s. A KING face is left
	 * alone.
	 */
	public void startScaleAni() 
	{
		if(attribute != ElementAttr.eElementAttr.KING) {
			show.setRotation(0);
			show.clearActions();
			float time = 0.8f;
			
			show.setOrigin(show.getWidth()/2, show.getHeight()/2);
			
			ScaleToAction s1 = Actions.scaleTo(0.85f, 0.85f, time);
			ScaleToAction s2 = Actions.scaleTo(1.2f, 1.2f, time);
			ScaleToAction s3 = Actions.scaleTo(1f, 1f, time/3);			
			SequenceAction sequence = Actions.sequence(s1, s2,s3);
			RepeatAction r = Actions.repeat(5, sequence);
			show.addAction(r);
		}
	}
	public void stopScaleAni() 
	{
		if(attribute != ElementAttr.eElementAttr.KING) {
			show.clearActions();
			if(show != null)
				show.setRotation(0);
			show.setPosition(0, 0);
			show.setScale(1);
		}
	}
	
	/**
	 * Uses the wall clock in ms, so this overload only fits when render is also driven by
	 * System.currentTimeMillis values.
	 */
	public void resume() 
	{
		long gdxTime = System.currentTimeMillis();
		resume(gdxTime);
	}
	
	/**
	 * Moving the last-frame stamps to now keeps the paused interval out of the accumulated move
	 * and fall times.
	 */
	public void resume(long gdxtime)
	{
		if(moveFromTime != 0) {
			moveDelaTime = gdxtime;
		}
		
		if(fallFromTime != 0) {
			fallDelaTime = gdxtime;
		}
	}

	float curveA = 0;
	float curveB = 0;
	float curveC = 0;
	float curveX1;
	float curveX2;
	float curveX3;
	float curveY1;
	float curveY2;
	float curveY3;
	boolean direct = false;
	/**
	 * Pixels per render call along x; its sign is flipped once, when the curve is fitted with
	 * direct set.
	 */
	float speedX = 5.5f;
}
