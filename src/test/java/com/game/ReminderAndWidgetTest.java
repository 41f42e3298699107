/*
 * Checks the Android side of the game through Robolectric shadows. Leaving the app schedules one
 * alarm about a day ahead, and a fresh launch cancels it. Firing the alarm's saved intent into
 * AlarmReceiver must post a notification whose tap opens JewelsStarActivity. A second test creates
 * two home-screen widgets and clicks each icon, expecting one start of the game's activity per
 * click.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bankey.candy.R;
import com.game.device.Phone;
import com.game.jewelsstar.AlarmReceiver;
import com.game.jewelsstar.JewelsStarActivity;
import com.game.jewelsstar.Widget;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The return reminder and the home-screen widget. */
public class ReminderAndWidgetTest extends GameTestBase {
	@Test
	public void leavingSetsTheReminderStartingCancelsItAndItsAlarmNotifies() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(0, alarms.getScheduledAlarms().size());
		phone.leave();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		// Integer division truncates. An alarm 23 h 59 min ahead gives 23 and one exactly 24 h
		// ahead gives 24, so the accepted range covers both plus the time the test itself takes.
		long hours = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 3600000L;
		assertTrue("in " + hours + " h", hours >= 23 && hours <= 24);
		phone.comeBack();
		phone.quit();
		// Phone.start throws if it is called twice on one instance, so a new Phone relaunches the
		// game. That launch must remove the alarm that leaving the app set.
		phone = new Phone();
		phone.start();
		assertEquals(0, alarms.getScheduledAlarms().size());

		// The alarm is delivered by hand. The Intent saved in its PendingIntent goes straight to a
		// new AlarmReceiver, so the test never waits a day for it to fire.
		new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Good News", shadowOf(n).getContentTitle());
		assertEquals("I am coming back", shadowOf(n).getContentText());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(new ComponentName(app, JewelsStarActivity.class), open.getComponent());
	}

	@Test
	public void everyWidgetGetsAnIconThatOpensTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int[] ids = shadowOf(manager).createWidgets(Widget.class, R.layout.layout_widget, 2);
		for (int id : ids) {
			View icon = shadowOf(manager).getViewFor(id).findViewById(R.id.app_icon);
			icon.performClick();
			// getNextStartedActivity removes the intent it returns. Each loop pass therefore sees
			// only the start caused by its own widget's click.
			Intent open = shadowOf(app).getNextStartedActivity();
			assertEquals(new ComponentName(app, JewelsStarActivity.class), open.getComponent());
		}
	}
}
