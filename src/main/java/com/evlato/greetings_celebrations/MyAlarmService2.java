/*
 * Each start posts one notification titled with the "desc" extra from the start intent, with fixed
 * body text, then stops itself. The "greet" preferences are opened, but only the stored URL is
 * read, and only for logging.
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

import java.util.Random;

/**
 * Started by MyReciver2. Posts a notification that opens Menu_Activity and is titled with the
 * event description that MyReciver2 hands on as "desc".
 */
public class MyAlarmService2 extends Service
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
		String url=preferences.getString("url", "defaultString");
		Uri uri = Uri.parse(url);
		
		Log.d("uri", uri.toString());
		Intent notificationIntent = new Intent(getApplicationContext(),
				Menu_Activity.class);
		
		String description = intent.getStringExtra("desc");
		Notification notification = new Notification(R.drawable.ic_launcher,description,
				System.currentTimeMillis());

		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification from here share one
		// PendingIntent to Menu_Activity.
		PendingIntent pendingNotificationIntent = PendingIntent
				.getActivity(getApplicationContext(), 0, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(getApplicationContext(), description,"Schedule your event", pendingNotificationIntent);
		// The id falls in 1000..9998 (nextInt(8999) gives 0..8998), so successive notifications
		// usually stack; a repeated id replaces the earlier one.
		int id=(new Random().nextInt(8999)+1000);

		notificationManager.notify(id, notification);
		// Passing startId stops the service only if no newer start request has arrived.
		stopSelf(startId);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
