/*
 * Starts MyAlarmService on every broadcast it receives, ignoring the intent's contents; that
 * service builds its notification from stored preferences.
 */
package com.evlato.greetings_celebrations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyReciver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("m i recieving","??");
		Intent myIntent = new Intent(context, MyAlarmService.class);
		context.startService(myIntent);
	}
}
