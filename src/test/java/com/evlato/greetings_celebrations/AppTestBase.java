package com.evlato.greetings_celebrations;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import greetingserver.GreetingServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.BindException;

/**
 * Shared set-up: the greeting server stand-in runs on this machine (stubs/hosts points the app's
 * server name at it), external storage is mounted and AsyncTasks run as soon as they are started.
 */
public abstract class AppTestBase {

	@Before
	public void startServer() throws IOException {
		// AsyncTasks run on the calling thread, so downloads finish before the next assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The editor and the pagers write to external storage, which must be mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// JUnit runs @Before for every test; the property starts the server only once per JVM.
		if (System.getProperty("greeting.server") == null) {
			try {
				// Serves the files under stubs/server/files on port 80.
				GreetingServer.start(80, new File("stubs/server/files"));
			} catch (BindException e) {
				// The stand-in started by the README's run command is serving already.
			}
			System.setProperty("greeting.server", "started");
		}
	}

	protected static void idle() {
		// Runs posted main-thread work such as onPostExecute and layout.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a greeting grid online, taps the given position and returns what that started. */
	protected static Intent tapGreeting(Class<? extends Activity> grid, int position) {
		Activity screen = Robolectric.buildActivity(grid).setup().get();
		// Lets the grid lay out and run its pending work before the tap.
		idle();
		((GridView) screen.findViewById(R.id.pager)).performItemClick(null, position, position);
		return nextStarted();
	}

	protected static Intent nextStarted() {
		// Removes and returns the oldest started intent, so each call gives the next one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
