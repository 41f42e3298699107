/*
 * Builds the level selection list with one MyListItem per level index up to Constants.listSize.
 * The items are filled from the normal or puzzle level records, depending on the main menu's mode,
 * and sit inside a scroll pane opened near the last unlocked level. show() slides the items in
 * from alternating sides. Tapping an unlocked item records it as clickedActor and slides every
 * item out, and the end of item 0's tween hands that item to the loading screen in phase 1.
 * getNextLevelItem later moves clickedActor to the following item.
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
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.ui.MyImage;
import com.game.ui.MyListItem;
import com.game.ui.MyListView;

public class ListSeletorScreen extends BaseScreen {
	private static final String TAG = "ListSeletorScreen";
	private JewelsStarGame game;

	/**
	 * Indexed by level position, one item for each index from 0 to Constants.listSize - 1.
	 */
	private MyListItem[] items = null;

	/**
	 * Set twice in the constructor: first to centre the lock background, then back to 0 for
	 * placing the list and scroll pane.
	 */
	private float listX = 20;
	private float listY = 85;
	private float ItemW = 0;
	/**
	 * Item height; list rows are spaced ItemH + 20, so 130 apart.
	 */
	private float ItemH = 110;

	private Image bgImg;
	private MyImage btnLinkGame;
	private MyImage imgNewGame;
	private MyImage leveltitle;
	private ScrollPane scroll;

	private MyImage shardertop;
	private MyImage sharderbt;

	private InputMultiplexer multiplexer;

	/**
	 * The item last tapped in the list, or the one getNextLevelItem moved to; passed to the
	 * loading screen in handMENU_CLASS.
	 */
	private Actor clickedActor = null;

	public ListSeletorScreen(JewelsStarGame gameP) {
		super();
		this.game = gameP;
		bgImg = new Image(Assets.Trlevelbg);
		leveltitle = new MyImage(Assets.Trleveltitle);
		leveltitle.setPosition((mScreenW - Assets.Trleveltitle.getRegionWidth()) / 2,
				mScreenH - Assets.Trleveltitle.getRegionHeight() - 40);

		btnLinkGame = new MyImage(Assets.TrIcon);
		btnLinkGame
				.setOrigin(Assets.TrIcon.getRegionWidth() / 2, Assets.TrIcon
						.getRegionHeight() / 2);
		btnLinkGame.setPosition(mScreenW - Assets.TrNewGameText.getRegionWidth() - 15,
				mScreenH - Assets.TrNewGameText.getRegionHeight() - 15);
		imgNewGame = new MyImage(Assets.TrNewGameText);
		imgNewGame.setOrigin(Assets.TrNewGameText.getRegionWidth() / 2,
				Assets.TrNewGameText.getRegionHeight() / 2);
		imgNewGame.setPosition(mScreenW - Assets.TrNewGameText.getRegionWidth() - 15,
				mScreenH - Assets.TrNewGameText.getRegionHeight() - 15);

		imgNewGame.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				game.getGameInstance().activity.runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		});

		// Pulses the new-game text between full and 0.8 scale, 0.25 s each way, forever.
		ScaleToAction s1 = Actions.scaleTo(1.0f, 1.0f, 0.25f);
		ScaleToAction s2 = Actions.scaleTo(0.8f, 0.8f, 0.25f);
		SequenceAction se2 = Actions.sequence(s1, s2);
		RepeatAction forever = Actions.forever(se2);
		imgNewGame.addAction(forever);

		// 计算比例
		listX = (mScreenW - Assets.lockbgTr[0].getRegionWidth()) / 2;
		// Item width leaves listX free on both sides, e.g. a 480 wide screen and a 400 wide lock
		// background give listX 40 and ItemW 400.
		ItemW = mScreenW - listX * 2;

		items = new MyListItem[Constants.listSize];
		LevelItem item = null;
		LevelItem[] listItemArray;
		// The chosen array must hold at least listSize entries, since the loop reads one per
		// index.
		if (MainMenuScreen.getNormalGameMode()) {
			listItemArray = MyLevelPre.getIntanse().getNormalLevelItemArray();
		} else {
			listItemArray = MyLevelPre.getIntanse().getPuzzleLevelItemArray();
		}
		int showFirstLevelIndex = 0;
		for (int i = 0; i < items.length; i++) {
			
			Log.i(TAG, "B");
			item = listItemArray[i];
			// Splits indices into four equal bands numbered 0 to 3; for a list size of 200,
			// indices 0-49 give 0 and 150-199 give 3.
			int style = i * 4 / Constants.listSize;//处理牌型
			
			int typeIndex = getElementTypeNum(i);

			// A missing record yields a locked item with zero score, best score and stars.
			items[i] = new MyListItem((item == null ? true : item.lock), i,
					(item == null ? 0 : item.score),
					(item == null ? 0 : item.bestscore),
					(item == null ? 0 : item.starNum), listX, ItemW,
					ItemH, style,typeIndex);
			
			// Overwritten on every unlocked record, so after the loop this holds the highest
			// unlocked index.
			if(null != item){
				if( ! item.lock){
					showFirstLevelIndex = i;
				}
			}
			
			// Each item gets 10 more than the one before, starting at 150, e.g. index 5 gets 200.
			items[i].totalTime = 150 + i * 10;

		}

		TextureRegionDrawable categoryDrawable = new TextureRegionDrawable(
				new TextureRegion(Assets.Trmainbg));
		Color mClickedColor = new Color();
		// The style has no font, both font colours share one new Color object, and the main
		// background is used as the selection drawable.
		List.ListStyle ls = new List.ListStyle(null,mClickedColor,mClickedColor,categoryDrawable);
		
		final MyListView list = new MyListView(items,
				ls,ItemH + 20);
		
		listX = 0;
		list.setPosition(listX, listY);
		list.setSize(mScreenW - ItemW * 2, mScreenH - listY-100);
		list.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// getSelection gives the tapped item; a locked item plays the click sound but
				// starts no transition.
				clickedActor = list.getSelection();
				Log.i(TAG, "getSelectedIndex() = " + list.getSelectedIndex());
				 
				if (((MyListItem) clickedActor).getLock() == false)
					showFadeOut();
			}
		});


	
		// The default style has no background or scroll bar drawables.
		ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
		scroll = new ScrollPane(list, scrollPaneStyle);
		scroll.setPosition(listX, listY);
		scroll.setSize(mScreenW, list.getHeight());
		// validate lays the pane out so its scroll range is known before a percentage is set; with
		// smooth scrolling off, the jump happens at once instead of animating.
		scroll.validate();
		scroll.setSmoothScrolling(false);
		
		// scroll the list so that the last unlocked level is in view
		if(showFirstLevelIndex < 3) {
			showFirstLevelIndex = 0;
		}
		showFirstLevelIndex = MathUtils.clamp(showFirstLevelIndex,1,Constants.listSize);
		
		if(showFirstLevelIndex < 3) {
			showFirstLevelIndex = 0;
		}else if(showFirstLevelIndex < 6) {
			showFirstLevelIndex -= 1;
		}else if(showFirstLevelIndex < 50) {
			showFirstLevelIndex -= 1;
		}else if(showFirstLevelIndex < 80) {
			showFirstLevelIndex += 0;
		}else if(showFirstLevelIndex < 120) {
			showFirstLevelIndex += 1;
		}else if(showFirstLevelIndex < 150) {
			showFirstLevelIndex += 2;
		}else if(showFirstLevelIndex < 200) {
			showFirstLevelIndex += 3;
		}else {
			showFirstLevelIndex += 4;
		}
		
		float sroll_y = showFirstLevelIndex  * 1f / Constants.listSize;
		scroll.setScrollPercentY(sroll_y);

		shardertop = new MyImage(Assets.Trtop);
		shardertop.setPosition(0, mScreenH - Assets.Trtop.getRegionHeight());
		// Non-touchable, so these overlays drawn above the list let taps through to it.
		shardertop.setTouchable(Touchable.disabled);

		sharderbt = new MyImage(Assets.Trbuttom);
		sharderbt.setPosition(0, 0);
		sharderbt.setTouchable(Touchable.disabled);

		multiplexer = new InputMultiplexer();
	}
	
	/**
	 * Number of element types used by the level at the given index.
	 * @param index level index
	 */
	public static int getElementTypeNum(int index) {
		int typeIndex;
		// Indices 0-48 give 5, 49-148 give 6, and 149 and above give 7.
		if(index >= 149){
			typeIndex = 7;
		}else if(index >= 49){
			typeIndex = 6;
		}else{
			typeIndex = 5;
		}
		
		return typeIndex;
	}

	public void render(float arg0) {
		super.render(arg0);
		// stage.act() with no argument advances actions by the graphics delta time.
		stage.act();
		stage.draw();

		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	/**
	 * Called when the fade-out ends. It stops every running tween, including the other items'
	 * slide-outs, then passes the clicked item to the loading screen in phase 1. clickedActor must
	 * be a MyListItem, since the log line casts it.
	 */
	public void handMENU_CLASS() {
		tweenManager.killAll();
		game.clearScreenListData();
		if (game.mLoadingScreen == null) {
			game.mLoadingScreen = new LoadingScreen(game);
		}
		game.mLoadingScreen.setPhase(1);
		game.mLoadingScreen.setUserParam(clickedActor);
		game.setScreen(game.mLoadingScreen);
		Log.i(TAG, "(MyListItem)(this.clickedActor).index = "
				+ ((MyListItem) (this.clickedActor)).level);
	}

	/**
	 * Only item 0 carries the callback. All item tweens start together and last 0.5 s, and any
	 * still running are stopped by killAll in handMENU_CLASS.
	 */
	public void showFadeOut() {
		Timeline
				.createParallel()
				.push(
						Tween
								.to(items[0],
										1, 0.5f)
								.target(-mScreenW)).setCallback(
						new TweenCallback() {
							@Override
							public void onEvent(int arg0, BaseTween<?> arg1) {
								handMENU_CLASS();
							}
						}).start(tweenManager);

		// Even indices slide to -mScreenW and odd ones to mScreenW, each with tween type 1 over
		// 0.5 s and no callback.
		for (int i = 1; i < items.length; i++) {
			Timeline
					.createParallel()
					.push(
							Tween
									.to(items[i],
											1,
											0.5f)
									.target(
											i % 2 == 0 ? -mScreenW : mScreenW))
					.start(tweenManager);
		}
	}

	@Override
	public void show() {
		stage.clear();
		stage.addActor(bgImg);
		
        stage.addActor(scroll);
		
		// Overlays and title are added after the scroll pane, so they draw on top of it.
		stage.addActor(shardertop);
		stage.addActor(sharderbt);
		stage.addActor(leveltitle);

		multiplexer.clear();
		
		multiplexer.addProcessor(stage);
		// The stage is first, so list taps reach it before this screen's own handlers.
		multiplexer.addProcessor(this);
		
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		
		super.show();
		// Each tween targets 0 while the item is then moved off screen: even indices to the left
		// by their own width, odd ones to mScreenW. The items therefore slide in from alternating
		// sides over 0.5 s.
		for (int i = 0; i < items.length; i++) {
			Timeline.createParallel().push(
					Tween.to(items[i], MoveTweenAccessor.X, 0.5f)
							.target(0).ease(Circ.OUT)).start(tweenManager);
			items[i].setX(i % 2 == 0 ? -items[i].getWidth() : mScreenW);
		}
	}

	/**
	 * Moves clickedActor to the item after it and returns that item. If clickedActor is the last
	 * item or matches none, this returns items[0] and leaves clickedActor unchanged.
	 */
	public MyListItem getNextLevelItem() {
		for (int i = 0; i < items.length - 1; i++) {
			if (this.clickedActor == items[i]) {
				this.clickedActor = items[i + 1];
				return items[i + 1];
			}
		}
		return items[0];
	}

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
	public BaseScreen getInstance() {
		return this;
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}

}
