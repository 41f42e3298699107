/*
 * Runs one timed puzzle level. create builds a stage holding the background, the board, a toolbar
 * (level, score, best score and a pause button), a timer bar and a score bar. It then plays a
 * sliding level intro, and the end of that intro creates and starts the board. When the timer bar
 * runs out it calls timeoutTaskPre, which ends the level as over (negative score) or as complete,
 * and completion opens the GameCompleteScreen. The board and other screens feed back through
 * setScore, addPercent, addTime and addTimeStyle2. Retry and next level dispose the batch and
 * stage and rebuild everything through create.
 */
package com.game.screen;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.GameStatus;
import com.game.data.LevelItem;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyProgressBar;

public class PuzzleGameScreen extends BaseScreen {
	private static final String TAG = "NormalGameScreen";
	private SpriteBatch batch;
	private Stage stage;
	
	public MyProgressBar progressBarScore;
	private MyProgressBar progressBarTimer;
	/**
	 * Handed to the timer bar, which calls it when time runs out; that routes expiry into
	 * timeoutTaskPre.
	 */
	private MyTimeout timeoutHandle;
	private BoardElm board;
	private JewelsStarGame game;
	
	private MyNumberCombination levelNumbComb;
	private MyNumberCombination scoreNumbComb;
	private MyNumberCombination bestscoreNumbComb;
	
	private MyImageButton pause;
	private MyGroup  toolbar;
	
	private MyImage levelMove;
	private MyNumberCombination levelNumMove;
	
	private MyListItem itemSrc;
	/**
	 * Working copy of the chosen level, so score, star and lock changes made here alter this
	 * object's fields rather than itemSrc's.
	 */
	private MyListItem item;
	
	private GameStatus gameStatus;
	
	/**
	 * Static and set by each create call, so it always points at the most recently built puzzle
	 * screen; getInstance returns it.
	 */
	private static PuzzleGameScreen instance;
	private InputMultiplexer multiplexer;
	
	@Override
	public PuzzleGameScreen getInstance(){
		return instance;
	}
	
	public PuzzleGameScreen(final JewelsStarGame gamep,final MyListItem item) {
		create(gamep,item);
	}
	
	/**
	 * create current screen
	 * @param gamep
	 * @param item
	 */
	public void create(final JewelsStarGame gamep,final MyListItem item){
		instance = PuzzleGameScreen.this;
		
		game = gamep;
		itemSrc = item;
		// Rebuilds the item from the source's fields with 0 in the third constructor slot;
		// totalTime is not part of this call and is copied on the next line.
		this.item = new MyListItem(itemSrc.bLock, itemSrc.level, 0, itemSrc.bestScore, itemSrc.starCount, itemSrc.getX(), 
				itemSrc.getWidth(), itemSrc.getHeight(), itemSrc.style, itemSrc.elementTypeNum);
		this.item.totalTime = itemSrc.totalTime;
		
		batch = new SpriteBatch();
		stage = new Stage(mScreenW, mScreenH, false);

		final float toolbarH = 140;
		toolbar = new MyGroup();
		//pramater of toolbar
		toolbar.setPosition(0, stage.getHeight() - toolbarH);
		toolbar.setSize(stage.getWidth(), toolbarH);
		
		//pramater of game stage background
		Image bg = new Image(Assets.Trclassic);
		stage.addActor(bg);
		
		// Board is 454 wide, centred and then shifted right by a 10 inset. On a 480-wide stage, x
		// = (480-454)/2 + 10 = 23, and the board gets width 434 after 20 is taken off.
		final float boad_w = 454;
		final float boad_x = (stage.getWidth()-boad_w)/2 + 10;
		final float boad_y = 80 + 10;
		board = new BoardElm(gamep, this, boad_x, boad_y, boad_w-20, mScreenH, item.elementTypeNum);
		stage.addActor(board);
		
		timeoutHandle = new MyTimeout() {
			
			@Override
			public void timoutTaskRunnable(Actor thisActor,float deltaTimer) {
				timeoutTaskPre();
			}
		};
	
		MyImage bgProgressBarTimer = new MyImage(Assets.TrTimerBg);
		bgProgressBarTimer.setPosition((toolbar.getWidth()-bgProgressBarTimer.getWidth())/2, 0);
		
		toolbar.addActor(bgProgressBarTimer);
		
		// Used as the timer bar's x offset inside the toolbar.
		final float ptbW = 90;
		// The bar's full range is the level's totalTime.
		progressBarTimer = new MyProgressBar(
				ptbW,bgProgressBarTimer.getY()+(bgProgressBarTimer.getHeight()-Assets.Trtimer.getRegionHeight())/2,
				Assets.Trtimer.getRegionWidth(),
				Assets.Trtimer.getRegionHeight(), null, Assets.Trtimer, Assets.Trtimer,
				item.totalTime, 5, timeoutHandle, true);
		progressBarTimer.setPerChangeListener(new MyProgressBar.PerChangeListener() {
			public void perChangeTask(float per) {
			}
		});
		// Each warn call toggles the frame. The first call adds a board-sized "rect" image and
		// plays the warning sound, the next call removes it, so repeated calls make it blink with
		// the sound only on each add.
		progressBarTimer.setWarnListener(new MyProgressBar.PerChangeListener() {
			public void perChangeTask(float per) {
				// toggle the warning frame over the board
				if(stage.getRoot().findActor("rect")==null)
				{
					MyImage rect = new MyImage(Assets.Trrect);
					rect.setName("rect");
					rect.setPosition(board.getX(), board.getY());
					rect.setSize(board.getWidth(), board.getHeight());	
					stage.addActor(rect);
					 AudioMng.getInstance().playAudio("sfx_timewarning.ogg", false);
				}
				else
				{
					Actor re = stage.getRoot().findActor("rect");
				    stage.getRoot().removeActor(re);
				}
			}
		});
		toolbar.addActor(progressBarTimer);
		
		// Zero margin, so the score bar spans the whole screen width.
		final float ptsW = 0;
		// The y value comes from the timer bar's toolbar-local y, minus the timer height and 10.
		// The bar itself is added to the stage, not the toolbar.
		progressBarScore = new MyProgressBar(
				ptsW, progressBarTimer.getY()-progressBarTimer.getHeight()-10,
				mScreenW-ptsW*2, 14,
				Assets.Trtimebackground, Assets.Trtimer, Assets.Trtimer,
				0, 200, null, false);
		// The listener clears itself on its first call, so it fires at most once per bar.
		progressBarScore.setTimeoutListener(new MyTimeout() {

			@Override
			public void timoutTaskRunnable(Actor arg0, float per) {
				progressBarScore.setTimeoutListener(null);
			}
		});
		stage.addActor(progressBarScore);
		
		MyImage level = new MyImage(Assets.Trlevel);
		level.setPosition(20, toolbar.getHeight() - level.getHeight() - 10);
		toolbar.addActor(level);
		levelNumbComb = new MyNumberCombination(this.item.level, Assets.Arnumber, 3,
				level.getX() , toolbar.getHeight()/2 + 10, 80, Assets.Arnumber.getRegionHeight(), false);
		toolbar.addActor(levelNumbComb);

		MyImage score = new MyImage(Assets.Trscore);
		score.setPosition(120, level.getY());
		toolbar.addActor(score);
		scoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 5,
				score.getX(), toolbar.getHeight()/2  + 10,
				80, Assets.Arnumber.getRegionHeight(), true);
		toolbar.addActor(scoreNumbComb);
		
		MyImage best = new MyImage(Assets.Trbestscore);
		best.setPosition(260, level.getY());
		toolbar.addActor(best);
		bestscoreNumbComb = new MyNumberCombination(0, Assets.Arnumber, 5,
				best.getX(), toolbar.getHeight()/2 + 10,
				80, Assets.Arnumber.getRegionHeight(), true);
		toolbar.addActor(bestscoreNumbComb);
		
		pause = new MyImageButton(Assets.Trpause, Assets.Trpause_on);
		// Right-aligned with a 20 margin and centred vertically in the toolbar's upper half.
		pause.setPosition(mScreenW - 20 - Assets.Trpause.getRegionWidth(),
				toolbar.getHeight()/2 + (toolbar.getHeight()/2 - pause.getHeight())/2);
		pause.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Log.i(TAG, "handle -fsf> this.pause");
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				gamePause();
			}
		});
		toolbar.addActor(pause);
		
		stage.addActor(toolbar);
		
		// Intro: the level image starts just off the left edge, eases to just left of centre over
		// 1.5s, waits 0.5s, then eases back out. The number below mirrors this from the right
		// edge, so each sequence takes 3.5s.
		levelMove = new MyImage(Assets.Trlevel);
		//pramater of levelMove.setPosition
		levelMove.setPosition(-levelMove.getWidth(),(mScreenH-levelMove.getHeight())/2);
		Tween tween1 = Tween.to(levelMove, MoveTweenAccessor.X, 1.5f).ease(Circ.OUT).target(mScreenW/2-levelMove.getWidth()-10);
		Tween tween2 = Tween.to(levelMove, MoveTweenAccessor.X, 1.5f).ease(Circ.OUT).delay(0.5f).target(-levelMove.getWidth());
		Timeline.createSequence().push(tween1).push(tween2).start(tweenManager);

		levelNumMove = new MyNumberCombination(this.item.level, Assets.Arnumber, 2,
				mScreenW, mScreenH/2, 40, 20, false);
		Tween tween3 = Tween.to(levelNumMove, MoveTweenAccessor.X, 1.5f).ease(Circ.OUT).target(
				mScreenW/2+levelNumMove.getWidth()+10);
		Tween tween4 = Tween.to(levelNumMove, MoveTweenAccessor.X, 1.5f).ease(Circ.OUT).delay(0.5f).target(mScreenW);

		// the board is created once the level intro animation ends
		Timeline.createSequence().push(tween3).push(tween4).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
                gameCreate();
			}
		}).start(tweenManager);
		
		stage.addActor(levelMove);
		stage.addActor(levelNumMove);
		
		// Processors are asked in insertion order (screen, board, stage), so an earlier one that
		// consumes an event hides it from the later ones. The multiplexer is installed in show.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(board);
		multiplexer.addProcessor(stage);	
	}
	
	public Stage getStage(){
		return stage;
	}
	
	
	public void setScore(int score) {
		item.lastScore = score;
		scoreNumbComb.setNumber(item.lastScore);
	}

	public int getScore() {
		return item.lastScore;
	}
	
	public void addPercent(int pGap){
		progressBarScore.addPercent(pGap);
	}
	
	/**
	 * Converts the timer bar's toolbar-local x to stage coordinates by adding the toolbar offset.
	 * addTime uses this as its flight target.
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
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		super.render(delta);
		stage.act(delta);
		stage.draw();

		batch.begin();
		tweenManager.update(Gdx.graphics.getDeltaTime());
		
		board.render(batch);
		progressBarTimer.render(batch);
		progressBarScore.render(batch);

		batch.end();
	}

	@Override
	public void dispose() {
		batch.dispose();
		stage.dispose();
		board.destory();
		super.dispose();
	}

	/**
	 * A score below zero stops both bars, marks the game OVER and hands off to board.destoryPre.
	 * Any score of zero or more counts as a completed level.
	 */
	public void timeoutTaskPre() {
		if (getScore() < 0) {
			progressBarTimer.stop();
			progressBarScore.stop();
			setGameStatus(GameStatus.OVER);
			board.destoryPre();
		}
		else
		{
			runGameCompleteTask();
		}
	}

	@Override
	public void timeoutTask() {
		board.destory();
		game.setGameOverScreen(new GameOverScreen(game, this, false, item));
		game.setScreen(game.mGameOverScreen);
	}
	
	/**
	 * remove the time on the stage
	 */
	public void removeTimeImg(){
		Array<Actor> ators = stage.getRoot().getChildren();
		for(int i = 0; i < ators.size; i++){
			if(ators.get(i).getName()!=null&&ators.get(i).getName().equals("time")){
				stage.getRoot().removeActor(ators.get(i));
				break;
			}
		}					
	}
	
	/**
	 * add time with an animation flying to the timer bar
	 */
	public void addTime(float fromX,float fromY,final float DelaTime) {
		final Group timeGroup = new Group();
		timeGroup.setPosition(fromX, fromY);
		timeGroup.setName("time");
		MyImage timeImg0 = new MyImage(Assets.TrpTime[1]);
		MyImage timeImg1 = new MyImage(Assets.TrpTime[1]);
		timeImg1.setRotation(75);
		timeGroup.addActor(timeImg0);
		timeGroup.addActor(timeImg1);
		stage.addActor(timeGroup);
		
		Timeline.createParallel().beginParallel().push(Tween.to(timeGroup, MoveTweenAccessor.XY, 1.5f).target(getProgressBarX() + getProgressBarW() / 2, getProgressBarY())).setUserData(DelaTime)
        .setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				progressBarTimer.addTime((Float)(source.getUserData()));
				removeTimeImg();
			}
	
		}).start(tweenManager);
		
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
	}
	
	/**
	 * add time with a star effect animation
	 */
	public void addTimeStyle2(final float DelaTime) {
		final Group timeGroup = new Group();
		float fromX = (mScreenW - 120)/2;
		float fromY = mScreenH/2-60;
		timeGroup.setPosition(fromX, fromY);
		timeGroup.setName("time");
		MyImage timeImg0 = new MyImage(Assets.Trstareffect[0]);
		timeGroup.addActor(timeImg0);
		stage.addActor(timeGroup);
		
		Timeline.createParallel().beginParallel().push(Tween.to(timeGroup, MoveTweenAccessor.XY, 1.5f).target(timeGroup.getX()-60, timeGroup.getY()+120)).setUserData(timeGroup)
        .setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				progressBarTimer.addTime(DelaTime);
				stage.getRoot().removeActor(timeGroup);
			}
	
		}).start(tweenManager);
		
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
	}
	
	/**
	 * change the gamestatus for the BaseScreen
	 * @param status
	 */
	public void setGameStatus(GameStatus status) {
		gameStatus = status;
	}

	/**
	 * get the gamestatus from the BaseScreen
	 * @return
	 */
	public GameStatus getGameStatus() {
		return gameStatus;
	}

	/**
	 * Board creation reports back through the callback, so gameStart runs only after the board
	 * signals it is built.
	 */
	private void gameCreate() {
		setGameStatus(GameStatus.CREATE);
		board.setCreateCallBack(new BoardElm.CreatedCallBackTask() {
			@Override
			public void createdCallBackTaskRunnable() {
				gameStart();
			}
		});
		board.create();
	}

	/**
	 * Starting the bars here means timing begins only once the board is ready, not during the
	 * intro.
	 */
	private void gameStart() {
        setGameStatus(GameStatus.START);
	    board.start();
	    progressBarTimer.setStart(true);
	    progressBarScore.setStart(true);
	}

	/**
	 * Builds a new pause screen on every pause and switches to it.
	 */
	private void gamePause() {
		setGameStatus(GameStatus.PUASE);
	    board.pause();
	    game.setPauseScreen(new PauseScreen(game, this, item));
		game.setScreen(game.mPauseScreen);

	}

	/**
	 * Only resumes the board and resets status; the progress bars are not touched here.
	 */
	private void gameResume() {
		setGameStatus(GameStatus.START);
	    board.resume();
	}
	
	@Override
	public void gameRetry() {
		batch.dispose();
		stage.dispose();
		create(game, item);
	}
	
	@Override
	public void gameStartNextLevel() {
        MyListItem tmp = game.mListSeletorScreen.getNextLevelItem();
        	
        item.bLock = tmp.bLock;
        item.level = tmp.level;
        item.lastScore = tmp.lastScore;
        item.bestScore = tmp.bestScore;
        item.totalTime = tmp.totalTime;
        item.starCount = tmp.starCount;
        
        batch.dispose();
        stage.dispose();
        create(game, item);
	}
	
	/**
	 * unlock the next level
	 */
	public void saveGameLevelUp() {
		  MyListItem next = game.mListSeletorScreen.getNextLevelItem();
		  if(next != null)
		  {
			  next.bLock = false;

			  LevelItem item = new LevelItem();
			  item.level = next.level;
			  item.lock = next.bLock;
		  }
	}

	/**
	 * show the animation for level up
	 */
	public void showGameLevelUpAction() {
		final Group timeGroup = new Group();
		timeGroup.setPosition(board.getX() + (board.getWidth() - Assets.Trlevel.getRegionWidth()) / 2, board.getY() + board.getHeight() / 4);
		timeGroup.setName("LevelUp");
		MyImage timeImg0 = new MyImage(Assets.Trlevel);
		timeGroup.addActor(timeImg0);
	    stage.addActor(timeGroup);
		
	    Timeline.createParallel().beginParallel().push(Tween.to(timeGroup, MoveTweenAccessor.XY, 1.5f).target(timeGroup.getX() - 100, timeGroup.getY() + 100))
		.setCallback(new TweenCallback() {		
			 @Override
			 public void onEvent(int type, BaseTween<?> source) {
				 removeTimeImg();
			     stage.getRoot().removeActor(stage.getRoot().findActor("LevelUp"));
			}

	     }).push(Tween.to(timeGroup, MoveTweenAccessor.SCALE, 1.5f).target(3.5f, 3.5f)).push(Tween.to(timeGroup, MoveTweenAccessor.ALPHA, 1.5f).target(0.5f))
	     .start(tweenManager);
		
		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
		
		// Drops any pending score-bar listener so it cannot fire after the level-up.
		progressBarScore.setTimeoutListener(null);
	
	}

    /**
     * runGameCompleteTask()
     */
	 @Override
     public void runGameCompleteTask() {
		
        gameComplete();
	
    }
	 
    /**
     * when the time is up with a non-negative score, the level is complete
     */
 	public void gameComplete() {

		   LevelItem level = new LevelItem();
		   level.level = item.level;
		   level.totalTime = item.totalTime;
		   level.score = item.lastScore;
		   // A second star for beating the old best, so it is counted before the best is raised.
		   item.starCount = 1;
		   item.starCount = (item.starCount +(item.lastScore > item.bestScore? 1 : 0));
		   level.starNum = item.starCount;

		   item.bestScore = item.bestScore > level.score ? item.bestScore : level.score ;
		   level.bestscore = item.bestScore;
		   
		   item.bLock = true;
		   level.lock = true;

           // Both bars stop before the screen change, so no further timer callbacks fire.
           progressBarTimer.stop();
           progressBarScore.stop();
     	   setGameStatus(GameStatus.COMPLETE);

		   board.destory();
		   game.setGameCompleteScreen(new GameCompleteScreen(game,this, true, item));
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
		super.resume();
		gameResume();
	}

	@Override
	public void show() {
		super.show();

		board.show();
		gameResume();
		Gdx.input.setInputProcessor(multiplexer);
		Log.i(TAG, "show()");
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {
		
	}
}
