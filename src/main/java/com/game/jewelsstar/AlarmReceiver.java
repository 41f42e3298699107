/*
 * Shows one "come back" notification a fixed number of hours after the player leaves.
 * cancelAlarmManager and onReceive store the application context in a static field. scheduleNotif
 * uses that context to set a one-shot alarm that broadcasts back to this receiver, and onReceive
 * then posts a notification that opens the app's launch activity. scheduleNotif does nothing until
 * a context has been stored.
 */
package com.game.jewelsstar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class AlarmReceiver extends BroadcastReceiver {
	private static final String TAG = AlarmReceiver.class.getSimpleName();
	private static Context context;
	/**
	 * One id is used for every post, so a new reminder replaces the old one and dismiss removes
	 * it.
	 */
	private static final int NOTIFY_ID = 1;
	private static final void notify(Context context, Notification nf) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 a notification needs a channel; its id TAG is the same one passed to the
		// builder in showNotification.
		if (Build.VERSION.SDK_INT >= 26)
			nm.createNotificationChannel(new NotificationChannel(TAG, title, NotificationManager.IMPORTANCE_DEFAULT));
		nm.notify(NOTIFY_ID, nf);
	}
	private static final void dismiss(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIFY_ID);
	}
	private static PendingIntent pending1;
	private static boolean bOpen = false;
	private static int hour= 24;
	private static String title = "Good News";
	private static String content = "I am coming back";
	
	/** 解析形如 {key=value}{key2=value2} 的参数串 */
	public static Map<String, String> parseParams(String str) {
		// Example: "{a=1}{ b = 2 }{c}" gives a=1 and b=2, trimmed. Pieces with no '=' after their
		// first character are skipped, and a repeated key keeps its last value. Null or blank
		// input gives an empty map.
		str = str == null ? "" : str.trim();
		Map<String, String> params = new HashMap<String, String>();
		if (str == null || "".equals(str)) {
			return params;
		}
		do {
			int pos = str.indexOf('{');
			if (pos < 0)
				break;
			int pos2 = str.indexOf('}');
			if (pos2 <= 0)
				break;
			String temp = str.substring(pos + 1, pos2);
			if (temp != null && temp.indexOf("=") > 0) {
				int split = temp.indexOf("=");
				String key = temp.substring(0, split).trim();
				String value = temp.substring(split + 1).trim();
				params.put(key, value);
			}

			str = str.substring(pos2+1);
		} while (true);
		return params;
	}
	private static void initAlarmData(){
		Intent intent = new Intent(context, AlarmReceiver.class);
		// Request code 0 and an equal Intent yield the same PendingIntent each time, which lets
		// am.cancel match the alarm that scheduleNotif set.
		pending1 = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	/** Sets the reminder hour hours from now; the context is the one cancelAlarmManager kept. */
	public final static void  scheduleNotif(){
		if(context == null) return;
		initAlarmData();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// With hour 24 the trigger is 24 * 3600 * 1000 = 86,400,000 ms from now. The trailing L
		// makes the last product a long.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + hour * 3600 * 1000L, pending1);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmReceiver.context = context.getApplicationContext();
		showNotification();
	}
	
	private void showNotification() {	
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Tapping opens the launch activity, and auto-cancel removes the notification afterwards.
		PendingIntent open = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, TAG) : new Notification.Builder(context);
		Notification nf = builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(title).setContentText(content)
				.setContentIntent(open).setAutoCancel(true).build();
		notify(context, nf);
	}
	public static void cancelAlarmManager(Context context) {
		AlarmReceiver.context = context.getApplicationContext();
		initAlarmData();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pending1);
		dismiss(context);
	}

}
