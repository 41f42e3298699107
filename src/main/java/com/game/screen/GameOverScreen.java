/*
 * Shows the level-failed panel over the game background. The constructor builds a centred group
 * holding the fail image, three pop-in buttons and a leaderboard button, and show() drops that
 * group in from the top of the screen with a bounce. Buttons ignore touches until the retry
 * button's appear sequence runs its callback. That callback, like the drop-in callback, may show
 * an interstitial when the shared Constants.showAD count is a multiple of three. Menu sends the
 * player to the loading screen in phase 0, retry calls gameRetry on the screen passed in and
 * returns to it, and the other two buttons call into the Android activity on its UI thread.
 */
package com.game.screen;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bankey.plugin.SDKAgent;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyTopLevelCombo;
import com.umeng.analytics.MobclickAgent;

public class GameOverScreen extends BaseScreen {

	public static int g_acount = 1;

	private JewelsStarGame game;
	private boolean bFinish = false;
	private MyListItem item;
	/**
	 * Screen that was being played; retry resets it through gameRetry and makes it current again.
	 */
	private BaseScreen baseScreen;

	MyImage imgbg;
	MyImage shadow;

	private Group group;
	private MyImageButton menu, retry,more;
	private Group menuGroup;
	private InputMultiplexer multiplexer;
	/**
	 * Per-instance guard, never reset, so at most one of the two ad callbacks shows the
	 * interstitial for this screen object.
	 */
	private Boolean showAD = false;

	public GameOverScreen(final JewelsStarGame gamep, BaseScreen screen,
			boolean bFinish, MyListItem itemp) {
		// Counts every game-over screen constructed; the ad checks fire when this count is
		// divisible by three, e.g. on the third, sixth and ninth construction.
		Constants.showAD++;

		this.game = gamep;
		this.bFinish = bFinish;
		this.item = itemp;
		this.baseScreen = screen;
		imgbg = new MyImage(Assets.Trgamebg);
		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);

		group = new Group();
		// The group is the size of the win background plus half a star effect frame in height, but
		// it is centred by the win background alone, so the extra height reaches above the centred
		// panel.
		group.setSize(Assets.TrwinBg.getRegionWidth(), Assets.TrwinBg
				.getRegionHeight()
				+ Assets.Trstareffect[0].getRegionHeight() / 2);
		group.setPosition((mScreenW - Assets.TrwinBg.getRegionWidth()) / 2,
				(mScreenH - Assets.TrwinBg.getRegionHeight()) / 2);
		MyImage imglevel = new MyImage(Assets.TrfailBg);
		group.addActor(imglevel);

		menuGroup = new Group();
		// A strip 20 high at y 20 inside the panel; the buttons are laid out horizontally from its
		// centre.
		menuGroup.setSize(group.getWidth(), 20);
		menuGroup.setPosition(0, 20);
		more = new MyImageButton(Assets.TrmbtnMore, Assets.TrmbtnMore2);
		// More is centred in the strip first, because menu and retry are then placed 10 units to
		// its left and right using its x and width.
		more.setPosition((menuGroup.getWidth() - more.getWidth()) / 2, 0);
		ClickListener clk = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.getGameInstance().activity.runOnUiThread(new Runnable() {
					public void run() {
						SDKAgent.showMore();
					}
				});
			}
		};
		more.addListener(clk);
		more.setOrigin(Assets.TrmbtnMore.getRegionWidth() / 2,
				Assets.TrmbtnMore.getRegionHeight() / 2);
		// Starts invisible at scale 0. The sequence below waits 0.1 s, grows to full size in 0.3
		// s, squashes to 1.15 x 0.85, stretches to 0.85 x 1.15 and settles, 0.7 s in all.
		more.setScale(0.0f);

		ScaleToAction moappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction moappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction moappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction moappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
		DelayAction modelay = Actions.delay(0.1f);
		SequenceAction mose1 = Actions.sequence(modelay, moappear1, moappear2,
				moappear3, moappear4);
		more.addAction(mose1);

		menuGroup.addActor(more);

		menu = new MyImageButton(Assets.Trmenu, Assets.TrmenuClk);
		menu.setPosition(more.getX() - menu.getWidth()-10, 0);
		menu.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.clearScreenListData();
				// The loading screen is created on first use and kept on the game object, so later
				// screens reuse the same instance.
				if (game.mLoadingScreen == null) {
					game.mLoadingScreen = new LoadingScreen(game);
				}
				game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);
			}
		});
		menu.setOrigin(Assets.Trmenu.getRegionWidth() / 2,
				Assets.Trmenu.getRegionHeight() / 2);
		menu.setScale(0.0f);

		ScaleToAction muappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction muappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction muappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction muappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
		DelayAction mudelay = Actions.delay(0.1f);
		SequenceAction muse1 = Actions.sequence(mudelay, muappear1, muappear2,
				muappear3, muappear4);
		menu.addAction(muse1);

		menuGroup.addActor(menu);

		retry = new MyImageButton(Assets.Trretry, Assets.TrretryClk);
		retry.setPosition(more.getX() + more.getWidth() + 10, 0);
		// Retry takes menu's size so both side buttons match.
		retry.setSize(menu.getWidth(), menu.getHeight());
		retry.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The screen passed in is reset before it is made current again.
				baseScreen.gameRetry();
				game.setScreen(baseScreen);
			}
		});
		retry.setOrigin(Assets.Trretry.getRegionWidth() / 2,
				Assets.Trretry.getRegionHeight() / 2);
		retry.setScale(0.0f);

		ScaleToAction rtappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction rtappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction rtappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction rtappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
		DelayAction rtdelay = Actions.delay(0.1f);
		// Runs at the end of retry's appear sequence. All three buttons share the same timings, so
		// each has finished appearing by the time touches are enabled here.
		RunnableAction sqcallback = Actions.run(new Runnable() {
			public void run() {
				menu.setTouchable(Touchable.enabled);
				retry.setTouchable(Touchable.enabled);
				more.setTouchable(Touchable.enabled);
				// Shows the interstitial only if the count is a multiple of three and the drop-in
				// callback in show() has not already done so; the SDK call is posted to the
				// Android UI thread.
				if(Constants.showAD%3==0 && !showAD) {
					showAD = true;
					game.activity.runOnUiThread(new Runnable() {
						 @Override
						 public void run() {
						  SDKAgent.showInterstitial("failed");
						  Log.w("yyyy", "SDK.showGameAd1");
						 }
						});
				}
			}
		});
		SequenceAction rtse1 = Actions.sequence(rtdelay, rtappear1, rtappear2,
				rtappear3, rtappear4, sqcallback);

		// After appearing, retry pulses between 1.07 and 1.0 scale, one second each way, for as
		// long as it stays on stage.
		ScaleToAction s1 = Actions.scaleTo(1.07f, 1.07f, 1.0f);
		ScaleToAction s2 = Actions.scaleTo(1.0f, 1.0f, 1.0f);
		RepeatAction forever = Actions.forever(Actions.sequence(s1, s2));

		SequenceAction se3 = Actions.sequence(rtse1, forever);
		retry.addAction(se3);
		menuGroup.addActor(retry);

		// buttons stay disabled until their appear animation has finished
		menu.setTouchable(Touchable.disabled);
		retry.setTouchable(Touchable.disabled);
		more.setTouchable(Touchable.disabled);
		
		// Shows the top level reported by the activity. Its y of -150 is relative to the button
		// strip, which sits at y 20, so the button lands below the panel's bottom edge.
		MyTopLevelCombo leadLevelBtn = new MyTopLevelCombo(JewelsStarActivity
				.getInstance().getTopLevel());
		leadLevelBtn.setPosition((mScreenW - leadLevelBtn.getWidth()) / 2-15,
				-150);
		leadLevelBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Accomplishments are pushed before the leaderboard opens; the leaderboard
				// argument is 2 in normal mode and 3 otherwise.
				game.getGameInstance().activity.runOnUiThread(new Runnable() {
					public void run() {
						((JewelsStarActivity) game.getGameInstance().activity)
								.pushAccomplishments();
						((JewelsStarActivity) game.getGameInstance().activity)
								.onShowLeaderboardsRequested(MainMenuScreen
										.getNormalGameMode() ? 2 : 3);
					}
				});
			}
		});
		menuGroup.addActor(leadLevelBtn);

		group.addActor(menuGroup);

		// Left empty here and filled in show() each time the screen is shown.
		multiplexer = new InputMultiplexer();

		// Sends a level-failure analytics event with the level number as text; itemp must not be
		// null, since its level is read here.
		MobclickAgent.onEvent(game.activity, "levelfailure",
				this.item.level + "");
		int screenwidth = game.activity.getResources().getDisplayMetrics().widthPixels*100;
		screenwidth /= 320;
		
		if(Constants.showAD%3==0) {
		}
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
	}

	/**
	 * Rebuilds the stage on every call with background, shadow and panel, because stage.clear()
	 * removes everything first.
	 */
	public void show() {
		stage.clear();
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(group);
		super.show();

		// Cleared first so repeated shows don't stack processors. The stage comes first, so button
		// touches are offered to it before this screen's own input methods.
		multiplexer.clear();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		// The back key is caught while this screen is shown and released again in hide().
		Gdx.input.setCatchBackKey(true);

		// The tween's target is read from group.getY() now, while the group is still centred. Only
		// afterwards is the group moved to mScreenH, so it bounces down from the top edge to the
		// centre in 0.5 s.
		Timeline
				.createSequence()
				.beginSequence()
				.push(
						Tween.to(group, MoveTweenAccessor.Y, 0.5f)
								.ease(Bounce.OUT).target(group.getY()))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						// Runs when the drop-in finishes. It uses the same every-third-screen rule
						// as the button callback, and only the first of the two shows the ad.
						if(Constants.showAD%3==0 && !showAD) {
							showAD = true;
							game.activity.runOnUiThread(new Runnable() {
								 @Override
								 public void run() {
								  SDKAgent.showInterstitial("failed");
								  Log.w("yyyy", "SDK.showGameAd0");
								 }
								});
						}
					}

				}).start(tweenManager);

		// Must come after the tween is built; moving the group first would make the off-screen
		// height the tween's target.
		group.setY(mScreenH);
		AudioMng.getInstance().playAudio("soundLose.ogg", false);
	}

	@Override
	public void hide() {
		super.hide();
		Gdx.input.setCatchBackKey(false);
		//通知广告模块
		SDKAgent.hideNative(game.activity);
	}

	@Override
	public void render(float arg0) {
		// Clears the colour buffer, lets the base screen render, then advances and draws the stage
		// before stepping the tweens.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render(arg0);
		stage.act(arg0);
		stage.draw();

		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {

	}

	@Override
	public BaseScreen getInstance() {
		return null;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Reports key releases as unhandled, so this screen consumes none of them.
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
	}
	

}
