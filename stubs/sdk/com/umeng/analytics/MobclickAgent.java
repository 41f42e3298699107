package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK, which can't be had here. Events are only logged.
 */
public class MobclickAgent {
	public static void onEvent(Context context, String event, String value) {
		Log.i("MobclickAgent", event + " " + value);
	}
}
