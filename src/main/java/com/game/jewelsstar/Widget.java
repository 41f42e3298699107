/*
 * Makes each home-screen widget's app icon launch the game. Every widget id gets the same layout
 * and one shared PendingIntent with request code 0. CLEAR_TOP with SINGLE_TOP brings an existing
 * launch activity forward instead of stacking a new one.
 */
package com.game.jewelsstar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bankey.candy.R;

public class Widget extends AppWidgetProvider { 
	@Override 
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) { 
		final int N = appWidgetIds.length; 
		      for (int i = 0; i < N; i++) { 
			int appWidgetId = appWidgetIds[i]; 
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()); 
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget); 
			views.setOnClickPendingIntent(R.id.app_icon, pendingIntent); 
			appWidgetManager.updateAppWidget(appWidgetId, views); 
		      } 
	}
}
