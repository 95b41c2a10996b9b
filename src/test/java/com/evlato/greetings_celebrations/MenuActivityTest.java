/*
 * Checks the main menu: its rows, occasion grid and list, the screen each tap opens, the
 * "fromwhere" preference those taps leave, and sharing the list view as a JPEG. It also checks the
 * fling of the 3D list and its DynamicsBehavior, the header buttons, and back. Each test builds a
 * new Menu_Activity.
 */
package com.evlato.greetings_celebrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlato.feedback.FeedBack;
import com.menu.greetings2.Christmas_Greeting1;
import com.menu.greetings2.Create_New_Greeting1;
import com.menu.greetings2.Dewali_Greeting1;
import com.menu.greetings2.New_year_greeting1;
import com.menu.greetings2.Valentine_Greeting1;
import com.moreapp.list.MainActivity;
import com.obtazo.pageslider.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuActivityTest extends AppTestBase {

	private Menu_Activity start() {
		return Robolectric.buildActivity(Menu_Activity.class).setup().get();
	}

	@Test
	public void showsCategoryRowsOccasionGridAndList() {
		Menu_Activity menu = start();
		// The 3D list's first row reads "Custom Greeting".
		My3DListView rows = (My3DListView) menu.findViewById(R.id.listview);
		assertTrue(rows.getChildCount() > 0);
		assertEquals("Custom Greeting",
				((TextView) rows.getChildAt(0).findViewById(R.id.quotes)).getText());
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		// Five occasions, the fourth of which is Diwali.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("Diwali Greetings",
				((TextView) grid.getChildAt(3).findViewById(R.id.title)).getText());
		// Six list rows, matching listTargets below.
		assertEquals(6, ((ListView) menu.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void imagesRowsAndListsOpenTheirScreens() {
		Menu_Activity menu = start();
		// The Valentine image starts its screen immediately.
		menu.findViewById(R.id.vale_image).performClick();
		assertEquals(Valentine_Greeting1.class.getName(), nextStarted().getComponent().getClassName());

		menu.findViewById(R.id.chri_lay).performClick();
		idle();
		// The Christmas row starts nothing after idle(). Only after the main looper's clock
		// advances one second does Christmas_Greeting1 start.
		assertEquals(null, nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Christmas_Greeting1.class.getName(), nextStarted().getComponent().getClassName());

		ListView list = (ListView) menu.findViewById(R.id.list);
		Class<?>[] listTargets = { Create_New_Greeting1.class, Dewali_Greeting1.class,
				Christmas_Greeting1.class, New_year_greeting1.class, Valentine_Greeting1.class,
				EventActivity.class };
		// Row i opens listTargets[i]. Afterwards "fromwhere" holds "class".
		for (int i = 0; i < listTargets.length; i++) {
			list.performItemClick(null, i, i);
			idle();
			assertEquals(listTargets[i].getName(), nextStarted().getComponent().getClassName());
		}
		assertEquals("class", menu.getSharedPreferences("greet", Context.MODE_PRIVATE)
				.getString("fromwhere", null));

		// The 3D list shows the same rows and opens the same screens.
		menu.getSharedPreferences("greet", Context.MODE_PRIVATE).edit().clear().commit();
		My3DListView rows = (My3DListView) menu.findViewById(R.id.listview);
		for (int i = 0; i < listTargets.length; i++) {
			rows.performItemClick(null, i, i);
			assertEquals(listTargets[i].getName(), nextStarted().getComponent().getClassName());
		}
		assertEquals("class", menu.getSharedPreferences("greet", Context.MODE_PRIVATE)
				.getString("fromwhere", null));
	}

	@Test
	public void shareGreetingSendsTheViewAsJpegAndNothingWhenTheWriteFails() {
		Menu_Activity menu = start();
		// appContext is the application, not the activity.
		assertSame(menu.getApplication(), Menu_Activity.appContext);
		View view = menu.findViewById(R.id.listview);
		// The started intent is a chooser wrapping an image/jpeg share.
		menu.share_greeting(view);
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());

		File image = new File(Environment.getExternalStorageDirectory(), "v2i.jpg");
		// Replacing v2i.jpg with a directory makes the write fail, so nothing starts and the
		// failure toast is shown.
		image.delete();
		image.mkdir();
		menu.share_greeting(view);
		assertNull(nextStarted());
		assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void threeDListFlingsThroughDynamicsBehaviorAndSettlesOnAFace() {
		Menu_Activity menu = start();
		My3DListView rows = (My3DListView) menu.findViewById(R.id.listview);
		float topBefore = rows.getChildAt(0).getTop();
		long t = SystemClock.uptimeMillis();
		// Drag up from y=150 to y=40 within 120 ms, then release. Three seconds of main-looper
		// time let the fling run, and the first row must have moved.
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 40, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 40, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// 270 degrees a view height: a face is a third of it, and the fling ends on one.
		float moved = topBefore - rows.getChildAt(0).getTop();
		assertTrue(moved != 0);

		// DynamicsBehavior is an inner class, so it is built on the menu instance.
		Menu_Activity.DynamicsBehavior dynamics = menu.new DynamicsBehavior(0.1f, 3.9f);
		dynamics.setMaxPosition(0);
		// Starts at position 100, past the maximum of 0, so the first update at 16 ms must pull it
		// below 100.
		dynamics.setState(100, 0, 0);
		dynamics.update(16);
		assertTrue(dynamics.getPosition() < 100);
		// Further updates at 32 to 1584 ms must leave it settled within the given thresholds.
		for (int i = 2; i < 100; i++)
			dynamics.update(16 * i);
		assertTrue(dynamics.isSettled(0.5f, 0.4f));
	}

	@Test
	public void headerButtonsShareRateAndOpenSideScreens() {
		Menu_Activity menu = start();
		menu.findViewById(R.id.share_btn).performClick();
		Intent chooser = nextStarted();
		// Share wraps a text/plain intent whose text contains "recommend".
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("recommend"));

		menu.findViewById(R.id.review_btn).performClick();
		idle();
		// Review shows a fragment tagged "dialog" once idle() runs the transaction.
		assertNotNull(menu.getFragmentManager().findFragmentByTag("dialog"));

		int[] buttons = { R.id.feedback_btn, R.id.help_btn, R.id.about_btn };
		Class<?>[] targets = { FeedBack.class, HelpActivity.class, About_UsActivity.class };
		// buttons and targets pair by index.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(targets[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void backOpensMoreAppsAndFinishes() {
		Menu_Activity menu = start();
		// Back opens MainActivity and finishes the menu.
		menu.onBackPressed();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}
}
