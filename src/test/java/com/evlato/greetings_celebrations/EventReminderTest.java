/*
 * Walks the event screen through the same path a user takes and checks that one save leaves three
 * things behind: the "greet" preferences, the static EventActivity.eventDescription, and alarms
 * set for the chosen date and time. fireAlarms then fires every scheduled alarm, starts by hand
 * each service the receivers asked for, and returns whatever notifications were posted. Together
 * these check the whole chain from the form to the notifications and back to the reopened event.
 * The two tests differ only in the reminder box.
 */
package com.evlato.greetings_celebrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventReminderTest extends AppTestBase {

	/**
	 * Reaches EventActivity as a user would. Tapping row 5 of the menu list records a start
	 * intent, and the event screen is built from that intent. DatePicker months are zero-based, so
	 * updateDate(2027, 2, 14) means 14 March. The returned activity lets callers read its
	 * preferences and its alarm service.
	 */
	private static EventActivity fillAndSave(boolean remind) {
		Menu_Activity menu = Robolectric.buildActivity(Menu_Activity.class).setup().get();
		((ListView) menu.findViewById(R.id.list)).performItemClick(null, 5, 5);
		EventActivity event = Robolectric.buildActivity(EventActivity.class, nextStarted()).setup()
				.get();
		((EditText) event.findViewById(R.id.event_title)).setText("Anna's birthday");
		((EditText) event.findViewById(R.id.event_description)).setText("Send her a greeting");
		((DatePicker) event.findViewById(R.id.event_date)).updateDate(2027, 2, 14);
		((TimePicker) event.findViewById(R.id.event_time)).setCurrentHour(9);
		((TimePicker) event.findViewById(R.id.event_time)).setCurrentMinute(30);
		((CheckBox) event.findViewById(R.id.event_on)).setChecked(remind);
		event.findViewById(R.id.save_event).performClick();
		return event;
	}

	/** Fires the alarms and runs the services the receivers start, as the system would. */
	private static List<Notification> fireAlarms() {
		Context app = RuntimeEnvironment.getApplication();
		// Every alarm fires at once, whatever its trigger time, so both the reminder and the
		// description alarm run in one pass.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			alarms.fireAlarm(alarm);
		// Lets the receivers run on the main looper so they can queue their service starts before
		// that queue is drained.
		idle();
		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		// Drains the started-service queue until it answers null, so a service queued while
		// another starts is also run.
		for (Intent service; (service = shadowApp.getNextStartedService()) != null;) {
			Service started;
			// Only MyAlarmService is matched by name; any other component is built as
			// MyAlarmService2.
			if (service.getComponent().getClassName().equals(MyAlarmService.class.getName()))
				started = Robolectric.buildService(MyAlarmService.class, service).create().startCommand(0, 1).get();
			else
				started = Robolectric.buildService(MyAlarmService2.class, service).create().startCommand(0, 1).get();
			// Each service stops once its notification is posted.
			assertTrue(shadowOf(started).isStoppedBySelf());
		}
		// Returns every notification posted so far by both services, in one list.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void savedEventAlarmsPostBothNotificationsAndTheFirstOpensTheEvent() {
		EventActivity event = fillAndSave(true);
		SharedPreferences greet = event.getSharedPreferences("greet", Context.MODE_PRIVATE);
		assertEquals("Anna's birthday", greet.getString("title", null));
		assertEquals("Send her a greeting", greet.getString("Descri", null));
		assertEquals("Send her a greeting", EventActivity.eventDescription);

		Calendar time = Calendar.getInstance();
		// Calendar.set keeps the current milliseconds, so the trigger times are compared in whole
		// seconds, both sides divided by 1000.
		time.set(2027, 2, 14, 9, 30, 0);
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(
				(AlarmManager) event.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		// A checked reminder box yields two alarms, and both must fire at 09:30 on the saved date.
		assertEquals(2, alarms.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms)
			assertEquals(time.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);

		// The alarm may fire in a new process, where the static description is gone.
		EventActivity.eventDescription = null;
		// Since the static was cleared first, the text checked below must come from what the save
		// stored, not from memory.
		List<Notification> posted = fireAlarms();
		assertEquals(2, posted.size());
		Notification reminder = null;
		// The notification titled with the event title is the reminder; the other one must carry
		// the description as its title.
		for (Notification n : posted) {
			CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
			if ("Anna's birthday".equals(title.toString()))
				reminder = n;
			else
				assertEquals("Send her a greeting", title.toString());
		}
		assertEquals("Send her a greeting",
				reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The reminder's content intent is replayed to build a new EventActivity, whose title
		// field must show the saved title again.
		Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
		EventActivity shown = Robolectric.buildActivity(EventActivity.class, open).setup().get();
		assertEquals("Anna's birthday",
				((EditText) shown.findViewById(R.id.event_title)).getText().toString());
	}

	@Test
	public void reminderOffPostsOnlyTheDescriptionNotification() {
		// With the box unchecked, only one notification is posted, and its title holds the
		// description.
		fillAndSave(false);
		List<Notification> posted = fireAlarms();
		assertEquals(1, posted.size());
		assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString()
				.contains("greeting"));
	}
}
