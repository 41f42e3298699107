/*
 * Runs one timed level of a tile-matching game on a libGDX Stage, with a background, a board, a
 * top toolbar (timer, level, score and best-score readouts, pause button) and a full-width score
 * bar. Construction plays a slide-in level banner on tweenManager; when its timeline ends,
 * gameCreate builds the board, whose callback calls gameStart to set START and start both bars.
 * When the timer runs out it calls timeoutTaskPre, which stops the bars, sets OVER and prepares
 * board teardown; timeoutTask later switches to the game-over screen. gameStatus is the shared
 * state that other screens read through getGameStatus. Time bonuses fly a group named "time"
 * across the stage and add time to the timer when they arrive.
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
import com.badlogic.gdx.graphics.GL20;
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
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyProgressBar;

public class BlockGameScreen extends BaseScreen {

	/**
	 * Log tag for the Log.i calls in the pause handler and show().
	 */
	private static final String TAG = "NormalGameScreen";

	private SpriteBatch batch;
	/**
	 * Static handle to the most recently built screen; create reassigns it on every call,
	 * gameRetry included, so getInstance returns the latest.
	 */
	private static BlockGameScreen instance;

	@Override
	public BlockGameScreen getInstance() {
		return instance;
	}

	private JewelsStarGame game;
	private Stage stage;

	private MyImage levelMove;
	private MyNumberCombination levelNumMove;

	private MyGroup toolbar;

	public MyProgressBar progressBarScore;

	private MyListItem item;
	private MyListItem itemSrc;

	private MyNumberCombination scoreNumbComb;
	private MyNumberCombination levelNumbComb;
	private MyNumberCombination bestscoreNumbComb;

	private MyProgressBar progressBarTimer;
	private GameStatus gameStatus;

	private BoardElm board;
	private MyImageButton pause;
	private InputMultiplexer multiplexer;

	private MyTimeout timeoutHandle;

	/**
	 * The caller's item is only used by create to carry elementTypeNum; create then replaces the
	 * field with a new MyListItem.
	 */
	public BlockGameScreen(JewelsStarGame gamep, MyListItem item) {
		this.item = item;
		create(gamep);
	}

	public void create(JewelsStarGame gamep) {

		instance = this;
		
		game = gamep;

		MyLevelPre.getIntanse();

		item.elementTypeNum = 7;

		// From here on item is a new object built from literal arguments plus the count of 7 set
		// just above, and every later use of item in this class reads this object.
		item = new MyListItem(false, 21, 88, 55, 2, 0, 0, 0, 0,
				item.elementTypeNum);

		// Passed to progressBarTimer below as its total.
		item.totalTime = 90;

		batch = new SpriteBatch();

		stage = new Stage(mScreenW, mScreenH, false);

		// The toolbar is anchored to the top edge: its y is stage height minus 140.
		float toolbarH = 140;

		toolbar = new MyGroup();
		toolbar.setPosition(0, stage.getHeight() - toolbarH);
		toolbar.setSize(stage.getWidth(), toolbarH);

		Image bg = new Image(Assets.Trclassic);
		stage.addActor(bg);

		/** hint: 创建board */
		float x2 = (stage.getWidth() - 454) / 2 + 13;
		float y2 = 80 + 14;
		// A 454-wide frame is centred and inset by 13 on each side, e.g. a 480-wide stage gives x
		// = (480 - 454) / 2 + 13 = 26 and width 428.
		board = new BoardElm(gamep, this, x2, y2, 454 - 13 * 2, mScreenH,
				item.elementTypeNum);

		// Handed to progressBarTimer, so running out of time leads to timeoutTaskPre.
		timeoutHandle = new MyTimeout() {

			@Override
			public void timoutTaskRunnable(Actor thisActor, float per) {
				timeoutTaskPre();
			}
		};

		/** hint: 创建时间轴 */
		MyImage bgProgressBarTimer = new MyImage(Assets.TrTimerBg);
		bgProgressBarTimer.setPosition((toolbar.getWidth() - bgProgressBarTimer
				.getWidth()) / 2, 0);
		toolbar.addActor(bgProgressBarTimer);

		// The timer bar sits at x 90 and is centred vertically in its background: y = bg.y +
		// (bgHeight - regionHeight) / 2.
		x2 = 90;
		progressBarTimer = new MyProgressBar(
				x2,
				bgProgressBarTimer.getY()
						+ (bgProgressBarTimer.getHeight() - Assets.Trtimer
								.getRegionHeight()) / 2,
				Assets.Trtimer.getRegionWidth(), Assets.Trtimer
						.getRegionHeight(), null, Assets.Trtimer,
				Assets.Trtimeless, item.totalTime,
				5, timeoutHandle, true);

		progressBarTimer.setPerChangeListener(new MyProgressBar.PerChangeListener() {

			@Override
			public void perChangeTask(float per) {

			}

		});

		// Toggles a full-screen warning overlay each time the timer warns
		progressBarTimer.setWarnListener(new MyProgressBar.PerChangeListener() {

			@Override
			public void perChangeTask(float per) {

				// The overlay is looked up by the name "rect": one warning adds it and plays the
				// sound, the next removes it, so successive warnings make it flash and the sound
				// plays only on the adding calls.
				if (stage.getRoot().findActor("rect") == null) {
					MyImage rect = new MyImage(Assets.Trrect);
					rect.setName("rect");
					rect.setPosition(0, 0);
					rect.setSize(stage.getWidth(), stage.getHeight());

					stage.addActor(rect);

					AudioMng.getInstance().playAudio("sfx_timewarning.ogg",
							false);
				} else {
					Actor re = stage.getRoot().findActor("rect");
					stage.getRoot().removeActor(re);
				}

			}

		});

		toolbar.addActor(progressBarTimer);

		/** hint: 创建进度条 */

		x2 = 0;
		// Placed 10 below the timer bar's bottom edge; it spans the full width because x2 is 0 and
		// the width is mScreenW - 2 * x2.
		progressBarScore = new MyProgressBar(x2, progressBarTimer.getY()
				- progressBarTimer.getHeight() - 10, mScreenW - x2 * 2, 14,
				Assets.Trtimebackground, Assets.Trtimer, Assets.Trtimer, 0,
				200, null, false);

		progressBarScore.setTimeoutListener(new MyTimeout() {

			@Override
			public void timoutTaskRunnable(Actor thisActor, float per) {

			}

		});

		stage.addActor(progressBarScore);
		/** hint: 创建关卡提示 */

		MyImage level = new MyImage(Assets.Trlevel);
		level.setPosition(20, toolbar.getHeight() - level.getHeight()
				- 10);
		toolbar.addActor(level);

		// Shows item.level + 1, so level 0 displays as 1.
		levelNumbComb = new MyNumberCombination(item.level + 1, Assets.Arnumber,
				3, level.getX(), toolbar.getHeight() / 2 + 10, 80,
				Assets.Arnumber.getRegionHeight(), false);

		toolbar.addActor(levelNumbComb);

		/** hint: 创建分数提示 */
		MyImage score = new MyImage(Assets.Trscore);
		score.setPosition(120, level.getY());
		toolbar.addActor(score);

		scoreNumbComb = new MyNumberCombination(0, Assets.Arnumber,
				5, score.getX(), toolbar.getHeight() / 2 + 10, 80,
				Assets.Arnumber.getRegionHeight(), true);

		toolbar.addActor(scoreNumbComb);
		
		MyImage best = new MyImage(Assets.Trbestscore);
		best.setPosition(260, level.getY());
		toolbar.addActor(best);

		bestscoreNumbComb = new MyNumberCombination(0, Assets.Arnumber,
				5, best.getX(), toolbar.getHeight() / 2 + 10, 80,
				Assets.Arnumber.getRegionHeight(), true);

		toolbar.addActor(bestscoreNumbComb);		

		/** hint: 创建暂停按钮 */
		pause = new MyImageButton(Assets.Trpause, Assets.Trpause_on);
		// Right-aligned 20 from the edge and centred in the toolbar's upper half: y = h/2 + (h/2 -
		// buttonH)/2, e.g. h 140 and button 50 give 70 + 10 = 80.
		pause.setPosition(mScreenW - 20
				- Assets.Trpause.getRegionWidth(), toolbar.getHeight()
				/ 2
				+ (toolbar.getHeight() / 2 - pause.getHeight()) / 2);
		pause.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Log.i(TAG, "handle -fsf> this.pause");

				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				gamePause();
			};
		});
		toolbar.addActor(pause);

		stage.addActor(toolbar);

		/** hint: 创建关卡tween动画 */
		levelMove = new MyImage(Assets.Trlevel);
		// The banner starts fully off the left edge, slides to just left of centre, then after a
		// 0.5 delay slides back off the left.
		levelMove.setPosition(-levelMove.getWidth(),
				(mScreenH - levelMove.getHeight()) / 2);

		Tween tween1 = Tween
				.to(levelMove, 1, 1.5f)
				.ease(Circ.OUT)
				.target(mScreenW / 2 - levelMove.getWidth() - 10);

		Tween tween2 = Tween.to(levelMove, MoveTweenAccessor.X, 1.5f).ease(Circ.OUT).delay(0.5f)
				.target(-levelMove.getWidth());

		// Both timelines advance only when render updates tweenManager.
		Timeline.createSequence().push(tween1).push(tween2).start(tweenManager);

		/** hint: 创建关卡数字tween动画 */
		levelNumMove = new MyNumberCombination(item.level + 1, Assets.Arnumber,
				2, mScreenW, mScreenH / 2, 40, 20, false);

		tween1 = Tween.to(levelNumMove, MoveTweenAccessor.X, 1.5f).ease(Circ.OUT)
				.target(mScreenW / 2 + levelNumMove.getWidth() + 10);

		tween2 = Tween.to(levelNumMove, MoveTweenAccessor.X, 1.5f).ease(Circ.OUT).delay(0.5f)
				.target(mScreenW);

		Timeline
				.createSequence()
				.push(tween1)
				.push(tween2)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						gameCreate();
					}
				}) // 设置监听函数
				.start(tweenManager);
		// Add order is draw order: the board is drawn over the background, score bar and toolbar,
		// and both banners are drawn on top.
		stage.addActor(board);

		stage.addActor(levelMove);
		stage.addActor(levelNumMove);
		// Events go to this screen, then the board, then the stage, each getting them only if the
		// earlier one does not consume them; show() installs the multiplexer.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(board);
		multiplexer.addProcessor(stage);

	}

	public Stage getStage() {
		return this.stage;
	}

	@Override
	public void setScore(int score) {

		// item.lastScore is the single store that getScore returns and the readout shows.
		item.lastScore = score;

		scoreNumbComb.setNumber(item.lastScore);
	}

	@Override
	public int getScore() {
		return item.lastScore;
	}

	
	@Override
	public void addPercent(int pGap) {
		progressBarScore.addPercent(pGap);
	}

	/**
	 * These convert the timer bar's toolbar-local position into stage coordinates by adding the
	 * toolbar offset; addTime aims its flight at them.
	 */
	public float getProgressBarX() {
		return progressBarTimer.getX() + toolbar.getX();
	}

	public float getProgressBarY() {
		return progressBarTimer.getY() + toolbar.getY();
	}

	public float getProgressBarW() {
		return progressBarTimer.getWidth();
	}

	@Override
	public void render(float delta) {

		// The stage draws first, then the batch draws the board and both bars over it; tweens
		// advance with the frame's delta time from Gdx.graphics.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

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
	 * hint: 可以用来销毁一些资源
	 */
	public void timeoutTaskPre() {

		// Stopping both bars and marking OVER come before board.destoryPre.
		progressBarTimer.stop();
		progressBarScore.stop();
		setGameStatus(GameStatus.OVER);
		board.destoryPre();

	}

	@Override
	public void timeoutTask() {

		board.destory();

		// A new GameOverScreen is built on each timeout and given this screen and item.
		game.setGameOverScreen(new GameOverScreen(game, this, false, item));
		game.setScreen(game.mGameOverScreen);
	}

	public void removeTimeImg() {

		// Removes only the first root child named "time" in child order, then stops.
		Array<Actor> actors = stage.getRoot().getChildren();

		for (int i = 0; i < actors.size; i++) {
			if (actors.get(i).getName() != null
					&& actors.get(i).getName().equals("time")) {
				stage.getRoot().removeActor(actors.get(i));
				break;
			}
		}
	}

	@Override
	public void addTime(float fromX, float fromY, final float DelaTime) {

		final Group timeGroup = new Group();

		timeGroup.setPosition(fromX, fromY);
		timeGroup.setName("time");

		// Two copies of the same frame, the second rotated 75 degrees, are stacked in one group.
		MyImage timeImg0 = new MyImage(Assets.TrpTime[1]);
		MyImage timeImg1 = new MyImage(Assets.TrpTime[1]);

		timeImg1.setRotation(75f);

		timeGroup.addActor(timeImg0);
		timeGroup.addActor(timeImg1);
		stage.addActor(timeGroup);
		TweenCallback callback = new TweenCallback() {
			@Override
			public void onEvent(final int type, final BaseTween<?> source) {
				progressBarTimer.addTime((Float) source.getUserData());
				removeTimeImg();
			}
		};

		// DelaTime travels as the timeline's user data and the callback reads it back with a Float
		// cast; on completion the time is added and a "time" group is removed.
		Timeline
				.createParallel()
				.beginParallel()
				.push(
						Tween.to(timeGroup, MoveTweenAccessor.XY, 1.5f).target(
								getProgressBarX() + getProgressBarW() / 2f,
								getProgressBarY()))
				.setUserData(DelaTime).setCallback(callback).start(tweenManager);

		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);

	}

	@Override
	public void addTimeStyle2(final float DelaTime) {

		final Group timeGroup = new Group();
		// Starts near the centre at ((W - 120) / 2, H / 2 - 60) and drifts 60 left and 120 up; its
		// callback removes this exact group by reference and uses DelaTime directly.
		float fromX = (mScreenW - 120) / 2f;
		float fromY = mScreenH / 2 - 60;

		timeGroup.setPosition(fromX, fromY);
		timeGroup.setName("time");

		MyImage timeImg0 = new MyImage(Assets.Trstareffect[0]);

		timeGroup.addActor(timeImg0);
		stage.addActor(timeGroup);

		TweenCallback callback = new TweenCallback() {
			@Override
			public void onEvent(final int type, final BaseTween<?> source) {
				progressBarTimer.addTime(DelaTime);
				stage.getRoot().removeActor(timeGroup);
			}
		};

		Timeline
				.createParallel()
				.beginParallel()
				.push(
						Tween.to(timeGroup, MoveTweenAccessor.XY, 1.5f).target(
								timeGroup.getX() - 60, timeGroup.getY() + 120))
				.setUserData(timeGroup).setCallback(callback).start(tweenManager);

		AudioMng.getInstance().playAudio("sfx_jewelsstar.ogg", false);
	}

	public void setGameStatus(GameStatus status) {
		this.gameStatus = status;
	}

	@Override
	public GameStatus getGameStatus() {
		return this.gameStatus;
	}

	private void gameCreate() {
		setGameStatus(GameStatus.CREATE);
		// The callback is registered before board.create, so the board can report completion and
		// trigger gameStart.
		board.setCreateCallBack(new BoardElm.CreatedCallBackTask() {
			@Override
			public void createdCallBackTaskRunnable() {
				gameStart();
			}
		});
		board.create();
	}

	private void gameStart() {
		setGameStatus(GameStatus.START);
		board.start();
		// The timer and score bars start only here, after the board is created.
		progressBarTimer.setStart(true);

		progressBarScore.setStart(true);
	}

	private void gamePause() {

		// Each pause builds a new PauseScreen and switches to it; the lifecycle pause() also comes
		// here.
		setGameStatus(GameStatus.PUASE);

		board.pause();

		game.setPauseScreen(new PauseScreen(game, this, item));
		game.setScreen(game.mPauseScreen);

	}

	private void gameResume() {
		// Sets START and resumes the board without touching the bars.
		setGameStatus(GameStatus.START);
		board.resume();

	}

	@Override
	public void gameRetry() {
		// 重新开始游戏
		batch.dispose();
		stage.dispose();
		create(game);

	}

	@Override
	public void runGameCompleteTask() {
		gameComplete();
	}

	@Override
	public MyListItem getCurrentLevel() {
		return item;
	}

	public void gameComplete() {

		// Mirrors the timeout path, but destroys the board at once and switches straight to the
		// complete screen, playing the pass sound after the switch.
		progressBarTimer.stop();
		progressBarScore.stop();
		setGameStatus(GameStatus.COMPLETE);
		board.destory();
		game.setGameCompleteScreen(new GameCompleteScreen(game, this, true,
				item));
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

		// Called on every show, before the status is reset.
		board.show();// BLOCK 中调用

		// On the first show this sets START during the intro, until gameCreate sets CREATE.
		gameResume();

		Gdx.input.setInputProcessor(multiplexer);

		Log.i(TAG, "show()");
	}

	/**
	 * hint:调用资源卸载
	 */
	@Override
	public void unload() {

		;
	}

	/**
	 * hint:加载资源是否完成
	 * 
	 * @return 返回完成与否
	 */
	@Override
	public boolean isLoad() {
		// Always reports not loaded.
		return false;
	}

}
