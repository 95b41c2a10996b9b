/*
 * On each broadcast it starts MyAlarmService2 and copies the "desc" extra into the start intent,
 * so the description travels with the alarm instead of through stored preferences.
 */
package com.evlato.greetings_celebrations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyReciver2 extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String description=intent.getStringExtra("desc");
		Log.d("m i recieving","??");
		Intent myIntent = new Intent(context, MyAlarmService2.class);
		myIntent.putExtra("desc",description);
		context.startService(myIntent);
	}
}
