/*
 * Hosts the libGDX game on Android and ties it to the platform lifecycle. onCreate builds
 * JewelsStarGame, starts the backend and cancels any pending return reminder. onStop schedules a
 * new reminder, and back presses and destruction are passed on to the game. The leaderboard
 * helpers submit the highest unlocked level or open a board, starting sign-in first when the
 * player is signed out.
 */
package com.game.jewelsstar;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bankey.plugin.SDKAgent;
import com.game.data.Constants;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.game.JewelsStarGame;
import com.game.screen.MainMenuScreen;

public class JewelsStarActivity extends BaseGameActivity {
	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;
	private static final String TAG = JewelsStarActivity.class.getSimpleName();
	public int leaderboardType = 0;
	public static JewelsStarActivity instance;
	public static boolean showFullScreen = false;
	public static boolean showBanner = false;
	private static boolean bSmartScreen = false;
	private JewelsStarGame jewelsStar; 
	public static JewelsStarActivity getInstance(){
		return instance;
	}
	
	/** Submits the top level to the current mode's board; only a signed-in player has one. */
	public void pushAccomplishments() {
		if (!isSignedIn()) return;
		submitScore(MainMenuScreen.getNormalGameMode() ? 2 : 3, getTopLevel());
	}
	
	/**
	 * The requested type is stored in leaderboardType even when sign-in starts instead of the
	 * board.
	 */
	public void onShowLeaderboardsRequested(int type) {
		leaderboardType = type;
		if (isSignedIn())
			startActivityForResult(getLeaderboardIntent(type), RC_UNUSED);
		else
			beginUserInitiatedSignIn();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		showFullScreen = false;
		
		SDKAgent.onCreate(this);
		
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

		cfg.useGL20 = true;
		
		cfg.hideStatusBar = true;
		cfg.useAccelerometer = false;
		jewelsStar = new JewelsStarGame(this);
		initialize(jewelsStar, cfg);
		
		AlarmReceiver.cancelAlarmManager(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		
		// Only ever set to true here. With a 240-pixel width or a 320-pixel height, bFilterModel
		// returns false.
		if(width == 240 || height == 320) bSmartScreen = true;
		showBanner = false;
		showFullScreen = false;
	}
	
	public static boolean bFilterModel(){
		return bSmartScreen == true ? false : true;
	}
	public int getTopLevel(){
		// Counts unlocked levels from index 0 up to the first locked one. If levels 0 to 4 are
		// open and 5 is locked, the result is 5; if none is locked, the result is
		// Constants.listSize.
		int maxTopLevel = 0;
		MyLevelPre myLevelPre  = MyLevelPre.getIntanse();
		LevelItem item;
		for(int i = 0; i < Constants.listSize; ++i){
			item = myLevelPre.getLevelItem(i, MainMenuScreen.getNormalGameMode());
			if(item.lock) break;
			maxTopLevel++;
		}
		return maxTopLevel;
	}
	@Override
	public void exit() {
		super.exit();
	}
	
	@Override
	protected void onDestroy() {
		SDKAgent.onDestroy(this);
		super.onDestroy();
		// The instance is null once the game has disposed itself, for example after a final back
		// press, so it is not disposed twice.
		if(JewelsStarGame.getGameInstance() != null){
			JewelsStarGame.getGameInstance().dispose();
		}
	}
	
	@Override
	protected void onPause() {
		SDKAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKAgent.onResume(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the game sets the return reminder; the next start cancels it.
		AlarmReceiver.scheduleNotif();
	}
	@Override
	public void onBackPressed() {
		jewelsStar.onBackPressed();
	}
	
}
