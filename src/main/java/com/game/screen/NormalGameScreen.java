/*
 * Runs one level of a match game as a libGDX screen in one of two modes chosen by
 * MainMenuScreen.getNormalGameMode(): a timed mode with a timer bar, a score bar and level, score
 * and best-score numbers, or a moves mode with a move counter, per-element collect targets and a
 * three-star progress bar. create builds every actor and plays an intro with Universal Tween
 * Engine timelines: "ready"/"go" slides in timed mode, or a target popup in moves mode. The intro
 * ends in gameCreate, which asks BoardElm to build the board and calls gameStart from the board's
 * callback. The board and this screen share the gameStatus field, while gameStatustmp holds the
 * status that gameResume restores after a pause. A level ends through timeoutTaskPre followed by
 * timeoutTask, through doCheckGameStatus in moves mode, or through gameComplete, each of which
 * switches to a result screen.
 */
package com.game.screen;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.bankey.plugin.SDKAgent;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.data.ElementMoveAndTarget;
import com.game.data.ElementTarget;
import com.game.data.GameStatus;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.data.MyPoint;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyBitmapFontActor;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyNumberFontActor;
import com.game.ui.MyProgressBar;
import com.game.ui.MyProgressBarStar;

import java.util.ArrayList;
import java.util.List;

public class NormalGameScreen extends BaseScreen{
	private static final String TAG = "NormalGameScreen";

	/**
	 * Set by each create call, so getInstance returns the screen most recently built or rebuilt.
	 */
	private static NormalGameScreen instance;
	private Image bg; //游戏背景
	/** TOP 消除版 */
	private MyGroup toolbar;
	/**
	 * Exists only in timed mode; it stays null in moves mode, so every use outside that mode must
	 * be null-checked.
	 */
	public MyProgressBar progressBarScore;
	/**
	 * Built only in timed mode; the getProgressBar getters, addTimeStyle2 and
	 * showBringDownWormsTips dereference it without a check.
	 */
	private MyProgressBar progressBarTimer;
	private MyNumberCombination scoreNumbComb;
	private MyNumberCombination bestscoreNumbComb;
	private MyNumberCombination levelNumbComb;
	/** TOP 自定义消除版 */
	private MyProgressBarStar progressBarStar;
	/**
	 * Built only in moves mode; addMoveCount and the stage-coordinate lookups depend on it.
	 */
	MyBitmapFontActor moveNumberCombination;
	
	private BoardElm board;
	
	private MyImageButton pause;
	private MyImage tip1;
	private MyImage tip2;
	private MyImage goMove;
	private MyImage readyMove;
	private InputMultiplexer multiplexer;
	private JewelsStarGame game;
	private GameStatus gameStatus;
	/**
	 * Status to return to when gameResume runs: every phase change writes it, and gamePause
	 * captures the live status here before overwriting it with PUASE.
	 */
	private GameStatus gameStatustmp;
	/**
	 * Counts gamePause calls since the last create, which resets it to 0.
	 */
	private int pauseNum = 0;
	private MyListItem item;
	private MyListItem itemSrc; // 这个是MainMenu里指向ListItem Actor本身
	/**
	 * Handler the timer bar runs when time runs out; it ends the level as OVER.
	 */
	private MyTimeout timeoutHandle;
	/**
	 * Moves left and per-target totals/counts for the level. In moves mode create replaces the
	 * list entry with a fresh copy whose counts are reset, so play never changes the shared level
	 * data.
	 */
	private ElementMoveAndTarget moveAndTarget = null;
	/**
	 * The three lists are parallel and indexed by target position, matching the group named with
	 * that same index in the toolbar.
	 */
	private ArrayList<MyBitmapFontActor> labelArrayList = new ArrayList<MyBitmapFontActor>();
	private ArrayList<MyImage> collectImageList = new ArrayList<MyImage>();
	private ArrayList<MyPoint> collectPointList = new ArrayList<MyPoint>();
	/**
	 * Elements still flying toward their targets; doCheckGameStatus waits for this to reach 0
	 * before ending a moves level.
	 */
	private int flyElementCount = 0;
	/**
	 * Set to 1 when create finds a moves/targets entry whose level matches the current one.
	 */
	int mode = 0;
	private List<ClickListener> listers = new ArrayList<ClickListener>();
	/**
	 * Makes the video-ad offer happen at most once. create does not reset it, so it stays set
	 * through retries on the same screen object.
	 */
	boolean hasWatchVideo = false;
	private MyGroup targetPop;
	/**
	 * Timestamp of the last low-move warning toggle in render, which spaces toggles at least 500
	 * ms apart.
	 */
	long delaTime = 0;

	@Override
	public NormalGameScreen getInstance() {
		return instance;
	}
	
	/**
	 * Delegates to create so gameRetry and gameStartNextLevel can rebuild the same screen object
	 * in place.
	 */
	public  NormalGameScreen(final JewelsStarGame gamep,final MyListItem item){		
		create(gamep, item);
	}
	
	/**
	 * Builds the whole level. Run again on retry or next level, it clears the stage and resets
	 * counters; for a first entry the stage.clear has nothing to remove.
	 */
	public void create(final JewelsStarGame gamep,final MyListItem item){
		JewelsStarGame.printGameHeap("NormalGameScreen create before");
		instance = this;
		pauseNum = 0;
		flyElementCount = 0;
		targetPop = null;
		this.game = gamep;
		this.itemSrc = item;
		// Works on a separate MyListItem built from the given one, so this round's score, stars
		// and lock changes land on the copy; totalTime is copied on the next line.
		this.item = new MyListItem(item.bLock, item.level, 0, item.bestScore, item.starCount, 
				item.getX(), item.getWidth(), item.getHeight(), item.style, item.elementTypeNum);
		this.item.totalTime = item.totalTime;
		// The banner call has to run on the Android UI thread; the static flag makes it happen
		// once per process, not once per level.
		game.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!JewelsStarActivity.showBanner) {
					SDKAgent.showBanner(game.activity);
					JewelsStarActivity.showBanner = true;				
				}
			}
		});
		//多次进入情况清理stage，目前为重新开始时候进入，首次进入为空且下面首句代码无作用
		this.stage.clear();

		// Looked up by list position; in moves mode the loop below may replace it with a copy
		// matched on the entry's level field instead.
		moveAndTarget = MyLevelPre.getIntanse().getElementMoveAndTarget().get(item.level);

		bg = new Image(Assets.Trgamebg);
		//board
		float x = (this.stage.getWidth() - 454) / 2;
		float y = 80;
		if(!JewelsStarActivity.bFilterModel())
			y += 24;
		x += 13;
		y += 14;
		board = new BoardElm(gamep,this, x, y, 
				454 - 13 * 2, 
				mScreenH - y, item.elementTypeNum);
		
		pause = new MyImageButton(Assets.Trpause, Assets.Trpause_on);		
		// Top-right corner with a 20 px right margin and 10 px top margin; on the other model type
		// the button sits flush with the top edge.
		pause.setPosition(mScreenW - 20 - Assets.Trpause.getRegionWidth(), mScreenH - pause.getHeight() - 10);
		if(!JewelsStarActivity.bFilterModel())
			pause.setPosition(mScreenW - 20 - Assets.Trpause.getRegionWidth(), mScreenH - pause.getHeight());
		pause.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				gamePause();
			}
			});
		
		// Toolbar is 140 px tall, or 120 px when bFilterModel() is false; moves mode resizes it
		// again further down.
		float toolbarH = 140;
		if(!JewelsStarActivity.bFilterModel())
			toolbarH -= 20;
		toolbar = new MyGroup();
		if(MainMenuScreen.getNormalGameMode()){
			toolbar.setPosition(0, stage.getHeight() - toolbarH);
			toolbar.setSize(stage.getWidth(), toolbarH);
			timeoutHandle = new MyTimeout() {
				public void timoutTaskRunnable(Actor thisActor, float percent) {
					timeoutTaskPre(GameStatus.OVER);
				}
			};

			MyImage bgProgressBarTimer = new MyImage(Assets.TrTimerBg);
			bgProgressBarTimer.setPosition((toolbar.getWidth() - bgProgressBarTimer.getWidth()) / 2.0f, 0.0f);
			toolbar.addActor(bgProgressBarTimer);
			
			x = 90;
			progressBarTimer = new MyProgressBar(x - 2, 
					bgProgressBarTimer.getY() + (bgProgressBarTimer.getHeight()
							- Assets.Trtimer.getRegionHeight()) / 2.0f - 1.0f,
					Assets.Trtimer.getRegionWidth() + 5, Assets.Trtimer.getRegionHeight(), 
					null, Assets.Trtimer, Assets.Trtimeless, item.totalTime, 15,
					timeoutHandle, true);
			progressBarTimer.setPerChangeListener(new MyProgressBar.PerChangeListener() {
				public void perChangeTask(float per) {
				}
			});
			// Each warning call toggles the full-screen "rect" overlay: it is added (with a sound)
			// if absent and removed if present, so repeated calls make it blink.
			progressBarTimer.setWarnListener(new MyProgressBar.PerChangeListener() {
				public void perChangeTask(float per) {
					if( stage.getRoot().findActor("rect") == null ){
						MyImage rect = new MyImage(Assets.Trrect);
						rect.setName("rect");
						// The overlay only shows: touches go through it to the pause button.
						rect.setTouchable(Touchable.disabled);
						rect.setPosition(0, 0);
						rect.setSize(stage.getWidth(), stage.getHeight());
						stage.addActor(rect);
						AudioMng.getInstance().playAudio("sfx_timewarning.ogg", false);
					} else {
						Actor re = stage.getRoot().findActor("rect");
						stage.getRoot().removeActor(re);
					}
				}
			});
			toolbar.addActor(progressBarTimer);

			/** 分数进度条 */
			x = 120 - 120;
			progressBarScore = new MyProgressBar(x, 
					progressBarTimer.getY() - progressBarTimer.getHeight() - 10, 
					mScreenW - 2*x, 14, 
					Assets.Trtimebackground,  Assets.Trtimer, Assets.Trtimer,/*高亮分数条*/
					/*需要高亮到的值*/0, 200, null, false);
			toolbar.addActor(progressBarScore);
			progressBarScore.setTimeoutListener(new MyTimeout() {
				@Override
				public void timoutTaskRunnable(Actor thisActor, float per) {
					
				}
			});
			
			MyImage level = new MyImage(Assets.Trlevel);
			level.setPosition(20, toolbar.getHeight() - level.getHeight() -10);
			if(!JewelsStarActivity.bFilterModel())
				level.setPosition(20, toolbar.getHeight() - level.getHeight());
			toolbar.addActor(level);
			// The two branches differ only in the number's vertical offset (+20 or +13 above the
			// toolbar middle), matching the label moves made for the model type.
			if(!JewelsStarActivity.bFilterModel()){
				levelNumbComb = new MyNumberCombination(this.item.level + 1, Assets.Arnumber, 3 ,
						level.getX() - 8, toolbar.getHeight() / 2 + 20,	80, Assets.Arnumber.getRegionHeight(), false);
			}
			else{
				levelNumbComb = new MyNumberCombination(this.item.level + 1, Assets.Arnumber, 3 ,
					level.getX() - 8, toolbar.getHeight() / 2 + 13,	80, Assets.Arnumber.getRegionHeight(), false);
			}

			toolbar.addActor(levelNumbComb);
			
			MyImage score = new MyImage(Assets.Trscore);
			score.setPosition(130, level.getY());
			toolbar.addActor(score);
			if(!JewelsStarActivity.bFilterModel()){
				scoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 8 ,
					score.getX() - 10, toolbar.getHeight() / 2 + 20, 80, 
					Assets.Arnumber.getRegionHeight(), true);
			}
			else{
				scoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 8 ,
					score.getX() - 10, toolbar.getHeight() / 2 + 13, 80, 
					Assets.Arnumber.getRegionHeight(), true);
			}
			toolbar.addActor(scoreNumbComb);
			
			MyImage bestscore = new MyImage(Assets.Trbestscore);
			bestscore.setPosition(260, level.getY());
			toolbar.addActor(bestscore);
			if(!JewelsStarActivity.bFilterModel()){
				bestscoreNumbComb = new MyNumberCombination(item.bestScore, Assets.Arnumber, 8, 
						bestscore.getX() - 15, toolbar.getHeight() / 2 + 20, 
						80, Assets.Arnumber.getRegionHeight(), false);
			}
			else{
				bestscoreNumbComb = new MyNumberCombination(item.bestScore, Assets.Arnumber, 8, 
					bestscore.getX() - 15, toolbar.getHeight() / 2 + 13, 
					80, Assets.Arnumber.getRegionHeight(), false);
			}

			toolbar.addActor(bestscoreNumbComb);
		}else{
			toolbar.setPosition(0, stage.getHeight() - toolbarH);
			toolbar.setSize(stage.getWidth(), toolbarH);
			
			//步数与收集目标
			ArrayList<ElementMoveAndTarget> arrayList = MyLevelPre.getIntanse().getElementMoveAndTarget();
			
			int i;
			// Finds the entry whose level field equals this level and deep-copies it, so counts
			// and moves can change freely. If none matches, moveAndTarget remains the entry found
			// by position.
			for (i = 0; i < arrayList.size(); i++) {
				if(this.item.level == arrayList.get(i).level){
					mode = 1;
					moveAndTarget = new ElementMoveAndTarget(arrayList.get(i).level, arrayList.get(i).move);
					for (int j = 0; j < arrayList.get(i).targets.size(); j++) {
						ElementTarget tmpElementTarget = new ElementTarget(
								arrayList.get(i).targets.get(j).attr,
								arrayList.get(i).targets.get(j).total, arrayList.get(i).targets.get(j).getBeforeTarget());
						moveAndTarget.targets.add(tmpElementTarget);
					}
					break;
				}
			}
			//图片代码
			toolbarH = Assets.Trkuang.getRegionHeight()  + 18;
			toolbar.setPosition(0, stage.getHeight() - toolbarH);
			toolbar.setSize(stage.getWidth(), toolbarH);
			MyImage tbBg = new MyImage(Assets.Trkuang);
			tbBg.setPosition(0, toolbar.getHeight() - tbBg.getHeight());
			toolbar.addActor(tbBg);
			//进度条 代码
			MyImage jindutiao1 = new MyImage(Assets.Trjindutiao1);
			jindutiao1.setPosition((toolbar.getWidth() - jindutiao1.getWidth()) / 2.0f, 0.0f);
			
			moveNumberCombination = new MyNumberFontActor("data/move_count.fnt", Assets.Trfnt_move_count, moveAndTarget.move, true);
			moveNumberCombination.setCenterPosition(50, 60);
			toolbar.addActor(moveNumberCombination);
			
			//目标值改变标签
			labelArrayList.clear();
			collectImageList.clear();
			collectPointList.clear();
			// Both operands are int, so the quotient is truncated before becoming a float: 3
			// targets give 92, not 92.67. A target list with no entries throws ArithmeticException
			// here.
			float gapx = 278 / moveAndTarget.targets.size();
			float tmp_y = 35.0f;
			float tmp_x = 105.0f;
			for (i = 0; i < moveAndTarget.targets.size(); i++) {
				moveAndTarget.targets.get(i).count = 0;
				MyGroup tmpGroup = new MyGroup();
				// Each target group is centred in its share of the 278-px strip starting at x 105.
				// With 2 targets (gapx 139), group 0 sits at 144.5 and group 1 at 283.5.
				tmpGroup.setPosition(i * gapx + tmp_x + gapx / 2.0f - 30.0f, tmp_y);
				// The name is the target index; addCollectElement finds the group by it to add the
				// "got it" mark.
				tmpGroup.setName("" + i);
				MyBitmapFontActor bf = new MyBitmapFontActor("data/collect_count.fnt",Assets.Trfnt_collect_count, "" + moveAndTarget.targets.get(i).total);
				bf.setCenterPosition(30.0f, 5.0f);
				tmpGroup.addActor(bf);
				labelArrayList.add(bf);
				
				ElementAttr eleImage = new ElementAttr(moveAndTarget.targets.get(i).attr);
				eleImage.setPosition(5.0f, 8.0f);
				eleImage.setScale(0.6f);
				// Tile targets are drawn at 0.45 rather than 0.6; updateToolBarCollectData must
				// use the same base scale so its squash animation ends at the right size.
				if(moveAndTarget.targets.get(i).attr == ElementAttr.eElementAttr.TILE1 ||
						moveAndTarget.targets.get(i).attr == ElementAttr.eElementAttr.TILE2 ||
						moveAndTarget.targets.get(i).attr == ElementAttr.eElementAttr.TILE3)
					eleImage.setScale(0.45f);
				// Origin is taken from the scaled size so the squash animation pivots near the
				// shown icon's centre.
				eleImage.setOrigin(eleImage.getWidth() * eleImage.getScaleX() / 2, 
						eleImage.getHeight() * eleImage.getScaleY() / 2);
				tmpGroup.addActor(eleImage);
				collectImageList.add(eleImage);
				collectPointList.add(new MyPoint(20, 24) );
				
				toolbar.addActor(tmpGroup);
			}
			//进度条
			progressBarStar = new MyProgressBarStar(jindutiao1.getX(), jindutiao1.getY(), Assets.Trjindutiao2.getRegionWidth(), 
					Assets.Trjindutiao2.getRegionHeight(), 
					Assets.Trjindutiao1, Assets.Trjindutiao2, null, 100, 10, null, false);
			// Started at 1 on the 0–100 scale that updateProgressBarStar writes.
			progressBarStar.start();
			progressBarStar.setPercent(1.0f);
			toolbar.addActor(progressBarStar);
			// Places three stars so that star i's right edge lies at (i+1)/3 of the bar width,
			// marking the thresholds updateProgressBarStar uses. The y offset lifts each star by
			// its height difference from the bar.
			float star_x = progressBarStar.getX() +  Assets.Trjindutiao2.getRegionWidth() / 3 - Assets.Trstar.getRegionWidth();
			for(i = 0; i < 3; i++){
				MyImage star = new MyImage(Assets.Trstar);
				star.setPosition(star_x + Assets.Trjindutiao2.getRegionWidth() * i / 3, 
						progressBarStar.getY() + 5 - (Assets.Trstar.getRegionHeight() - Assets.Trjindutiao2.getRegionHeight()) );
				toolbar.addActor(star);
			}
		}
		
		//准备动画
		readyMove = new MyImage(Assets.Trready);
		// Starts fully off-screen left. tween1 slides it in to just left of centre over 1.5 s and
		// plays "go" when it arrives; tween2 waits 0.5 s and slides it back out.
		readyMove.setPosition(-readyMove.getWidth(), (mScreenH - readyMove.getHeight()) / 2);
		Tween tween1 = Tween.to(readyMove, MoveTweenAccessor.X, 1.5f)
				.ease(Circ.OUT).setCallback(new TweenCallback(){
					public void onEvent(int type, BaseTween<?> source) {
						AudioMng.getInstance().playAudio("go.ogg", false);	
					}
				})
				.target(mScreenW / 2 - readyMove.getWidth() - 10);	
		AudioMng.getInstance().playAudio("ready.ogg", false);	
		Tween tween2 = Tween.to(readyMove, MoveTweenAccessor.X, 0.5f)
				.ease(Circ.OUT)
				.delay(0.5f)
				.target(- readyMove.getWidth());	

		final Timeline readymoveTimeline = Timeline.createSequence()
		        .push(tween1)
		        .push(tween2);	
		
		
		
		//go
		goMove = new MyImage(Assets.Trgo);
		// Mirror of the ready image from the right edge. The two sequences are started together,
		// so they run side by side.
		goMove.setPosition(mScreenW, (mScreenH - goMove.getHeight()) / 2);
		Tween tween3 = Tween.to(goMove, MoveTweenAccessor.X, 1.5f)
		.ease(Circ.OUT)
		.target(mScreenW / 2 + 10);
		Tween tween4 = Tween.to(goMove, MoveTweenAccessor.X, 0.5f)
				.ease(Circ.OUT)
				.delay(0.5f)
				.target(mScreenW);	
		final Timeline gomoveTimeline = Timeline.createSequence()
		        .push(tween3)
		        .push(tween4).setCallback(new TweenCallback() {
					public void onEvent(int type, BaseTween<?> source) {
						// Level 0 shows the first tutorial tip and waits for a tap in touchDown;
						// every other level goes straight into board creation.
						if(item.level == 0){
							showClearAllBlocksTips();
							setGameStatus(GameStatus.TIPS1);
							gameStatustmp = GameStatus.TIPS1;
						}
						else
							gameCreate();
					}
		});
		if(MainMenuScreen.getNormalGameMode()){
			readymoveTimeline.start(tweenManager);
			gomoveTimeline.start(tweenManager);
		} else {
			// Moves mode: the target popup slides in from the left after 0.5 s, stays 1.5 s,
			// slides out right, and then its callback removes it, clears the field and starts the
			// board.
			targetPop = createTargetPop(item.level);
			targetPop.setTouchable(Touchable.enabled);
			stage.addActor(targetPop);
			
			Timeline.createSequence().push(
					Tween.to(targetPop, MoveTweenAccessor.X, 0.5f).ease(Back.OUT)
							.delay(0.5f).target(0)
					).push(
							Tween.to(targetPop, MoveTweenAccessor.X, 0.5f).ease(Back.OUT)
							 .delay(1.5f).target(mScreenW)
							)
					.setUserData(targetPop).setCallback(
							new TweenCallback() {
			            	
			            	public void onEvent(int type, BaseTween<?> source) {
			            		((Actor)source.getUserData()).remove();
			            		AudioMng.getInstance().playAudio("go.ogg", false);
			            		NormalGameScreen.this.targetPop = null;
			    				gameCreate();
			    				
			            	}
			            	
			            }).start(this.tweenManager);
			
			// Placed off-screen after start(); the tween engine reads start values only once a
			// tween's delay has passed, so this is the position the slide-in begins from.
			targetPop.setX(-mScreenW);
			targetPop.addListener(new ClickListener(){
				@Override
				public void clicked (InputEvent event, float x, float y) {
					
				}
				public boolean touchDown (InputEvent event, float x,
						float y, int pointer, int button) {
					return super.touchDown(event, x, y, pointer, button);
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					// Kills every running tween, including the automatic dismiss timeline, so its
					// callback cannot also remove the popup and call gameCreate a second time.
					tweenManager.killAll(); 
					
					Actor shadow = targetPop.findActor("shadow");
					shadow.addAction(Actions.fadeOut(0.01f));
					Timeline.createSequence().push(
							Tween.to(targetPop, MoveTweenAccessor.X, 0.5f).ease(Back.OUT)
							 .target(mScreenW)
							)
					.setUserData(targetPop).setCallback(
							new TweenCallback() {
			            	public void onEvent(int type, BaseTween<?> source) {
			            		((Actor)source.getUserData()).remove();
			                	AudioMng.getInstance().playAudio("go.ogg", false);
			                    		NormalGameScreen.this.targetPop = null;
			    				gameCreate();
			    				
			            	}
		            }).start(NormalGameScreen.this.tweenManager);;
				}
				
			});
		}
		
		// Filled in show(), which runs each time this screen becomes current.
		multiplexer = new InputMultiplexer();      
		
		// READYGO lasts for the intro; gameCreate replaces it once the intro finishes or the popup
		// is tapped.
		setGameStatus(GameStatus.READYGO);
		gameStatustmp = GameStatus.READYGO;
	}
	
	public Stage getStage(){
		return stage;
	}
	
	/**
	 * Builds a full-screen group with a fully transparent shadow and a centred panel listing each
	 * target's icon and "x" + total. It reads moveAndTarget, so it must run after create has
	 * settled that field.
	 */
	private MyGroup createTargetPop(int level){
		MyGroup targetPop = new MyGroup();
		targetPop.setName("targetPop");
		targetPop.setPosition(0, 0);
		targetPop.setSize(mScreenW, mScreenH);
		MyImage img = new MyImage(Assets.Trshadow);
		img.setSize(mScreenW, mScreenH);
		
		img.setColor(img.getColor().r,img.getColor().g, img.getColor().b, 0);
		targetPop.addActor(img);
		img.setName("shadow");
		MyGroup target = new MyGroup();
		target.setName("target");
		targetPop.addActor(target);
		
		MyImage bg = new MyImage(Assets.Trtarget);
		target.addActor(bg);
		target.setSize(bg.getWidth(), bg.getHeight());
		target.setPosition((mScreenW - target.getWidth()) / 2,
				(mScreenH - target.getHeight()) / 2);
		ElementMoveAndTarget move = moveAndTarget;
		float f = target.getHeight() / 2f + 52f;
		float gap_x = 183f;
		int col = 1;
		// Column count and spacing by target count: 1 target uses one 183-px column, 2 or 4 use
		// two 91-px columns, and 3, 5 or 6 use three 61-px columns. Any other count keeps the
		// single-column defaults.
		if(move.targets.size() == 2 || move.targets.size()  == 4){
			gap_x = 91f;
			col = 2;
		}
		if( move.targets.size() == 3 || move.targets.size() == 5
				 || move.targets.size() == 6 ){
			gap_x = 61f;
			col = 3;
		}
		float gap_y = 183f;
		if(move.targets.size() > 3){
			gap_y = 91f;
		}
		for(int i = 0; i < move.targets.size(); i++){
			ElementAttr attr = new ElementAttr(move.targets.get(i).attr);
			// Grid cell from index: column i % col, row i / col. With 4 targets, i = 2 lands at x
			// = 50 + 45.5 = 95.5, one 91-px row below the first.
			float x = 50f + gap_x / 2 + i % col * gap_x;
			float y = bg.getHeight() - 45f - gap_y / 2 - i/col * gap_y;
			attr.setCenterPosition(x, y);
			attr.setScale(0.65f);
			target.addActor(attr);
			
			MyBitmapFontActor collectNum = new MyBitmapFontActor("data/collect_count.fnt", Assets.Trfnt_collect_count, "x" + move.targets.get(i).total );
			collectNum.setCenterPosition( x - 10, y - 45 );
			target.addActor(collectNum);
		}
		return targetPop;
	}
	
	@Override
	public void setScore(int score){
		item.lastScore = score;
		if(scoreNumbComb != null)
			scoreNumbComb.setNumber(item.lastScore);		
	}
	
	@Override
	public int getScore(){
		return item.lastScore;
	}
	
	@Override
	public void addPercent(int pGap){
		if(progressBarScore != null)
		progressBarScore.addPercent(pGap);
	}
	
	/**
	 * Stage coordinates of the timer bar, found by adding the toolbar's offset to the bar's
	 * position inside the toolbar.
	 */
	public float getProgressBarX(){
		return progressBarTimer.getX() + toolbar.getX();
	}
	
	public float getProgressBarY(){
		return progressBarTimer.getY() + toolbar.getY();
	}
	
	public float getProgressBarW(){
		return progressBarTimer.getWidth();
	}
	
	@Override
	public void render(float arg0) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render(arg0);
		// An exception thrown while actors act is logged instead of ending the frame, so drawing
		// continues.
		try{
			this.stage.act(arg0);
		}catch(Exception e){

			Log.e(TAG, "NormalGameScreen" + e.toString());
		}
		this.stage.draw();
       // After the stage draws, a second batch pass updates tweens and draws the board and bars
       // over the stage actors.
       SpriteBatch batch = this.stage.getSpriteBatch();
       batch.begin();
       tweenManager.update(Gdx.graphics.getDeltaTime());
       board.render(batch);
     
       if(progressBarTimer != null)
       progressBarTimer.render(batch);
       if(progressBarScore != null)
       progressBarScore.render(batch);
       
       if(!MainMenuScreen.getNormalGameMode()){
			// In moves mode, with fewer than 3 moves left and targets unmet, this toggles the
			// warning overlay at most every 500 ms, giving a blink with a period of about 1 s.
			if( getMoveCount() < 3 && !bCollectFinish()
					&& System.currentTimeMillis() > delaTime + 500 ){
				delaTime = System.currentTimeMillis();
				timeoutWarn();
			}
       }
       batch.end();
	}
	
	@Override
	public void dispose() {
		if(moveNumberCombination != null){
			moveNumberCombination.dispose();
		}
		if(labelArrayList != null){
			for (int i = 0; i < labelArrayList.size(); i++) {
				labelArrayList.get(i).dispose();
			}
		}
		board.destory();
	}
	
	@Override
	public void timeoutTaskPre(GameStatus ret){	
		if(progressBarTimer != null)
			progressBarTimer.stop();
		if(progressBarScore != null)
			progressBarScore.stop();
		setGameStatus(ret);
		board.destoryPre();
	}
	
	@Override
	public void timeoutTask(){			
		if (gameStatus == GameStatus.OVER) {
			board.destory();
			game.setGameOverScreen(new GameOverScreen(game, this, false, this.item));
			game.setScreen(game.mGameOverScreen);
		} else if(gameStatus == GameStatus.COMPLETE){
			runGameCompleteTask();
		}		
	}
	
	/**
	 * Same exit as the OVER branch of timeoutTask, but without checking the status first.
	 */
	public void goToFailWin(){
		board.destory();
		game.setGameOverScreen(new GameOverScreen(game, this, false, this.item));
		game.setScreen(game.mGameOverScreen);
	}
	
	/**
	 * Removes only the first root child named "time", not necessarily the one whose animation just
	 * ended; each finished flight removes one.
	 */
	public void removeTimeImg() {
		Array<Actor> ators = stage.getRoot().getChildren();
		for (int i = 0; i < ators.size; i++) {
			if (ators.get(i).getName() != null
					&& ators.get(i).getName().equals("time")) {
				stage.getRoot().removeActor(ators.get(i));
				break;
			}
		}
	}
	
	/**
	 * First level-0 tip. It is placed and moved to the vertical middle in 0.2 s; touchDown
	 * dismisses it while the status is TIPS1.
	 */
	public void showClearAllBlocksTips() {
		tip1 = new MyImage(Assets.Trtip1);
		tip1.setPosition(0, (mScreenH - tip1.getWidth()) / 2);

		Tween tween1 = Tween.to(tip1, MoveTweenAccessor.Y, 0.2f)
				.target(mScreenH / 2);
		// 创建一个时间轴对象timeline，timeline可以将多个tween对象按照队列、并行等方式组织起来，形成动画序列。这里创建了一个队列，将对象添加到时间轴队列中去。
		Timeline.createSequence().push(tween1).start(tweenManager);

		stage.addActor(tip1);
	}
	
	@Override
	public void showBringDownWormsTips() {
		tip2 = new MyImage(Assets.Trtip2);
		tip2.setPosition(0, (mScreenH - tip1.getWidth()) / 2);

		setGameStatus(GameStatus.TIPS2);
		gameStatustmp = GameStatus.TIPS2;
		Tween tween1 = Tween.to(tip2, MoveTweenAccessor.Y, 0.2f)
				.target(mScreenH / 2);
		// 创建一个时间轴对象timeline，timeline可以将多个tween对象按照队列、并行等方式组织起来，形成动画序列。这里创建了一个队列，将对象添加到时间轴队列中去。
		Timeline.createSequence().push(tween1).start(tweenManager);

		stage.addActor(tip2);
		progressBarTimer.stop();
	}
	
	@Override
	public void addTime(float fromX, float fromY, final float DelaTime){
		Group timeGroup = new Group();
		timeGroup.setPosition(10 + fromX, fromY);
		timeGroup.setName("time");

		MyImage timebg = new MyImage(Assets.TrpTime[0]);
		MyImage timeImg0 = new MyImage(Assets.TrpTime[1]);
		timeImg0.setPosition(timebg.getWidth() / 2 - timeImg0.getWidth(), timebg.getHeight() / 2);
		MyImage timeImg1 = new MyImage(Assets.TrpTime[1]);
		timeImg1.setPosition(timebg.getWidth() / 2 - timeImg0.getWidth(), timebg.getHeight() / 2);
		timeImg1.setRotation(75);
		timeGroup.addActor(timebg);
		timeGroup.addActor(timeImg0);
		timeGroup.addActor(timeImg1);
		stage.addActor(timeGroup);
		if(progressBarTimer != null){
			Timeline.createParallel()
			.beginParallel()
				.push(Tween.to(timeGroup, MoveTweenAccessor.XY, 1.5f)
				.target(getProgressBarX() + getProgressBarW() / 2, getProgressBarY()))
				.setUserData(DelaTime)
				.setCallback(new TweenCallback() {
				
					public void onEvent(int type, BaseTween<?> source) {
					progressBarTimer.addTime((Float)source.getUserData());
					
					removeTimeImg();
				}
				
			}).start(tweenManager);
		}
		
		AudioMng.getInstance().playAudio("addtime.ogg", false);	
	}
	
	@Override
	public void addTimeStyle2(final float DelaTime){
		final Group timeGroup = new Group();
		float fromX = (mScreenW - 120 ) / 2f;
		float fromY = mScreenH / 2 - 60;
		timeGroup.setPosition(fromX, fromY);
		timeGroup.setName("time");

		MyImage timeImg0 = new MyImage(Assets.Trstareffect[0]);
		timeGroup.addActor(timeImg0);
		stage.addActor(timeGroup);
		Timeline.createParallel()
		.beginParallel()
			.push(Tween.to(timeGroup, MoveTweenAccessor.XY, 1.5f)
			.target(timeGroup.getX() - 60 , timeGroup.getY() + 120))
			.setUserData(timeGroup)
			.setCallback(new TweenCallback() {
			
				public void onEvent(int type, BaseTween<?> source) {
				progressBarTimer.addTime(DelaTime);
				
				stage.getRoot().removeActor(timeGroup);
			}
			
		}).start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);	
	}
	
	public void setGameStatus(GameStatus status){
		gameStatus = status;
	}
	
	@Override
	public GameStatus getGameStatus(){
		return gameStatus;
	}
	
	/**
	 * The callback is registered before board.create so the board can call gameStart once it
	 * finishes building.
	 */
	private void gameCreate(){	
		setGameStatus(GameStatus.CREATE);
		gameStatustmp = GameStatus.CREATE;
		board.setCreateCallBack(new BoardElm.CreatedCallBackTask() {
			public void createdCallBackTaskRunnable() {
				gameStart();
			}
		});
		board.create();
	}
	
	private void gameStart(){	
		// Enters START and sets the board and whichever bars exist running.
		setGameStatus(GameStatus.START);
		gameStatustmp = GameStatus.START;
		board.start();
		if(progressBarTimer != null)
			progressBarTimer.setStart(true);
		if(progressBarScore != null)
			progressBarScore.setStart(true);
	}
	
	private void gamePause() {
		// The live status is saved before being overwritten with PUASE, so gameResume (called from
		// show on return) can restore it.
		pauseNum++;
		gameStatustmp = getGameStatus();
		setGameStatus(GameStatus.PUASE);
		board.pause();
		game.setPauseScreen(new PauseScreen(game,this, this.item));
		game.setScreen(game.mPauseScreen);	
	}
	
	public void popupWatchVideoAdScreen() {
		// Sets the flag first so doCheckGameStatus never offers the ad again. gameStatustmp is
		// left as it was, so resuming restores the status saved at the last phase change or pause.
		Log.w("yyyyyyyyyy", "popupWatchVideoAdScreen")  ;
		hasWatchVideo = true  ;
		
		setGameStatus(GameStatus.PUASE);
		board.pause() ;
		game.setWatchVideoAdScreen(new WatchVideoAdPopupScreen(game, this, this.item) );
		game.setScreen(game.mWatchVideoAdScreen) ;
	}
	
	@Override
	public int getPauseNum(){
		Log.i(TAG, "pauseNum = "+pauseNum);
		return pauseNum;
	}
	
	/**
	 * show() calls this too, so the status is restored whenever this screen becomes current again.
	 */
	public void gameResume(){
		setGameStatus(gameStatustmp);
		board.resume();
	}
	
	@Override
	public void gameRetry(){
		// Kills pending tweens so callbacks from the old intro or flights cannot act on the
		// rebuilt level. create then copies this.item again, so itemSrc becomes that copy.
		tweenManager.killAll();
		create(this.game, this.item);
	}
	
	@Override
	public void gameStartNextLevel(){
		// As in gameRetry, callbacks of the last level's timelines must not reach the next one.
		tweenManager.killAll();
		// Copies the next level's data into the existing item and rebuilds the screen with it.
		MyListItem tmp = game.mListSeletorScreen.getNextLevelItem();
		item.bLock = tmp.bLock;
		item.level = tmp.level;
		item.lastScore = tmp.lastScore;
		item.bestScore = tmp.bestScore;
		item.totalTime = tmp.totalTime;
		item.starCount = tmp.starCount;
		item.elementTypeNum = ListSeletorScreen.getElementTypeNum(item.level);
		// Splits the level list into four equal bands, one style per band: if listSize were 100,
		// level 60 would get style 60 / 25 = 2.
		item.style = tmp.level / (Constants.listSize / 4);	
		create(this.game, this.item);
	}
	
	/**
	 * Maps total collected against total required onto 0–100. Up to the requirement the bar
	 * reaches 1/3, then rises to 2/3 at 1.5× and to full at 2×. Example: total 10, collected 15
	 * gives 1.5·2/3 − 1/3 ≈ 0.667, shown as 66.7. With no targets, both sums are 0, no branch
	 * before the last applies, and the bar goes straight to full.
	 */
	public void updateProgressBarStar(){
		int dstCount = 0;
		int collectedCount = 0;
		float progress = 0.0f;
		for(int i = 0; i < moveAndTarget.targets.size(); i++){
			dstCount += moveAndTarget.targets.get(i).total;
			collectedCount += moveAndTarget.targets.get(i).count;
		}
		
		if(collectedCount < dstCount){
			progress = (collectedCount / 3.0f) / dstCount;
		} else if(collectedCount < dstCount * 1.5f) {
			progress = collectedCount * 1.0f / dstCount * 2.0f / 3.0f - 0.33333334f;
		} else if(collectedCount < dstCount * 2.0f){
			progress = collectedCount * 1.0f / dstCount * 2.0f / 3.0f - 0.33333334f;
		} else {
			progress = 1.0f;
		}
		if(progressBarStar != null)
			progressBarStar.setPercent(progress * 100f);
	}

	/** 刷新目标值的Collect显示元素数据信息 */
	public void updateToolBarCollectData(){
		// Each label shows the count still needed, or an empty string once the target is met:
		// total 10 and count 7 shows "3", and count 12 shows "". Only labels whose text changed
		// get the squash animation.
		for(int i = 0; i < moveAndTarget.targets.size(); i++){
			String text = labelArrayList.get(i).getText();
			int target_need = moveAndTarget.targets.get(i).total - moveAndTarget.targets.get(i).count;
			String dst = "";
			if(target_need > 0)
				dst += (moveAndTarget.targets.get(i).total - moveAndTarget.targets.get(i).count);
			
			if(!text.equals(dst)){
				labelArrayList.get(i).setText(dst);
				MyImage img = collectImageList.get(i);
				float time = 0.085f;
				float srcScale = 0.6f;
				if(moveAndTarget.targets.get(i).attr == ElementAttr.eElementAttr.TILE1 ||
						moveAndTarget.targets.get(i).attr == ElementAttr.eElementAttr.TILE2 ||
						moveAndTarget.targets.get(i).attr == ElementAttr.eElementAttr.TILE3)
					srcScale = 0.45f;
				// Squash-and-stretch in four 0.085-s steps around the icon's base scale, ending
				// exactly at that base scale.
				ScaleToAction s1 = Actions.scaleTo(1.05f * srcScale, 0.65f * srcScale, time);
				ScaleToAction s2 = Actions.scaleTo(0.65f * srcScale, 0.95f * srcScale, time);			
				ScaleToAction s3 = Actions.scaleTo(0.9f * srcScale, 0.75f * srcScale, time);
				ScaleToAction s_end = Actions.scaleTo(1.0f * srcScale, 1.0f * srcScale, time);
				SequenceAction sequence = Actions.sequence(s1, s2, s3, s_end);
				img.addAction(sequence);
			}
		}
		// Every collect update ends by checking whether the level has been won or lost.
		this.doCheckGameStatus();		
	}
	@Override
	public void doCheckGameStatus(){
		// Once every target is met the warning overlay goes away, even while moves remain.
		boolean bFinish = bCollectFinish();
		if(bFinish){
			removeTimeoutWarn();
		}
		// The level ends only when no moves remain and no collected elements are still flying, so
		// elements already on their way can still complete the targets. Failure offers one
		// rewarded video if SDKAgent reports one ready; otherwise the level ends as OVER.
		if(moveAndTarget.move == 0 && getFlyElementCount() == 0){
			if(bFinish){
				timeoutTaskPre(GameStatus.COMPLETE);
			}else {
				
				Log.w("yyyyyyyyyy", "hasWatchVideo="+hasWatchVideo);
				
				Log.w("yyyyyyyyyy", "SDK.canPlayVideo="+SDKAgent.hasVideo("main"));
				
				if(!hasWatchVideo && SDKAgent.hasVideo("main") ) {					
								popupWatchVideoAdScreen();					
				}
				else
					timeoutTaskPre(GameStatus.OVER);
				
			}
		}	
		
	}
	
	/**
	 * True when every target's count has reached its total; an empty target list counts as
	 * finished.
	 */
	public boolean bCollectFinish(){
		boolean ret = true;
		for(int i = 0; i < moveAndTarget.targets.size(); i++){
			if(moveAndTarget.targets.get(i).count < moveAndTarget.targets.get(i).total){
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	/** 刷新数据显示 */
	public void updateToolBarMoveData(){
		// Updates the move number and plays a pulse: it grows to 1.4× while nudging up-left, then
		// returns over 0.2 s. Clearing actions first stops pulses from stacking.
		if(moveNumberCombination != null){
			moveNumberCombination.setText("" + moveAndTarget.move);
			moveNumberCombination.clearActions();
			ScaleToAction s1 = Actions.scaleTo(1.4f, 1.4f, 0.2f);
			MoveToAction m1 = Actions.moveTo(moveNumberCombination.getX() - 3, moveNumberCombination.getY() + 4, 0.2f);
			ParallelAction p1 = Actions.parallel(s1, m1);
			ScaleToAction s2 = Actions.scaleTo(1.0f, 1.0f, 0.2f);
			MoveToAction m2 = Actions.moveTo(moveNumberCombination.getX(), moveNumberCombination.getY(), 0.2f);
			ParallelAction p2 = Actions.parallel(s2, m2);
			SequenceAction  se = Actions.sequence(p1, p2);
			moveNumberCombination.addAction(se);
		}
	}
	
	@Override
	public int getMoveCount(){
		return moveAndTarget.move;
	}
	
	@Override
	public void setMoveCount(int move){
		int tmp = moveAndTarget.move;
		moveAndTarget.move = move;
		moveAndTarget.move = moveAndTarget.move < 0 ? 0: moveAndTarget.move;
		if(tmp != moveAndTarget.move)
			updateToolBarMoveData();
	}
	
	public void addMoveCount(int move){
		
		// A large, faint copy of the bonus appears mid-screen and flies toward the move counter
		// while shrinking from 6× to 1× and fading in. When the timeline ends, its text is parsed
		// back into the number of moves to add.
		MyBitmapFontActor bFontActor = new MyBitmapFontActor("data/ngame/move_count.fnt", Assets.Trfnt_move_count, "" + move);
		bFontActor.setScale(6.0f);
		bFontActor.setCenterPosition(mScreenW / 2, mScreenH/ 2);
		Color c = bFontActor.getColor();
		c.a = 0.2f;
		bFontActor.setColor(c);
		stage.addActor(bFontActor);
		
		Vector2 dst = localToStageCoordinates(moveNumberCombination, new Vector2());
		Vector2 src = localToStageCoordinates(bFontActor, new Vector2());
		
		// The actor moves left and up by these absolute distances, so this assumes the counter
		// sits up and to the left of the screen centre.
		float x_gap = Math.abs(dst.x - src.x) - 10;
		float y_gap = Math.abs(dst.y - src.y);
		
		Timeline.createParallel()
		.beginParallel()
			.push( Tween.to(bFontActor, MoveTweenAccessor.XY, 1.0f)
					.target(bFontActor.getX() - x_gap,
							bFontActor.getY() + y_gap))
			.setUserData(bFontActor)
			.setCallback(new TweenCallback() {
			
				public void onEvent(int type, BaseTween<?> source) {
				
				MyBitmapFontActor tmp = (MyBitmapFontActor)source.getUserData();
				String aString = tmp.getText().substring(0);
				// 将字符串转换为整型
				int n = Integer.parseInt(aString, 10);
				setMoveCount(getMoveCount() + n);
				tmp.remove();
				tmp.dispose();
				tmp = null;
			}
			
		}).push( Tween.to(bFontActor, MoveTweenAccessor.SCALE, 1.0f)
				.target(1, 1))
			.push( Tween.to(bFontActor, MoveTweenAccessor.ALPHA, 0.5f)
				.target(1))
			.start(tweenManager);
		
	}
	
	/**
	 * Linear search for whether the attribute is one of this level's targets.
	 */
	public boolean isCollectElement(ElementAttr.eElementAttr attr){
		boolean ret = false;
		for(int i = 0; i < moveAndTarget.targets.size(); i++){
			if(moveAndTarget.targets.get(i).attr == attr){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	@Override
	public void addCollectElement(ElementAttr.eElementAttr attr, int count){
		// Updates only the first target with this attribute. When this addition crosses the total
		// from below it adds the "got it" mark to the target's group and refreshes the label font.
		// Counts may pass the total, which raises the star bar further; an attribute that is not a
		// target changes nothing.
		for(int i = 0; i < moveAndTarget.targets.size(); i++){
			if(moveAndTarget.targets.get(i).attr == attr){
				if(moveAndTarget.targets.get(i).count < moveAndTarget.targets.get(i).total
						&& moveAndTarget.targets.get(i).count + count >= moveAndTarget.targets.get(i).total
						){
					MyImage yeah = new MyImage(Assets.Trget);
					yeah.setPosition(20, 10);
					MyGroup group = (MyGroup)toolbar.findActor("" + i);
					group.addActor(yeah);
					labelArrayList.get(i).updateBitmapFont("data/collect_count.fnt", Assets.Trfnt_collect_count);
				}
				
				moveAndTarget.targets.get(i).count += count;
				int count1 = moveAndTarget.targets.get(i).count;
				updateToolBarCollectData();
				updateProgressBarStar();
				break;
			}
		}
	}

	public void setFlyElementCount(int n) {
		flyElementCount = n;
	}
	
	/**
	 * Logs every read; doCheckGameStatus reads it on each check.
	 */
	public int getFlyElementCount() {
		Log.i(TAG, "flyElementCount"+flyElementCount);
		return flyElementCount;
	}
	
	public void addFlyElementCount(int n) {
		flyElementCount += n;
	}
	/** 根据实时的tollbar的位置来计算整个舞台坐标系下的坐标 */
	@Override
	public Vector2 localToStageCoordinates(Actor dst, Vector2 localCoords){
		Actor parent = dst;
		
		while(parent != null){
			localCoords.x += parent.getX();
			localCoords.y += parent.getY();
			parent = parent.getParent();
		}
		return localCoords;
	}

	@Override
	public float getTargetCollectElementX(ElementAttr.eElementAttr attr) {
		float x = 0;
		for(int i = 0; i < moveAndTarget.targets.size(); i++){
			if(moveAndTarget.targets.get(i).attr == attr){
				Vector2 tmp = localToStageCoordinates(labelArrayList.get(i), new Vector2());
				x = tmp.x;
				break;
			}
		}
		return x;
	}

	@Override
	public float getTargetCollectElementY(ElementAttr.eElementAttr attr) {
		float x = 0;
		for(int i = 0; i < moveAndTarget.targets.size(); i++){
			if(moveAndTarget.targets.get(i).attr == attr){
				Vector2 tmp = localToStageCoordinates(labelArrayList.get(i), new Vector2());
				x = tmp.y;
				break;
			}
		}
		return x;
	}
  
	// 闪烁
	public void timeoutWarn(){
		// Same toggle as the timer bar's warning listener: it adds the non-touchable overlay with
		// a sound if absent and removes it if present, so repeated calls make it blink.
		if( stage.getRoot().findActor("rect") == null ){
			MyImage rect = new MyImage(Assets.Trrect);
			rect.setName("rect");
			rect.setTouchable(Touchable.disabled);
			rect.setPosition(0, 0);
			rect.setSize(stage.getWidth(), stage.getHeight());
			stage.addActor(rect);
			AudioMng.getInstance().playAudio("sfx_timewarning.ogg", false);	
		} else {
			Actor re = stage.getRoot().findActor("rect"); 
			stage.getRoot().removeActor(re);
		}
	}
	
	public void removeTimeoutWarn(){
		// Removes the overlay only if present, so calling it with no warning showing is harmless.
		if( stage.getRoot().findActor("rect") != null ){
			Actor re = stage.getRoot().findActor("rect"); 
			stage.getRoot().removeActor(re);
		}
	}
	
	/** 保存等级数据 */
	public void saveGameLevelUp(){
		
		// Unlocks the next list item in memory and saves only its lock flag for the current mode;
		// nothing happens when there is no next item.
		MyListItem next = game.mListSeletorScreen.getNextLevelItem();
		if(next != null) {
			next.bLock = false;
			LevelItem item = new LevelItem();
			item.level = next.level;
			item.lock = next.bLock;
			MyLevelPre.getIntanse().changeLevelItemSingle(item, MyLevelPre.LOCK, item.lock, MainMenuScreen.getNormalGameMode());
		}
	}
	
	/** 显示升级动画 */
	public void showGameLevelUpAction(){
		// The level image grows to 3.5×, fades to half alpha and drifts up-left over 1.5 s. The
		// callback, set on the timeline, removes a "time" group and this "LevelUp" group when it
		// ends.
		Group timeGroup = new Group();
		timeGroup.setPosition(board.getX() + (board.getWidth() - Assets.Trlevel.getRegionWidth())/ 2, 
				board.getY() + board.getHeight() / 4);
		timeGroup.setName("LevelUp");
		MyImage timeImg0 = new MyImage(Assets.Trlevel);
		timeGroup.addActor(timeImg0);
		stage.addActor(timeGroup);
		Timeline.createParallel()
		.beginParallel()
			.push(Tween.to(timeGroup, MoveTweenAccessor.XY, 1.5f)
			.target(timeGroup.getX() - 100 , timeGroup.getY() + 100))
			.setCallback(new TweenCallback() {

				public void onEvent(int type, BaseTween<?> source) {
				removeTimeImg();
				stage.getRoot().removeActor(
						stage.getRoot().findActor("LevelUp"));
			}
			
		})
		.push(Tween.to(timeGroup, MoveTweenAccessor.SCALE, 1.5f)
				.target(3.5f, 3.5f))
		.push( Tween.to(timeGroup, MoveTweenAccessor.ALPHA, 1.5f)
				.target(0.5f))
		.start(tweenManager);
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
		// Uses progressBarScore without a null check, so this belongs to timed mode.
		progressBarScore.setTimeoutListener(null);
	}
	
	@Override
	public void runGameCompleteTask(){
		gameComplete();
	}

	@Override
	public MyListItem getCurrentLevel(){
		return item;
	}

	/**
	 * Timed mode: the timer bar's remaining percent, capped at 100, is graded with thresholds that
	 * drop for each quarter of the level list. If listSize were 100, level 60 uses 40/15, so 35 %
	 * left earns 2 stars. Moves mode: the star bar percent is truncated and divided by 33, so 66.7
	 * gives 66 / 33 = 2 and 100 gives 3.
	 */
	public int caluCompleteStarNum(MyListItem level){
		int star;
		if(MainMenuScreen.getNormalGameMode()){
			float percent = 0;
			if(progressBarTimer != null){
				percent = progressBarTimer.getPercent();
			}
			
			if(percent >= 100){
				percent = 100;
			}

			if(level.level > (Constants.listSize / 4) * 3){
				if(percent > 30){
					star = 3;
				} else if(percent > 10){
					star = 2;
				}else{
					star = 1;
				}
			}else if(level.level > (Constants.listSize / 4) * 2 ){
				if(percent > 40){
					star = 3;
				} else if(percent > 15){
					star = 2;
				}else{
					star = 1;
				}
			}else if(level.level > (Constants.listSize / 4) * 1 ){
				if(percent > 50){
					star = 3;
				} else if(percent > 30){
					star = 2;
				}else{
					star = 1;
				}
			}else{
				if(percent > 60){
					star = 3;
				} else if(percent > 40){
					star = 2;
				}else{
					star = 1;
				}
			}
		} else {
			float percent = progressBarStar.getPercent();
			star = (int)percent / (100 / 3);
		}
		
		return star;
	}
	
	public void gameComplete(){
		// Persists the result for the current mode, then unlocks and saves the next level's
		// record. After that it stops the bars, tears down the board and opens the completion
		// screen with this round's data.
		LevelItem level = new LevelItem();
		level.level = item.level;
		level.totalTime = item.totalTime;
		level.score = item.lastScore;
		item.starCount = caluCompleteStarNum(item);
		// Stars earned before stay saved; the result screen shows this round's.
		level.starNum = Math.max(item.starCount, MyLevelPre.getIntanse().getLevelItem(item.level, MainMenuScreen.getNormalGameMode()).starNum);
		// The best score only goes up: the higher of the stored best and this round's score is
		// kept.
		item.bestScore = Math.max(item.bestScore, level.score);
		level.bestscore = item.bestScore;
		item.bLock = false;
		level.lock = false;
		MyLevelPre.getIntanse().changeLevelItem(level, MainMenuScreen.getNormalGameMode());
		LevelItem nextLevel = MyLevelPre.getIntanse().getLevelItem(level.level + 1, MainMenuScreen.getNormalGameMode());
		nextLevel.lock = false;
		MyLevelPre.getIntanse().changeLevelItem(nextLevel, MainMenuScreen.getNormalGameMode());
		if(progressBarTimer != null)
			progressBarTimer.stop();
		if(progressBarScore != null)
			progressBarScore.stop();
		setGameStatus(GameStatus.COMPLETE);
		board.destory();
		game.setGameCompleteScreen(new GameCompleteScreen(game, this,  true, this.item));
		game.setScreen(game.mGameCompleteScreen);		
		AudioMng.getInstance().playAudio("sfx_pass.ogg", false);	
	}
	
	@Override
	public void pause() {
		gamePause();
		super.pause();
	}
	
	@Override
	public void resume() {
		// Restores the status saved by the last pause.
		super.resume();
		gameResume();
	}
	
	@Override
	public void show() {
		// Re-adds actors in drawing order on every show: background first, then toolbar, board,
		// intro images and pause button, with the target popup on top while it still exists.
		stage.clear();	
		stage.addActor(bg);
		stage.addActor(toolbar);
		stage.addActor(board);
		stage.addActor(readyMove);
		stage.addActor(goMove);
		stage.addActor(pause);
		if(targetPop != null)
			stage.addActor(targetPop);
		board.show();
				
		gameResume();
		
		// Order sets priority: this screen sees input first (tutorial taps and the back key), then
		// the stage's UI, then the board.
		multiplexer.clear();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(board);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
	}
	
	@Override
	public void hide() {
		super.hide();
		Gdx.input.setCatchBackKey(false);
	}
	
	@Override
	public boolean isLoad() {
		return false;
	}	
	
	@Override
	public void unload() {	
	}

	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		// On level 0, taps during a tip are consumed here so they never reach the stage or board.
		// gameCreate changes the status from TIPS1, so a later tap does not run it again.
		if(item.level == 0 ){
			if(getGameStatus() == GameStatus.TIPS1){
				gameCreate();
				
				Tween.to(tip1, MoveTweenAccessor.Y, 0.5f).target(0)
					.setCallback(new TweenCallback() {
				public void onEvent(int type, BaseTween<?> source) {
					if(tip1 != null)
					tip1.remove();
				}}).start(tweenManager);			
				return true;
			}else if(getGameStatus() == GameStatus.TIPS2){
				// Dismissing the second tip restarts the timer that showBringDownWormsTips stopped
				// and resumes play, once the slide-out finishes.
				Tween.to(tip2, MoveTweenAccessor.Y, 0.5f).target(0)
					.setCallback(new TweenCallback() {
				public void onEvent(int type, BaseTween<?> source) {
					tip2.remove();
					progressBarTimer.start();
					setGameStatus(GameStatus.START);
				}}).start(tweenManager);
				return true;
			}
		}
		
		return super.touchDown(x, y, pointer, button);
	}
	
	@Override
    public boolean keyUp(int keycode) {
        // Only the Android back key is handled; it pauses the game just like the pause button.
        if(keycode == Input.Keys.BACK) {
        	return back();
        } 
        return false;
    }
    
    @Override
	public boolean back() {
    	AudioMng.getInstance().playAudio("sfx_click.ogg", false);
		gamePause();
		return true;
    }

}
