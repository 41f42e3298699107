/*
 * Builds and runs the level-complete popup: a dialog with best and last score, three empty star
 * slots that the earned stars fly into one after another, and a row of buttons below. The
 * constructor assembles every actor, starts scale actions on the buttons and tween timelines on
 * the stars, adds the score to the running total and logs an analytics event. show() puts the
 * background, shadow and dialog on the stage and routes input through the stage before this
 * screen. render() advances both the scene2d actions and the tween manager each frame. The shared
 * counter Constants.showAD and the per-instance showAD flag decide whether one interstitial ad is
 * requested.
 */
package com.game.screen;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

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
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.game.JewelsStarGame;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyTopLevelCombo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GameCompleteScreen extends BaseScreen {
	
	
	/**
	 * Static, so it counts across every instance; raised by one on each show().
	 */
	public  static int g_counts = 1; 
	/**
	 * Earned stars, one per item.starCount; index i pairs with blueStartarArray index i, so
	 * starCount must stay at most 3.
	 */
	private  List<MyImage> starArray = new ArrayList<MyImage>();
	/**
	 * Empty slot images, always three, used as the landing spots for the earned stars.
	 */
	private  List<MyImage> blueStartarArray = new ArrayList<MyImage>();	
	private InputMultiplexer multiplexer;
	/**
	 * Screen that was being played; retry and next reset it and then make it current again.
	 */
	private BaseScreen baseScreen;
	private MyImage imgbg;
	private MyImage shadow;
	private Group group;
	private MyNumberCombination levelNumCom;
	private MyNumberCombination lastScoreNumCom;
	private MyNumberCombination bestScoreNumCom;
	private JewelsStarGame game;
	private MyImageButton retry;
	private MyImageButton menu;
	private MyImageButton resume;
	private MyImageButton next;
	private Group menuGroup;
	private boolean bFinish;
	private MyListItem item;
	
	/**
	 * Set once an interstitial has been requested by this instance, so show() and the next
	 * button's callback never both request one.
	 */
	private Boolean showAD = false;

	/**
	 * 构造
	 */
	public GameCompleteScreen(JewelsStarGame gamep, BaseScreen screen,
			boolean bFinishp,MyListItem itemp) {
		
		
		// Raised once per constructed screen; the later modulo-3 checks pass when the global count
		// is 3, 6, 9 and so on.
		Constants.showAD ++;
		game = gamep;
		bFinish = bFinishp;
		item = itemp;
		baseScreen = screen;
		imgbg= new MyImage(Assets.Trgamebg);
		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);
		group = new Group();
		// Extra half star height makes room above the background, since the stars are centered on
		// its top edge.
		group.setSize(Assets.TrwinBg.getRegionWidth(), Assets.TrwinBg.getRegionHeight()+Assets.Trstareffect[0].getRegionHeight()/2);
		// Centers the background on screen, then lifts it 30 units.
		group.setPosition((mScreenW-Assets.TrwinBg.getRegionWidth())/2, (mScreenH-Assets.TrwinBg.getRegionHeight())/2+30);
		
		MyImage imglevel = new MyImage(Assets.TrwinBg);
		group.addActor(imglevel);
		
		MyImage imgBestScore = new MyImage(Assets.TrWinBestScore);
		// Label's right edge sits at mScreenW/2 and the best-score digits start 10 units to the
		// right of it.
		imgBestScore.setPosition(mScreenW/2 - imgBestScore.getWidth(), Assets.TrwinBg.getRegionHeight()/2+40);
		group.addActor(imgBestScore);
		bestScoreNumCom = new MyNumberCombination(item.bestScore, Assets.scoreTr[2], 8, mScreenW/2+10, imgBestScore.getY(), 80, 20, false);
		group.addActor(bestScoreNumCom);
		
		//分数框
		MyImage imgLastScore = new MyImage(Assets.TrScoreframe);
		imgLastScore.setPosition((mScreenW - imgLastScore.getWidth()) / 2, imgBestScore.getY() - 20 - imgLastScore.getHeight());
		group.addActor(imgLastScore);
		// Digits are laid out in a 160-wide box centered in the frame, e.g. a 200-wide frame gives
		// an x offset of 20.
		lastScoreNumCom = new MyNumberCombination(item.lastScore, Assets.Arretnumber, 8, imgLastScore.getX() + (imgLastScore.getWidth() - 160)/2, imgLastScore.getY()+(imgLastScore.getHeight()-Assets.Arretnumber.getRegionHeight())/2, 160, Assets.Arretnumber.getRegionHeight(), true);
		lastScoreNumCom.setCountMusic("sfx_count.ogg");
		group.addActor(lastScoreNumCom);
		
		
		float gap = 30;
		int i;
		// Slot centers run x = 120 + (slotWidth + 30) * i on the background's top edge; with a
		// 60-wide slot that is 120, 210, 300.
		for(i=0;i<3;i++){
			MyImage star = new MyImage(Assets.Trnostareffect);
			star.setCenterPosition(120f+((Assets.Trnostareffect.getRegionWidth()+gap))*i,  imglevel.getHeight());
			blueStartarArray.add(star);			
			group.addActor(star);
		}
		for(i=0;i<item.starCount;i++){
			MyImage star = new MyImage(Assets.Trstareffect[0]);
			star.setCenterPosition(120f+((Assets.Trnostareffect.getRegionWidth()+gap))*i, imglevel.getHeight());
			starArray.add(star);
			group.addActor(star);
		}
		menuGroup = new Group();
		menuGroup.setSize(group.getWidth(), 160);
		// Button row hangs below the dialog, its top at the dialog's bottom edge.
		menuGroup.setPosition(0, -1f*menuGroup.getHeight());
		retry = new MyImageButton(Assets.Trretry, Assets.TrretryClk);
		retry.setPosition((menuGroup.getWidth()-retry.getWidth())/2, 120);	
		ClickListener clk = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The played screen is reset before it becomes current, so it returns at a fresh
				// start of the level.
				baseScreen.gameRetry();
				game.setScreen(baseScreen);

			}

		};
		retry.setOrigin(Assets.Trretry.getRegionWidth()/2, Assets.Trretry.getRegionHeight()/2);
		// Pop-in: after 0.1s it grows to full size over 0.3s, then squashes, stretches and settles
		// at 0.1s each, 0.7s in all.
		retry.setScale(0);
		ScaleToAction rtappear1 = Actions.scaleTo(1, 1, 0.3f);
		ScaleToAction rtappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction rtappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction rtappear4 = Actions.scaleTo(1f, 1f, 0.1f);
		DelayAction rtdelay = Actions.delay(0.1f);
		SequenceAction rtse1 = Actions.sequence(rtdelay, rtappear1,rtappear2,rtappear3,rtappear4);
		retry.addAction(rtse1);					
		retry.addListener(clk);
		
		menuGroup.addActor(retry);
		menu = new MyImageButton(Assets.Trmenu, Assets.TrmenuClk);
		menu.setPosition(retry.getX()-menu.getWidth()-10, 120);	
		menu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.clearScreenListData();
				// Loading screen is created on first use and reused afterwards; its phase is reset
				// to 0 on every visit.
				if (game.mLoadingScreen == null) {
					game.mLoadingScreen = new LoadingScreen(game);
				}
				game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);
			}

		});	
		menu.setOrigin(Assets.Trmenu.getRegionWidth()/2, Assets.Trmenu.getRegionHeight()/2);
		menu.setScale(0);
		ScaleToAction muappear1 = Actions.scaleTo(1, 1, 0.3f);
		ScaleToAction muappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction muappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction muappear4 = Actions.scaleTo(1f, 1f, 0.1f);
		DelayAction mudelay = Actions.delay(0.1f);
		SequenceAction muse1 = Actions.sequence(mudelay, muappear1,muappear2,muappear3,muappear4);
		menu.addAction(muse1);	
		menuGroup.addActor(menu);
		
		resume = new MyImageButton(Assets.Trresume, Assets.TrresumeClk);
		// Resume and next share the slot 10 units right of retry.
		resume.setPosition(retry.getX()+retry.getWidth()+10, 120);
		resume.setSize(menu.getWidth(), menu.getHeight());
		resume.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.setScreen(game.mMainMenuScreen);
			}

		});					
		next = new MyImageButton(Assets.Trnext, Assets.TrnextClk);
		next.setPosition(retry.getX()+retry.getWidth()+10, 120);
		next.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The played screen advances to the next level before it becomes current again.
				baseScreen.gameStartNextLevel();
				game.setScreen(baseScreen);
			}

		});	
		next.setOrigin(Assets.Trnext.getRegionWidth()/2, Assets.Trnext.getRegionHeight()/2);
		next.setScale(0);
		ScaleToAction neappear1 = Actions.scaleTo(1, 1, 0.3f);
		ScaleToAction neappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction neappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction neappear4 = Actions.scaleTo(1f, 1f, 0.1f);
		DelayAction nedelay = Actions.delay(0.1f);
		
		// Runs only after next finishes its pop-in, re-enabling the buttons disabled below so they
		// cannot be tapped mid-animation.
		RunnableAction sqcallback = Actions.run(new Runnable(){
			@Override
			public void run() {
				menu.setTouchable(Touchable.enabled);
				resume.setTouchable(Touchable.enabled);	
				next.setTouchable(Touchable.enabled);
				
				//第3、6、9、12显示插屏
				if(Constants.showAD%3 ==0 && !showAD){
					showAD = true;
					// Action callbacks run on the render thread inside stage.act, so the ad call
					// is posted to the Android UI thread.
					game.activity.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							SDKAgent.showInterstitial("success");
							Log.w("yyyy", "SDK.showGameAd1");

						}
						
					});
				}

			}
			
			
		});
		
		SequenceAction nese1 = Actions.sequence(nedelay, neappear1,neappear2,neappear3,neappear4,sqcallback);
		
		ScaleToAction s1 = Actions.scaleTo(1.07f, 1.07f, 1);
		ScaleToAction s2 = Actions.scaleTo(1f, 1f, 1);
		// After the pop-in, next pulses between 1.07 and 1 scale, one second each way, until the
		// screen goes away.
		RepeatAction forever = Actions.forever(Actions.sequence(s1,s2));
		SequenceAction se3 = Actions.sequence(nese1,forever);

		next.addAction(se3);
		menuGroup.addActor(next);
		
		group.addActor(menuGroup);
		
		// Kept untouchable until sqcallback fires.
		menu.setTouchable(Touchable.disabled);
		resume.setTouchable(Touchable.disabled);	
		next.setTouchable(Touchable.disabled);
		
		// Leaderboard button sits at the bottom of the button row, centered and shifted 15 units
		// left.
		MyTopLevelCombo leadLevelBtn = new MyTopLevelCombo(JewelsStarActivity.getInstance().getTopLevel());
		leadLevelBtn.setPosition((mScreenW - leadLevelBtn.getWidth()) / 2 - 15, 0);
		
		leadLevelBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Leaderboard id 2 is shown in normal mode and 3 otherwise, after the
				// accomplishments are pushed.
				JewelsStarGame.getGameInstance().activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((JewelsStarActivity)JewelsStarGame.getGameInstance().activity).pushAccomplishments();
						((JewelsStarActivity)JewelsStarGame.getGameInstance().activity).onShowLeaderboardsRequested(MainMenuScreen.getNormalGameMode() ? 2: 3);
					}
				});
			}
		});
		menuGroup.addActor(leadLevelBtn);

		multiplexer = new InputMultiplexer();

		// Each construction adds this level's last score to the stored total.
		MyLevelPre.getIntanse().addAllScore(item.lastScore);
		
		for (i = 0; i < starArray.size(); i++) {
			starArray.get(i).setOrigin(Assets.Trstareffect[0].getRegionWidth()/2,Assets.Trstareffect[0].getRegionHeight()/2);
			// For star i, a move toward its slot (offset 10 units) and a full turn run together
			// over 0.5s, the timeline delayed by i*0.5s, so stars land at 0.5s, 1.0s and 1.5s; the
			// sound plays when each timeline completes.
			Timeline.createParallel()      
					.beginParallel()    
					                                      
					.push(Tween.to(starArray.get(i), MoveTweenAccessor.XY, 0.5f).target(blueStartarArray.get(i).getX()-10,
							blueStartarArray.get(i).getY()-10)) 
							.setCallback(new TweenCallback() { 
								@Override                                         
								public void onEvent(int type, BaseTween<?> source) {  
									AudioMng.getInstance().playAudio("sfx_blitz.ogg", false);
								}})

							
					.push(Tween.to(starArray.get(i), MoveTweenAccessor.ROTATION, 0.5f)
								.target(360f))
								.delay(i*0.5f)
					
					.start(tweenManager);
			
			
			
			// Both scale tweens carry the i*0.5s delay: star 1 grows to 4x from 0.5s to 1.0s,
			// waits, then shrinks back from 1.5s to 2.0s.
			Timeline.createSequence() 
					.beginSequence()   
					
					.push(Tween.to(starArray.get(i), MoveTweenAccessor.SCALE, 0.5f).target(4, 4)
							.delay(i*0.5f))     
							
					.push(Tween.to(starArray.get(i), MoveTweenAccessor.SCALE, 0.5f).target(1, 1)
							.delay(i*0.5f)) 
					.start(tweenManager);
			// Tween start values are read when each tween begins, so the star waits off to the
			// right during its delay and flies in from there.
			starArray.get(i).setPosition(mScreenW * 2, 0);
		}
		menuGroup.setY(-160);
		
		// Level number is sent as the event's string label.
		MobclickAgent.onEvent(game.activity,"levelcomplete", ""+item.level );
		int screenW = game.activity.getResources().getDisplayMetrics().widthPixels;
		int heightAd = screenW*100/320;
		if(Constants.showAD%3 ==0){
			
		}
		

	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
	}

	@Override
	public void show() {
		// Clearing first keeps a repeated show() from adding the actors twice; the add order fixes
		// drawing order back to front.
		stage.clear();
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(group);
		super.show();
		// Stage comes first, so buttons get touches before this screen's own handlers.
		multiplexer.clear();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);

		// Back key is caught while this screen is showing and released again in hide().
		Gdx.input.setCatchBackKey(true);
		AudioMng.getInstance().playAudio("soundWin.ogg", false);
		
		// One interstitial per screen: whichever of show() and the next button's callback comes first.
		if(Constants.showAD%3 ==0 && !showAD){
			showAD = true;
			game.activity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					SDKAgent.showInterstitial("success");
					Log.w("yyyy", "SDK.showGameAd0");

				}
				
			});
		}
		// Incremented on every show(), including a repeated show() of the same instance.
		g_counts++;
	}

	

	@Override
	public void hide() {
		super.hide();
		Gdx.input.setCatchBackKey(false);
		// Any native ad is hidden as the screen leaves.
		SDKAgent.hideNative(game.activity);
	}

	@Override
	public void render(float deltaTime) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		super.render(deltaTime);
		stage.act(deltaTime);
		stage.draw();

		// Tweens advance with the graphics delta, not the deltaTime argument.
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public boolean keyUp(int keycode) {
		// Returning false leaves every key release unconsumed.
		return false;
	}

	@Override
	public void dispose() {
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
		return null;
	}

}
