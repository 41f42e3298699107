/*
 * Runs the game's screen flow on libGDX Game and keeps a back stack of screens in screenList.
 * setScreen shows a screen and also updates the stack: a new screen is pushed, a screen already on
 * the stack pops and disposes the top entry, and loading screens are never pushed. Back presses,
 * resume and goBackToScreen all move through that stack. create and resume show the loading screen
 * first.
 */
package com.game.game;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.screen.BaseScreen;
import com.game.screen.BlockGameScreen;
import com.game.screen.GameCompleteScreen;
import com.game.screen.GameOverScreen;
import com.game.screen.ListSeletorScreen;
import com.game.screen.LoadingScreen;
import com.game.screen.MainMenuScreen;
import com.game.screen.NormalGameScreen;
import com.game.screen.PauseScreen;
import com.game.screen.PuzzleGameScreen;
import com.game.screen.WatchVideoAdPopupScreen;

import java.util.ArrayList;
import java.util.List;

public class JewelsStarGame extends Game {
	private static  String TAG = JewelsStarGame.class.getSimpleName();
	public LoadingScreen mLoadingScreen;
	private List<BaseScreen> screenList;
	
	public MainMenuScreen mMainMenuScreen;
	public ListSeletorScreen mListSeletorScreen;
	public NormalGameScreen mNormalGameScreen;
	public BlockGameScreen mBlockGameScreen;
	public PuzzleGameScreen mPuzzleGameScreen;
	public PauseScreen mPauseScreen;
	public GameOverScreen mGameOverScreen;
	public GameCompleteScreen mGameCompleteScreen;
	public WatchVideoAdPopupScreen mWatchVideoAdScreen;
	public Assets assets;
	public Activity activity;
	
	/**
	 * Assigned at the end of create, so while the first LoadingScreen is built and shown,
	 * getGameInstance still returns null.
	 */
	private static JewelsStarGame gameInstance = null; 
	
	public static JewelsStarGame getGameInstance(){
		return gameInstance;
	}
	public JewelsStarGame(Activity actvity) {
		activity = actvity;
	}
	@Override
	public void create() {
		assets = new Assets();
		new AudioMng();
		mLoadingScreen = new LoadingScreen(this);
		mLoadingScreen.setPhase(0);
		setScreen(mLoadingScreen);
		
		gameInstance = this;
		Gdx.input.setCatchBackKey(true);
	}
	@Override
	public synchronized void render() {
		// An exception thrown during a frame is printed and swallowed, so the render loop keeps
		// running.
		try{
			super.render();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    private boolean bQihooActivity(){
    	return false;
    }	
	@Override
	public void pause() {
		// The guard always returns false, so the base pause and resume always run.
		if(!bQihooActivity()) super.pause();
		printGameHeap("xxx xpause");
	}
	@Override
	public void resume() {
		if(!bQihooActivity()){
			
			if(mLoadingScreen == null){
				mLoadingScreen = new LoadingScreen(this);
			}
			// The menu and level selector resume into loading phase 0 and any other game screen
			// into phase 1. A loading screen keeps its current phase.
			if(getScreen() instanceof MainMenuScreen || getScreen() instanceof ListSeletorScreen)
				mLoadingScreen.setPhase(0);
			else if(!(getScreen() instanceof LoadingScreen)){
				mLoadingScreen.setPhase(1);
			}
			
			setScreen(mLoadingScreen);
			super.resume();
			Gdx.input.setCatchBackKey(true);
			printGameHeap("xxx resume");
		}
	}
	public void initScreenList(){
		if(screenList == null) screenList = new ArrayList<BaseScreen>();
	}
	
	public void setMainMenuScreen(MainMenuScreen screen){
		mMainMenuScreen = screen;
	}
	public void setListSeletorScreen(ListSeletorScreen screen){
		mListSeletorScreen = screen;
	}
	public void setNormalGameScreen(NormalGameScreen screen){
		mNormalGameScreen = screen;
	}
	public void setBlockGameScreen(BlockGameScreen screen){
		mBlockGameScreen = screen;
	}
	public void setPuzzleGameScreen(PuzzleGameScreen screen){
		mPuzzleGameScreen = screen;
	}
	public void setPauseScreen(PauseScreen screen){
		mPauseScreen = screen;
	}
	public void setGameOverScreen(GameOverScreen screen){
		mGameOverScreen = screen;
	}
	public void setGameCompleteScreen(GameCompleteScreen screen){
		mGameCompleteScreen = screen;
	}
	public void setWatchVideoAdScreen(WatchVideoAdPopupScreen screen){
		mWatchVideoAdScreen = screen;
	}
	/**
	 *  如果传入的screen不在screenList中 那么保存在screenList中最后的位置，否则，清除screenList中最后的元素,即网上跳一个
	 *  */
	@Override
	public synchronized void setScreen(Screen screen) {
		// The new screen is shown before the stack changes, so a popped entry is already hidden
		// when it is disposed. Example: with the stack [menu, selector], setScreen(menu) finds
		// menu, so selector is disposed and removed, leaving [menu].
		super.setScreen(screen);
		initScreenList();
		boolean find = false;
		for(int i = 0; i < screenList.size(); ++i){
			if(screenList.get(i).equals(screen)) {
				find = true;
				break;
			}
		}
		if(find){
			screenList.get(screenList.size() - 1).dispose();
			screenList.remove(screenList.size() - 1);
		}else{
			if(!(screen instanceof LoadingScreen))
				screenList.add((BaseScreen) screen);
		}	
	}
	/** 清除screenList中位于screen之上的全部元素，找到screen后切换到它 */
	public void goBackToScreen(Screen screen){
		// Disposes and removes every entry above the target, then shows the target. If the target
		// is absent, every entry is disposed and removed and no switch happens.
		for(int i = screenList.size() - 1; i >= 0; --i){
			Screen tmp = screenList.get(i);
			if(tmp == screen) {
				setCurrentScreen();
				break;
			}
			screenList.get(i).dispose();
			screenList.remove(i);
		}
	}
	/**
	 * Needs a non-empty stack. A loading screen on display is disposed and mLoadingScreen cleared,
	 * so resume builds a new one. super.setScreen leaves the stack unchanged.
	 */
	public void setCurrentScreen(){
		BaseScreen loadscreen = (BaseScreen) super.getScreen();
		if(loadscreen instanceof LoadingScreen){
			loadscreen.dispose();
			mLoadingScreen = null;
		}
		super.setScreen(screenList.get(screenList.size() - 1));
	}
	
	public void setLastScreen(){
		if(screenList != null && screenList.size() > 1){
			// Going through setScreen finds the second-to-last entry, so the top one is popped and
			// disposed.
			setScreen(screenList.get(screenList.size() - 2));
		}
	}
	public boolean bscreenListHaveData(){
		return  screenList == null || screenList.size() == 0 ? false : true;
	}
	/**
	 * Synchronized like render and setScreen, so a back press cannot switch screens in the middle
	 * of a frame.
	 */
	public synchronized boolean onBackPressed() {
		if(AudioMng.getInstance() != null)
			AudioMng.getInstance().playAudio("sfx_click.ogg",false);
		Log.i(TAG, "onBackPressed");
		boolean returnb = false;
		BaseScreen loadscreen = (BaseScreen) getScreen();
		if(loadscreen instanceof LoadingScreen) returnb = false;
		else if(loadscreen instanceof MainMenuScreen){
			MainMenuScreen menuscreen = (MainMenuScreen)loadscreen;
			returnb = menuscreen.back();
		}
		else if(loadscreen instanceof NormalGameScreen){
			returnb = loadscreen.back();
		}else if(loadscreen instanceof WatchVideoAdPopupScreen){
			loadscreen.back();
			returnb = false;
		}else{
			// A pause screen gets its own back() first, then the stack steps back one screen. With
			// one entry or none, the whole game is disposed instead.
			if(loadscreen instanceof PauseScreen)
				loadscreen.back();
			if(screenList != null && screenList.size() > 1){ 
				setScreen(screenList.get(screenList.size() - 2));
			}else{
				dispose();
				returnb = false;
			}
		}
		return returnb;
	}
	
	public static void printGameHeap(String tag){
		long nativeSize = Gdx.app.getNativeHeap();
		long javaSize = Gdx.app.getJavaHeap();
		Log.i(tag, "nativeSize = " + nativeSize + ", javaSize = " + javaSize );
	}
	
	/**
	 * Needs screenList to be non-null. After it runs, the next setScreen starts a fresh list
	 * through initScreenList.
	 */
	public void clearScreenListData(){
		for(int i = 0; i < screenList.size(); ++i)
			screenList.get(i).dispose();
		screenList = null;
	}
	
	@Override
	public synchronized void dispose() {
		// Most teardown steps have their own try, so a failure lets the later steps run.
		// Gdx.app.exit is skipped only when assets.dispose throws.
		try{
			if(BaseScreen.stage != null){
				BaseScreen.stage.dispose();
				BaseScreen.stage = null;
			}
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}
		try{
			super.dispose();
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}
		screenList = null;
		AudioMng.getInstance().dispose();
		try {
			assets.dispose();
			Gdx.app.exit();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		printGameHeap("exit game");
		gameInstance = null;
	}
	
}
