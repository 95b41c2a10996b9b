/*
 * Keeps one event at a time: the title, description and on flag go into the private "greet"
 * preferences, and two RTC_WAKEUP alarms are set for the picked date and time. The fields are
 * filled from those preferences only when the "fromwhere" preference equals "service"; that key is
 * read here but never written. The description is also copied into a static field and into the
 * second alarm's intent.
 */
package com.evlato.greetings_celebrations;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * The event reminder. Saving stores the event in the "greet" preferences and sets two alarms at
 * its time: MyReciver posts the event's notification, MyReciver2 the one titled with
 * eventDescription. Opened from that notification ("fromwhere" = "service"), it shows the saved
 * event.
 */
public class EventActivity extends Activity {
	/**
	 * Static, so it is shared by all instances and outlives this activity; each save overwrites
	 * it.
	 */
	public static String eventDescription;

	EditText titleText, descriptionText;
	DatePicker datePicker;
	TimePicker timePicker;
	CheckBox eventOn;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_activity);
		prefs = getSharedPreferences("greet", Context.MODE_PRIVATE);
		titleText = (EditText) findViewById(R.id.event_title);
		descriptionText = (EditText) findViewById(R.id.event_description);
		datePicker = (DatePicker) findViewById(R.id.event_date);
		timePicker = (TimePicker) findViewById(R.id.event_time);
		eventOn = (CheckBox) findViewById(R.id.event_on);
		// The empty default makes the check false when the key was never written, so the form
		// starts blank.
		if ("service".equals(prefs.getString("fromwhere", ""))) {
			titleText.setText(prefs.getString("title", ""));
			descriptionText.setText(prefs.getString("Descri", ""));
			// Defaults to checked when no event has been saved yet.
			eventOn.setChecked(prefs.getBoolean("event_on", true));
		}
		findViewById(R.id.save_event).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveEvent();
			}
		});
	}

	void saveEvent() {
		String description = descriptionText.getText().toString();
		// commit writes synchronously, so the values are stored before either alarm is set.
		prefs.edit().putString("title", titleText.getText().toString())
				.putString("Descri", description)
				.putBoolean("event_on", eventOn.isChecked()).commit();
		eventDescription = description;

		Calendar time = Calendar.getInstance();
		// DatePicker and Calendar both count months from 0, so getMonth passes straight through;
		// seconds are set to 0 but milliseconds keep the current time's value, and a time already
		// past makes the alarm fire at once.
		time.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a later save
		// replaces this alarm rather than adding a second one.
		alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), PendingIntent
				.getBroadcast(this, 0, new Intent(this, MyReciver.class),
						PendingIntent.FLAG_UPDATE_CURRENT));
		Intent descriptionIntent = new Intent(this, MyReciver2.class);
		descriptionIntent.putExtra("desc", description);
		// Request code 1 keeps this PendingIntent apart from the first, and FLAG_UPDATE_CURRENT
		// swaps in the new "desc" extra on each save.
		alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), PendingIntent
				.getBroadcast(this, 1, descriptionIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		Toast.makeText(this, "Event saved", Toast.LENGTH_SHORT).show();
	}
}
