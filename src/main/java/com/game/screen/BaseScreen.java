/*
 * Gives every screen the shared scaffolding: a static stage reused by all screens, each of which
 * clears it and adds its own actors in show; a tween manager per instance that the screen updates
 * in render and that dispose kills; and a back-key route into the game. The many empty or
 * zero-returning methods are hooks that only game screens fill in, so menu, loading and pause
 * screens can be called through the same BaseScreen type.
 */
package com.game.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.data.GameStatus;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyListItem;

/**
 * Base of every screen: one stage of 480x800 shared by all screens, a tween manager per screen,
 * and the hooks the game screens override. Back (key up) goes to JewelsStarGame.onBackPressed.
 */
public abstract class BaseScreen extends ClickListener implements Screen, InputProcessor {
	public static int mScreenW = 480;
	public static int mScreenH = 800;
	/**
	 * Static, so whichever screen is showing owns its contents; a screen that does not clear and
	 * refill it in show would draw the previous screen's actors.
	 */
	public static Stage stage;
	protected TweenManager tweenManager;

	public BaseScreen() {
		// JewelsStarGame.dispose nulls the stage, so a new start builds it again.
		if (stage == null)
			stage = new Stage(mScreenW, mScreenH, false);
		// Registers the accessor globally for Actor; each new screen registers it again, replacing
		// the same mapping.
		Tween.registerAccessor(Actor.class, new MoveTweenAccessor());
		tweenManager = new TweenManager();
	}

	/** Buttons of the menu and pause screens start at scale 0 and pop in after the delay. */
	protected static void popIn(Actor a, float delay) {
		a.setOrigin(a.getWidth() / 2, a.getHeight() / 2);
		a.setScale(0);
		// Takes the delay plus 0.6 seconds: a grow to full size in 0.3, then a squash, a stretch
		// and a settle of 0.1 each. With a delay of 0.2 the button settles at scale 1 after 0.8
		// seconds.
		a.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(1, 1, 0.3f),
				Actions.scaleTo(1.15f, 0.85f, 0.1f), Actions.scaleTo(0.85f, 1.15f, 0.1f),
				Actions.scaleTo(1, 1, 0.1f)));
	}

	public abstract boolean isLoad();

	public abstract void unload();

	public abstract BaseScreen getInstance();

	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		tweenManager.killAll();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Only the back key is handled, and only once the game instance exists; its result tells
		// the input chain whether the key was used.
		if (keycode == Input.Keys.BACK && JewelsStarGame.getGameInstance() != null)
			return JewelsStarGame.getGameInstance().onBackPressed();
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	public boolean back() {
		return false;
	}

	public MyListItem getCurrentLevel() {
		return null;
	}

	public void showBringDownWormsTips() {
	}

	public void addCollectElement(ElementAttr.eElementAttr attr, int count) {
	}

	public void timeoutTaskPre(GameStatus ret) {
	}

	public void timeoutTask() {
	}

	public void addTime(float fromX, float fromY, float delaTime) {
	}

	public void addTimeStyle2(float delaTime) {
	}

	public int getMoveCount() {
		return 0;
	}

	public void setMoveCount(int move) {
	}

	public void doCheckGameStatus() {
	}

	public void setScore(int score) {
	}

	public int getScore() {
		return 0;
	}

	public void addPercent(int pGap) {
	}

	public float getTargetCollectElementX(ElementAttr.eElementAttr attr) {
		return 0;
	}

	public float getTargetCollectElementY(ElementAttr.eElementAttr attr) {
		return 0;
	}

	/**
	 * By default the given vector itself comes back untouched, and dst is ignored.
	 */
	public Vector2 localToStageCoordinates(Actor dst, Vector2 localCoords) {
		return localCoords;
	}

	public GameStatus getGameStatus() {
		return null;
	}

	public void gameRetry() {
	}

	public void gameStartNextLevel() {
	}

	public void runGameCompleteTask() {
	}

	public int getPauseNum() {
		return 0;
	}
}
