/*
 * Builds the main menu once in the constructor and shows it on the shared stage. The layout runs
 * top-down from the logo. Each button's click plays the click sound and then switches screen,
 * toggles music or hands work to the Android activity. show refills the stage, routes input
 * through a multiplexer and restarts the logo's bounce; the static mode flag chosen here outlives
 * the screen.
 */
package com.game.screen;

import android.content.Intent;
import android.net.Uri;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyImage;

/**
 * Main menu: Classic (timed levels) and Puzzle (move-and-target levels) open the level list; music,
 * rate and leaderboard buttons. Back leaves the game.
 */
public class MainMenuScreen extends BaseScreen {
	/** true: timed "classic" levels, false: move-and-target "puzzle" levels. */
	private static boolean normalGameMode = true;
	private JewelsStarGame game;

	private MyImage bg, logo, girl, classic, puzzle, imgNew, music, rate, paihang;
	private float logoY;
	private InputMultiplexer multiplexer;

	public MainMenuScreen(JewelsStarGame gameP) {
		this.game = gameP;
		bg = new MyImage(Assets.Trmainbg);

		logo = new MyImage(Assets.Trlogo);
		// The logo's top sits 40 below the screen top; for a 200-high logo, logoY = 800 - 200 - 40
		// = 560. The girl, classic and puzzle images then stack below it with gaps of 10, 20 and
		// 20.
		logoY = mScreenH - logo.getHeight() - 40;
		logo.setPosition((mScreenW - logo.getWidth()) / 2, logoY);

		girl = new MyImage(Assets.Trgirl[0]);
		girl.setPosition((mScreenW - girl.getWidth()) / 2, logoY - girl.getHeight() - 10);

		classic = new MyImage(Assets.Trclassic);
		classic.setPosition((mScreenW - classic.getWidth()) / 2, girl.getY() - classic.getHeight() - 20);
		classic.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				openList(true);
			}
		});
		popIn(classic, 0.1f);

		puzzle = new MyImage(Assets.Trpuzzle);
		puzzle.setPosition((mScreenW - puzzle.getWidth()) / 2, classic.getY() - puzzle.getHeight() - 20);
		puzzle.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				openList(false);
			}
		});
		popIn(puzzle, 0.2f);

		// "new" badge on the puzzle button
		imgNew = new MyImage(Assets.Trnew);
		// Centred on the puzzle button's top-right corner, half outside it; touch is disabled so a
		// tap there reaches the puzzle button.
		imgNew.setPosition(puzzle.getRight() - imgNew.getWidth() / 2, puzzle.getTop() - imgNew.getHeight() / 2);
		imgNew.setTouchable(Touchable.disabled);

		music = new MyImage(AudioMng.getInstance().isMusicOn() ? Assets.Trmusicon : Assets.Trmusicoff);
		music.setPosition(40, 60);
		music.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				boolean on = AudioMng.getInstance().changeMusic();
				music.setDrawable(new TextureRegionDrawable(on ? Assets.Trmusicon : Assets.Trmusicoff));
			}
		});
		popIn(music, 0.3f);

		rate = new MyImage(Assets.Trrate);
		rate.setPosition((mScreenW - rate.getWidth()) / 2, 60);
		rate.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Starting an activity must happen on the Android UI thread, not the render thread
				// that runs click listeners, hence runOnUiThread.
				game.activity.runOnUiThread(new Runnable() {
					public void run() {
						game.activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + game.activity.getPackageName())));
					}
				});
			}
		});
		popIn(rate, 0.3f);

		paihang = new MyImage(Assets.Trpaihang);
		paihang.setPosition(mScreenW - paihang.getWidth() - 40, 60);
		paihang.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Same thread hand-off; the leaderboard call gets 2 for classic mode and 3 for
				// puzzle, read from the static mode at tap time.
				game.activity.runOnUiThread(new Runnable() {
					public void run() {
						((JewelsStarActivity) game.activity).pushAccomplishments();
						((JewelsStarActivity) game.activity)
								.onShowLeaderboardsRequested(getNormalGameMode() ? 2 : 3);
					}
				});
			}
		});
		popIn(paihang, 0.3f);

		multiplexer = new InputMultiplexer();
	}

	private void openList(boolean normal) {
		AudioMng.getInstance().playAudio("sfx_click.ogg", false);
		// Set before the list screen is built, so it is in place whenever that screen reads
		// getNormalGameMode.
		normalGameMode = normal;
		// A new list screen is built on every open.
		game.setListSeletorScreen(new ListSeletorScreen(game));
		game.setScreen(game.mListSeletorScreen);
	}

	public static boolean getNormalGameMode() {
		return normalGameMode;
	}

	@Override
	public void show() {
		stage.clear();
		stage.addActor(bg);
		stage.addActor(logo);
		stage.addActor(girl);
		stage.addActor(classic);
		stage.addActor(puzzle);
		stage.addActor(imgNew);
		stage.addActor(music);
		stage.addActor(rate);
		stage.addActor(paihang);
		super.show();

		multiplexer.clear();
		// The stage comes first so button taps are handled before this screen; the screen still
		// receives keyUp for the back key.
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);

		// the logo drops in from the top
		tweenManager.killAll();
		// killAll above drops a bounce left from an earlier show; then the logo is parked just
		// above the screen and bounces down to logoY in 0.5 seconds.
		logo.setY(mScreenH);
		Tween.to(logo, MoveTweenAccessor.Y, 0.5f).ease(Bounce.OUT).target(logoY).start(tweenManager);
	}

	@Override
	public void hide() {
		super.hide();
		// Stop catching back so the system handles it once this screen is gone.
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render(delta);
		stage.act(delta);
		stage.draw();
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	/** Back on the main menu leaves the game: the activity finishes, libGDX pauses and disposes it. */
	@Override
	public boolean back() {
		Gdx.app.exit();
		return true;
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
		return this;
	}
}
