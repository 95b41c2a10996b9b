/*
 * Checks the five greeting grids. Online, each screen fetches its list, keeps the entries after
 * the first in a static array and in its store, and shows three bundled images before the
 * downloaded ones. When the fetch fails, or there is no network, a screen falls back to what its
 * store already held. The last two tests tap grid cells and header buttons and check which screen,
 * extra or dialog follows. The static arrays are read right after idle(), once the screen has been
 * set up.
 */
package com.evlato.greetings_celebrations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.evlato.feedback.FeedBack;
import com.evlato.vewpager.Christmas_Pager;
import com.greetings.db.ChristmasDatabase;
import com.database.greetings.ValentineGreetingStore;
import com.menu.greetings2.Christmas_Greeting1;
import com.menu.greetings2.Create_New_Greeting1;
import com.menu.greetings2.Dewali_Greeting1;
import com.menu.greetings2.New_year_greeting1;
import com.menu.greetings2.Valentine_Greeting1;
import com.obtazo.pageslider.HelpActivity;
import com.obvara.Create_new_Greeting2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreetingGridTest extends AppTestBase {
	/**
	 * Base of every fetched image path; an entry reads SERVER + list name + "/greeting_N.png".
	 */
	static final String SERVER = "http://www.greetings-app.example/android/greeting/";

	private static GridView grid(Activity screen) {
		return (GridView) screen.findViewById(R.id.pager);
	}

	@Test
	public void onlineEachGridStoresTheFetchedListButEntryZeroAndShowsBundledImagesFirst() {
		// screens and lists pair by index, and the ternary below pairs each screen with its static
		// array.
		Class<?>[] screens = { Create_New_Greeting1.class, New_year_greeting1.class,
				Valentine_Greeting1.class, Dewali_Greeting1.class, Christmas_Greeting1.class };
		String[] lists = { "create_new_greeting", "new_year_greeting", "valentine_greeting",
				"diwali_greeting", "christmas_greeting" };
		for (int i = 0; i < screens.length; i++) {
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class))
					.setup().get();
			idle();
			String base = SERVER + lists[i] + "/greeting_";
			// Only greeting_2 through greeting_4 are expected, so the fetched list's entry zero is
			// left out of the array.
			String[] expected = { base + "2.png", base + "3.png", base + "4.png" };
			// Two screens name their static array greetingArray and the other three name it
			// greetings, so the array is picked by index.
			String[] shown = i == 0 ? Create_New_Greeting1.greetingArray
					: i == 1 ? New_year_greeting1.greetings
					: i == 2 ? Valentine_Greeting1.greetings
					: i == 3 ? Dewali_Greeting1.greetings : Christmas_Greeting1.greetingArray;
			assertArrayEquals(lists[i], expected, shown);
			GridView grid = grid(screen);
			// Six cells are the three bundled images followed by the three fetched entries.
			assertEquals(6, grid.getAdapter().getCount());
			// A bundled image, then the 200 px wide image downloaded for the first fetched entry.
			assertEquals(240, ((ImageView) grid.getChildAt(0)).getDrawable().getIntrinsicWidth());
			assertEquals(200, ((ImageView) grid.getChildAt(3)).getDrawable().getIntrinsicWidth());
		}
	}

	@Test
	public void onlineFetchClearsWhatTheStoreHeldBefore() {
		Context context = RuntimeEnvironment.getApplication();
		// Plants an older path in the store before the fetch.
		new ChristmasDatabase(context).addImagePath("http://old/1.png");
		Robolectric.buildActivity(Christmas_Greeting1.class).setup();
		idle();
		// Three paths, not four, means the successful fetch replaced the planted entry instead of
		// adding to it.
		assertEquals(3, new ChristmasDatabase(context).getImagePaths().size());
	}

	@Test
	public void failedFetchKeepsWhatTheStoreHeld() {
		String url = AppSettings.christmasGreetingUrl;
		// A missing script makes the fetch fail. The finally block restores the static setting so
		// that later tests fetch normally.
		AppSettings.christmasGreetingUrl = SERVER + "missing.php";
		try {
			new ChristmasDatabase(RuntimeEnvironment.getApplication()).addImagePath("http://old/1.png");
			Activity screen = Robolectric.buildActivity(Christmas_Greeting1.class).setup().get();
			idle();
			// Four cells are the three bundled images plus the one path the store kept.
			assertEquals(4, grid(screen).getAdapter().getCount());
			assertArrayEquals(new String[] { "http://old/1.png" }, Christmas_Greeting1.greetingArray);
		} finally {
			AppSettings.christmasGreetingUrl = url;
		}
	}

	@Test
	public void offlineGridShowsWhatTheStoreKept() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network marks the device offline, so the screens read their stores without
		// fetching, and no idle() is needed.
		shadowOf(manager).setActiveNetworkInfo(null);
		new ValentineGreetingStore(context).addImagePath(SERVER + "valentine_greeting/greeting_3.png");
		new ChristmasDatabase(context).addImagePath(SERVER + "christmas_greeting/greeting_4.png");

		Activity valentine = Robolectric.buildActivity(Valentine_Greeting1.class).setup().get();
		// Again three bundled cells plus the single stored path.
		assertEquals(4, grid(valentine).getAdapter().getCount());
		assertArrayEquals(new String[] { SERVER + "valentine_greeting/greeting_3.png" },
				Valentine_Greeting1.greetings);
		Activity christmas = Robolectric.buildActivity(Christmas_Greeting1.class).setup().get();
		assertEquals(4, grid(christmas).getAdapter().getCount());
	}

	@Test
	public void tapOpensThePagerAtThatPositionOrTheEditorForCreate() {
		Activity christmas = Robolectric.buildActivity(Christmas_Greeting1.class).setup().get();
		idle();
		// Cell 4 opens Christmas_Pager with that same position under the key "posiion".
		grid(christmas).performItemClick(null, 4, 4);
		Intent pager = nextStarted();
		assertEquals(Christmas_Pager.class.getName(), pager.getComponent().getClassName());
		assertEquals(4, pager.getIntExtra("posiion", -1));

		Activity create = Robolectric.buildActivity(Create_New_Greeting1.class).setup().get();
		idle();
		// Cell 3 is the first fetched cell (three bundled cells precede it), so 3 - 3 = 0 selects
		// greetingArray[0] as "selected_by". The grid screen also finishes.
		grid(create).performItemClick(null, 3, 3);
		Intent editor = nextStarted();
		assertEquals(Create_new_Greeting2.class.getName(), editor.getComponent().getClassName());
		assertEquals(Create_New_Greeting1.greetingArray[0], editor.getStringExtra("selected_by"));
		assertEquals(3, editor.getIntExtra("position", -1));
		assertTrue(create.isFinishing());

		create = Robolectric.buildActivity(Create_New_Greeting1.class).setup().get();
		idle();
		// Cell 0 is bundled, so the editor starts without a "selected_by" extra.
		grid(create).performItemClick(null, 0, 0);
		assertFalse(nextStarted().hasExtra("selected_by"));
	}

	@Test
	public void headerButtons() {
		Activity screen = Robolectric.buildActivity(Dewali_Greeting1.class).setup().get();
		idle();
		screen.findViewById(R.id.share_btn).performClick();
		// Share opens a chooser.
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
		screen.findViewById(R.id.review_btn).performClick();
		idle();
		// The review dialog is a fragment tagged "dialog", looked up only after idle() lets the
		// transaction run.
		assertNotNull(screen.getFragmentManager().findFragmentByTag("dialog"));
		int[] buttons = { R.id.feedback_btn, R.id.help_btn, R.id.about_btn };
		Class<?>[] targets = { FeedBack.class, HelpActivity.class, About_UsActivity.class };
		// buttons and targets pair by index.
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			assertEquals(targets[i].getName(), nextStarted().getComponent().getClassName());
		}
		// Back finishes the grid screen.
		screen.findViewById(R.id.back_btn).performClick();
		assertTrue(screen.isFinishing());
	}
}
