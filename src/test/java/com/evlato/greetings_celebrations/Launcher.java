/*
 * main passes an optional class name through a system property and runs start through JUnitCore,
 * exiting with 0 on success and 1 on failure. start builds the activity, runs the main looper for
 * a while, measures and lays out the decor view, draws it into a bitmap, then prints the visible
 * texts depth-first and writes the PNG.
 */
package com.evlato.greetings_celebrations;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric as its host. Starts Menu_Activity, or the activity
 * class named as the first argument or by -Dlauncher.activity, lays it out at 480x800, prints the texts it shows and saves
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	public static void main(String[] args) {
		// A system property carries the argument, because JUnit creates the test instance itself
		// and start reads the property.
		if (args.length > 0)
			System.setProperty("launcher.activity", args[0]);
		Result result = JUnitCore.runClasses(Launcher.class);
		// Failure traces go to stderr before the exit code is set.
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// asSubclass throws ClassCastException when the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(System.getProperty("launcher.activity",
				Menu_Activity.class.getName())).asSubclass(Activity.class);
		View root = Robolectric.buildActivity(type).setup().get().getWindow().getDecorView();
		// Gives the screen's downloads two seconds to arrive.
		for (int i = 0; i < 20; i++) {
			// The sleep lets background threads progress in real time, and idleMainLooper then
			// runs whatever they posted to the main thread.
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		int width = 480, height = 800;
		// EXACTLY specs force 480x800 whatever the layout asks. Measure must come before layout,
		// and layout before draw.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		printTexts(root);
		// FileOutputStream throws FileNotFoundException when the relative target folder does not
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screenshot.png");
	}

	private static void printTexts(View view) {
		// Skips a view that is not VISIBLE, together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
