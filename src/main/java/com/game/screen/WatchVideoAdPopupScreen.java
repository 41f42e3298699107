/*
 * Popup offering extra moves for watching a video ad, shown over a shadowed background. Clicking
 * the play button asks the ad SDK, on the Android UI thread, to show the "main" video. The same
 * click goes back to the previous screen, adds five moves to the owning screen and resumes it.
 * Pressing back before clicking also goes back, but sends the owning screen to its fail path.
 * After the click, back is swallowed and does nothing.
 */
package com.game.screen;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.bankey.plugin.SDKAgent;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.game.JewelsStarGame;
import com.game.ui.MyImage;
import com.game.ui.MyListItem;

public class WatchVideoAdPopupScreen extends BaseScreen
{
	private static final String TAG = "WatchVideoAdPopupScreen";
	
	private JewelsStarGame game;
	private BaseScreen basescreen;

	private MyImage imgbg;
	private MyImage shadow;
	private MyImage imglable;
	private MyImage imgaddmoves;
	private MyImage btnwatch;
	private InputMultiplexer multiplexer;

	/**
	 * Set by the first click and never cleared here; back checks it.
	 */
	private boolean isWatchingAd = false;

	public WatchVideoAdPopupScreen(final JewelsStarGame gameP, BaseScreen basescreenP, MyListItem item)
	{
		game = gameP;
		basescreen = basescreenP;

		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);

		imgbg = new MyImage(Assets.Trgamebg);
		imgbg.setSize(mScreenW, mScreenH);

		imglable = new MyImage(Assets.TrVideoAdLab);
		imglable.setPosition((mScreenW - Assets.TrVideoAdLab.getRegionWidth()) / 2,  mScreenH / 2 + 200);

		imgaddmoves = new MyImage(Assets.TrAddMoves);
		imgaddmoves.setPosition((mScreenW - Assets.TrAddMoves.getRegionWidth()) / 2,  mScreenH / 2);

		btnwatch = new MyImage(Assets.TrVideoAdPlay);
		btnwatch.setPosition((mScreenW - Assets.TrVideoAdPlay.getRegionWidth()) / 2,  mScreenH / 2 - 200);
		btnwatch.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);

				// The ad call runs on the Android UI thread; the reward stays on the render thread.
				JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						SDKAgent.showVideo("main");
					}
				});
				isWatchingAd = true;
				JewelsStarGame.getGameInstance().setLastScreen();

				// reward: five extra moves on the game screen
				basescreen.setMoveCount(basescreen.getMoveCount() + 5);
				basescreen.resume();
			}
		});

		multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
	}

	@Override
	public void render(float delta)
	{
		super.render(delta);

		// The no-argument act uses the frame delta it reads itself.
		stage.act();
 		stage.draw();

 		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void show()
	{
		// Actors are re-added on each show, in drawing order: background, then shadow, then label,
		// add-moves image and button.
		stage.clear();
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(imglable);
		stage.addActor(imgaddmoves);
		stage.addActor(btnwatch);

		super.show();

		multiplexer.clear();
		multiplexer.addProcessor(stage);
	    multiplexer.addProcessor(this);

		Gdx.input.setInputProcessor(multiplexer);
		// Catching the back key lets Android back reach back(); hide releases it.
		Gdx.input.setCatchBackKey(true);
		Log.i(TAG, "show()");
	}

	@Override
	public void hide()
	{
		super.hide();
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void dispose()
	{
		JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{

			}
		});
		
		super.dispose();
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload()
	{

	}

	@Override
	public BaseScreen getInstance() {
		return null;
	}
	
	@Override
	public boolean keyUp(int keycode)
	{
		if(JewelsStarGame.getGameInstance().getScreen() instanceof WatchVideoAdPopupScreen)
		{
			return super.keyUp(keycode);
		}
		
		return false;
	}
	
	@Override
	public boolean back()
	{
		if(!isWatchingAd)
		{
			AudioMng.getInstance().playAudio("sfx_click.ogg", false);

			JewelsStarGame.getGameInstance().setLastScreen();
			
			((NormalGameScreen)basescreen).goToFailWin();
		}

		// Always reports back as handled, so the key is consumed even once the ad was started.
		return true;
	}
}
