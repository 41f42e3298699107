/*
 * Drives asset loading one frame at a time. The first render after setPhase queues the phase's
 * packs. Each later render advances the pack manager and returns early until it reports done, and
 * then the screen picks the next screen. The splash image is the only actor on the stage while it
 * waits.
 */
package com.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.data.MyLevelPre;
import com.game.game.JewelsStarGame;
import com.game.ui.MyImage;
import com.game.ui.MyListItem;

/**
 * Loads the packs of a phase, then moves on. Phase 0: the menu packs and the level data, then the
 * main menu (or back to the menu or list screen left on home). Phase 1: the game packs, then a new
 * game of the chosen level (user param) or back to the screen left on home. It is never pushed on
 * the screen list.
 */
public class LoadingScreen extends BaseScreen {
	private JewelsStarGame game;
	private int phase = 0;
	/**
	 * Keeps the load from being queued again on every frame; setPhase clears it so the same screen
	 * can be reused for the next phase.
	 */
	private boolean bQueued = false;
	private Actor userParam = null;
	private Texture splash;
	private MyImage imgSplash;

	public LoadingScreen(JewelsStarGame game) {
		this.game = game;
		splash = new Texture(Gdx.files.internal("data/ngame/splash.png"));
		imgSplash = new MyImage(splash);
		imgSplash.setSize(mScreenW, mScreenH);
	}

	public void setPhase(int phase) {
		this.phase = phase;
		bQueued = false;
	}

	public void setUserParam(Actor param) {
		userParam = param;
	}

	@Override
	public void show() {
		stage.clear();
		stage.addActor(imgSplash);
		super.show();
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void hide() {
		super.hide();
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render(delta);
		stage.act(delta);
		stage.draw();
		tweenManager.update(Gdx.graphics.getDeltaTime());

		if (!bQueued) {
			bQueued = true;
			if (phase == 0)
				game.assets.loadPack();
			else
				game.assets.loadPack1();
		}
		// AssetManager.update returns true only when everything queued has finished, so the code
		// below runs once the packs are in.
		if (!game.assets.managerPck.update())
			return;

		if (phase == 0) {
			game.assets.loadMainMenuScreenImg();
			MyLevelPre.getIntanse().initLevelItemArray();
			if (game.bscreenListHaveData()) {
				// resumed from home on the menu or list screen
				game.setCurrentScreen();
			} else {
				game.setMainMenuScreen(new MainMenuScreen(game));
				game.setScreen(game.mMainMenuScreen);
			}
		} else {
			game.assets.loadNormalImg();
			if (userParam != null) {
				MyListItem item = (MyListItem) userParam;
				// Cleared before use so a later phase 1 load with no new param resumes instead of
				// reopening this level; the param must be a MyListItem.
				userParam = null;
				game.setNormalGameScreen(new NormalGameScreen(game, item));
				game.setScreen(game.mNormalGameScreen);
			} else {
				// resumed from home on a game, pause or result screen
				game.setCurrentScreen();
			}
		}
	}

	@Override
	public void dispose() {
		// The splash texture is owned here, so it is freed with the screen.
		splash.dispose();
		super.dispose();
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
