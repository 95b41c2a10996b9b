/*
 * Posts one notification when started, built from the "greet" preferences, then stops itself. It
 * first stores "service" under "fromwhere" in those preferences. The notification uses "title" for
 * its title and "Descri" for its text, opens EventActivity when tapped, and is shown only while
 * "event_on" is true or absent.
 */
package com.evlato.greetings_celebrations;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;


public class MyAlarmService extends Service
{
	private NotificationManager notificationManager;
	SharedPreferences.Editor prefsEditor ;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		notificationManager = (NotificationManager) getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
		SharedPreferences preferences = getSharedPreferences("greet", Context.MODE_PRIVATE);
		prefsEditor = preferences.edit();
		// The stored URL is parsed only to be logged.
		String url=preferences.getString("url", "defaultString");
		Uri uri = Uri.parse(url);
		
		Log.d("uri", uri.toString());
		Intent notificationIntent = new Intent(getApplicationContext(),
				EventActivity.class);
		prefsEditor.putString("fromwhere", "service");
		prefsEditor.commit();
		Notification notification = new Notification(R.drawable.ic_launcher, preferences.getString("title", "Schedule event"),
				System.currentTimeMillis());

		// With CLEAR_TOP and SINGLE_TOP, an existing EventActivity is brought forward instead of a
		// new one being stacked on top.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		PendingIntent pendingNotificationIntent = PendingIntent
				.getActivity(getApplicationContext(), 0, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(getApplicationContext(), preferences.getString("title", "Schedule event"),preferences.getString("Descri", "Schedule event"), pendingNotificationIntent);
		
		boolean isOn = preferences.getBoolean("event_on",true);
		if(isOn){

		// The fixed id 0 means a later alarm replaces the earlier notification instead of adding
		// another.
		notificationManager.notify(0, notification);
		}
		// Passing startId stops the service only if no newer start request has arrived.
		stopSelf(startId);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
