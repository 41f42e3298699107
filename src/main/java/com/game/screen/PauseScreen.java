/*
 * Builds the pause panel once as a group laid out top-down inside its own frame, and keeps the
 * paused game screen so its buttons can return to it. Resume and retry go back to that screen,
 * with retry resetting it first. Menu drops the screen list and reloads through the loading
 * screen. show puts a full-screen shadow image and the panel on the shared stage, routes input and
 * drops the panel in with a bounce.
 */
package com.game.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;

/**
 * Pause panel over a game screen, which stays in the screen list below it: resume, retry, menu and
 * the music switch. Back resumes (JewelsStarGame.onBackPressed steps back to the game).
 */
public class PauseScreen extends BaseScreen {
	private JewelsStarGame game;
	private BaseScreen gameScreen;

	private MyImage shadow;
	private Group group;
	private float groupY;
	private MyImage music;
	private InputMultiplexer multiplexer;

	public PauseScreen(JewelsStarGame gameP, BaseScreen screen, MyListItem item) {
		this.game = gameP;
		this.gameScreen = screen;

		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);

		group = new Group();
		MyImage lay = new MyImage(Assets.Trlay3);
		group.setSize(lay.getWidth(), lay.getHeight());
		// The panel is centred on screen; for a 500-high frame, groupY = (800 - 500) / 2 = 150.
		// Child positions below are in group coordinates.
		groupY = (mScreenH - lay.getHeight()) / 2;
		group.setPosition((mScreenW - lay.getWidth()) / 2, groupY);
		group.addActor(lay);

		MyImage lay2 = new MyImage(Assets.Trlay32);
		lay2.setPosition((group.getWidth() - lay2.getWidth()) / 2, group.getHeight() - lay2.getHeight() - 20);
		group.addActor(lay2);
		MyImage title = new MyImage(Assets.TrpauseText);
		title.setPosition((group.getWidth() - title.getWidth()) / 2,
				lay2.getY() + (lay2.getHeight() - title.getHeight()) / 2);
		group.addActor(title);

		MyImageButton resume = new MyImageButton(Assets.Trresume, Assets.TrresumeClk);
		// Buttons stack down from the title strip with gaps of 20, 15 and 15; the music strip sits
		// 20 above the panel's bottom.
		resume.setPosition((group.getWidth() - resume.getWidth()) / 2, lay2.getY() - resume.getHeight() - 20);
		resume.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// the game screen is listed below this one, so this pops the pause screen
				game.setScreen(gameScreen);
			}
		});
		popIn(resume, 0.1f);
		group.addActor(resume);

		MyImageButton retry = new MyImageButton(Assets.TrBtnRetry, Assets.TrBtnRetry2);
		retry.setPosition((group.getWidth() - retry.getWidth()) / 2, resume.getY() - retry.getHeight() - 15);
		retry.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The reset runs before the switch, so the game screen is shown already restarted.
				gameScreen.gameRetry();
				game.setScreen(gameScreen);
			}
		});
		popIn(retry, 0.2f);
		group.addActor(retry);

		MyImageButton menu = new MyImageButton(Assets.TrBtnMenu, Assets.TrBtnMenu2);
		menu.setPosition((group.getWidth() - menu.getWidth()) / 2, retry.getY() - menu.getHeight() - 15);
		menu.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Empties the screen list, so the phase 0 load below finds no data and builds a
				// fresh main menu instead of resuming.
				game.clearScreenListData();
				// Made lazily when the game has none yet.
				if (game.mLoadingScreen == null) {
					game.mLoadingScreen = new LoadingScreen(game);
				}
				game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);
			}
		});
		popIn(menu, 0.3f);
		group.addActor(menu);

		MyImage lay3 = new MyImage(Assets.Trlay33);
		lay3.setPosition((group.getWidth() - lay3.getWidth()) / 2, 20);
		group.addActor(lay3);
		music = new MyImage(AudioMng.getInstance().isMusicOn() ? Assets.Trmusicon : Assets.Trmusicoff);
		music.setPosition((group.getWidth() - music.getWidth()) / 2,
				lay3.getY() + (lay3.getHeight() - music.getHeight()) / 2);
		music.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Same toggle as on the main menu; the icon follows the returned state.
				boolean on = AudioMng.getInstance().changeMusic();
				music.setDrawable(new TextureRegionDrawable(on ? Assets.Trmusicon : Assets.Trmusicoff));
			}
		});
		popIn(music, 0.4f);
		group.addActor(music);

		multiplexer = new InputMultiplexer();
	}

	@Override
	public void show() {
		stage.clear();
		stage.addActor(shadow);
		stage.addActor(group);
		super.show();

		multiplexer.clear();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		// The stage comes first so the panel buttons take taps; this screen still gets keyUp for
		// the back key.
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);

		// the panel drops in from the top
		tweenManager.killAll();
		// Parks the panel above the screen, then bounces it to groupY in 0.5 seconds; killAll
		// above drops any bounce left from an earlier show.
		group.setY(mScreenH);
		Tween.to(group, MoveTweenAccessor.Y, 0.5f).ease(Bounce.OUT).target(groupY).start(tweenManager);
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
	}

	/**
	 * JewelsStarGame.onBackPressed calls this and then itself steps back to the game screen below,
	 * which resumes the game; so nothing to do here.
	 */
	@Override
	public boolean back() {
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
