package com.game.jewelsstar;

import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * Stand-in for the Play Games sign-in helper, which can't be had here. Nobody is ever signed in;
 * asking to sign in is only logged.
 */
public class BaseGameActivity extends AndroidApplication {
	private static final String TAG = "BaseGameActivity";

	public boolean isSignedIn() {
		return false;
	}

	public void beginUserInitiatedSignIn() {
		Log.i(TAG, "sign-in requested");
	}

	public void submitScore(int board, long score) {
		Log.i(TAG, "submitScore " + board + " " + score);
	}

	public Intent getLeaderboardIntent(int board) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").putExtra("board", board);
	}
}
