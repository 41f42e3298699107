package com.bankey.plugin;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad SDK, which can't be had here. Every call only logs; a video is always ready.
 */
public class SDKAgent {
	private static final String TAG = "SDKAgent";

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void showBanner(Activity activity) {
		Log.i(TAG, "showBanner");
	}

	public static void hideNative(Activity activity) {
		Log.i(TAG, "hideNative");
	}

	public static boolean hasVideo(String place) {
		return true;
	}

	public static void showVideo(String place) {
		Log.i(TAG, "showVideo " + place);
	}

	public static void showInterstitial(String place) {
		Log.i(TAG, "showInterstitial " + place);
	}

	public static void showMore() {
		Log.i(TAG, "showMore");
	}
}
