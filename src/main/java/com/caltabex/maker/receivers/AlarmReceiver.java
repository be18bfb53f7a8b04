/*
 * Posts a notification on each broadcast it gets, titled with the app name and carrying the
 * reminder text; tapping it starts SplashActivity and removes it. Every post uses the same id, so
 * a reminder that is still showing is replaced rather than joined by another.
 */
package com.caltabex.maker.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltabex.maker.R;
import com.caltabex.maker.activities.SplashActivity;

/**
 * Fired by the reminder alarms that StartupActivity sets: posts a notification whose tap opens
 * the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Being fixed, this id makes each new reminder replace the one before it.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_reminder)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.reminder))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}
}
