/*
 * Exercises the four greeting pagers opened from their grids: the page they start on, the on-disk
 * image cache, the hand-off to the editor, saving to the "Greeting & Celebration" folder,
 * down-sampled decoding, wallpaper and share. Each row of categories ties a grid to its pager,
 * cache folder and server list name, so most tests loop over all four. MediaProvider answers the
 * media store authority with a single cache file. FullMediaStore refuses inserts and
 * FullWallpaperStore throws from setBitmap, which drives the failure toasts.
 */
package com.evlato.greetings_celebrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.evlato.feedback.FeedBack;
import com.evlato.vewpager.Christmas_Pager;
import com.evlato.vewpager.Dewali_pager;
import com.evlato.vewpager.New_year_Pager;
import com.evlato.vewpager.Valentine_pager;
import com.menu.greetings2.Christmas_Greeting1;
import com.menu.greetings2.Dewali_Greeting1;
import com.menu.greetings2.New_year_greeting1;
import com.menu.greetings2.Valentine_Greeting1;
import com.obvara.Create_new_Greeting2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreetingPagerTest extends AppTestBase {

	/**
	 * Builds the pager from the intent that tapGreeting gives for that grid and position. The
	 * generic return type lets callers use pager-specific methods.
	 */
	private static <T extends Activity> T openPager(Class<? extends Activity> grid,
			Class<T> pager, int position) {
		return Robolectric.buildActivity(pager, tapGreeting(grid, position)).setup().get();
	}

	/**
	 * A missing folder counts as zero, so the before-and-after comparisons work even when nothing
	 * was saved yet.
	 */
	private static int savedImages() {
		String[] saved = new File(Environment.getExternalStorageDirectory(),
				"Greeting & Celebration").list();
		return saved == null ? 0 : saved.length;
	}

	/** Grid, pager, cache folder and server list of each category. */
	private static final Object[][] categories = {
			{ Christmas_Greeting1.class, Christmas_Pager.class, "Christmas_g", "christmas" },
			{ New_year_greeting1.class, New_year_Pager.class, "Newyear", "new_year" },
			{ Valentine_Greeting1.class, Valentine_pager.class, "Valentine", "valentine" },
			{ Dewali_Greeting1.class, Dewali_pager.class, "Diwali", "diwali" } };

	/**
	 * Unpacks columns 0 and 1 of a categories row into the typed overload.
	 */
	private static Activity openPager(Object[] category, int position) {
		return openPager(((Class<?>) category[0]).asSubclass(Activity.class),
				((Class<?>) category[1]).asSubclass(Activity.class), position);
	}

	/**
	 * The cache file is named by the hashCode of the full image URL inside the category's folder.
	 * For example, row "christmas" with greeting 2 gives christmas_greeting/greeting_2.png, stored
	 * under Christmas_g.
	 */
	private static File cacheFile(Object[] category, int greeting) {
		String url = "http://www.greetings-app.example/android/greeting/" + category[3]
				+ "_greeting/greeting_" + greeting + ".png";
		return new File(Environment.getExternalStorageDirectory(), category[2] + "/" + url.hashCode());
	}

	@Test
	public void eachPagerOpensAtTheTappedGreetingCachesItAndEditsIt() {
		for (Object[] category : categories) {
			// Position 3 is the first downloaded page, so its greeting is greeting_2.
			Activity pager = openPager(category, 3);
			assertEquals(3, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
			String url = "http://www.greetings-app.example/android/greeting/" + category[3]
					+ "_greeting/greeting_2.png";
			File cached = cacheFile(category, 2);
			// A non-empty file shows that the page downloaded its image and wrote it to the cache.
			assertTrue(cached.getPath(), cached.length() > 0);

			pager.findViewById(R.id.edit_ll).performClick();
			Intent editor = nextStarted();
			assertEquals(Create_new_Greeting2.class.getName(), editor.getComponent().getClassName());
			// "selected_class" carries the cache folder name, and "selected_by" carries the image
			// URL.
			assertEquals(category[2], editor.getStringExtra("selected_class"));
			assertEquals(url, editor.getStringExtra("selected_by"));
			assertEquals(3, editor.getIntExtra("position", -1));
			// The pager finishes once it hands off to the editor.
			assertTrue(pager.isFinishing());
		}
	}

	@Test
	public void saveWritesTheDownloadedGreetingAndSkipsBundledPages() {
		// Setting up Menu_Activity first sets Menu_Activity.appContext before any save runs.
		Robolectric.buildActivity(Menu_Activity.class).setup();
		int before = savedImages();
		Christmas_Pager pager = openPager(Christmas_Greeting1.class, Christmas_Pager.class, 0);
		// Page 0 is bundled, so the Christmas pager writes nothing and the count stays at before.
		pager.onMenuItemClick(new RoboMenuItem(R.id.save_menu));
		idle();
		assertEquals(before, savedImages());

		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(4);
		// Page 4 is downloaded, so exactly one new file appears.
		pager.onMenuItemClick(new RoboMenuItem(R.id.save_menu));
		idle();
		assertEquals(before + 1, savedImages());

		// The Valentine pager saves the page shown, a bundled one too.
		Valentine_pager valentine = openPager(Valentine_Greeting1.class, Valentine_pager.class, 0);
		// Unlike Christmas, the Valentine pager saves bundled page 0 as well, so the count reaches
		// before + 2.
		valentine.onMenuItemClick(new RoboMenuItem(R.id.save_menu));
		idle();
		assertEquals(before + 2, savedImages());
	}

	@Test
	public void saveKeepsEarlierImagesWhoseNameIsDrawnAgain() throws Exception {
		Robolectric.buildActivity(Menu_Activity.class).setup();
		File folder = new File(Environment.getExternalStorageDirectory(), "Greeting & Celebration");
		folder.mkdirs();
		// Leaves only Image-0 free among Image-0 to Image-9999. The 10000 files afterwards prove a
		// new file was written, a non-empty Image-0 shows where it went, and an empty Image-1
		// shows nothing was overwritten.
		for (int n = 1; n < 10000; n++)
			new File(folder, "Image-" + n + ".jpg").createNewFile();
		assertTrue(Menu_Activity.saveBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(10000, folder.list().length);
		assertTrue(new File(folder, "Image-0.jpg").length() > 0);
		assertEquals(0, new File(folder, "Image-1.jpg").length());
	}

	@Test
	public void pagesDecodeLargeImagesDownToAboutAHundredPixels() throws Exception {
		for (Object[] category : categories) {
			// A 400x800 PNG is put in greeting_2's cache file before the pager opens, so the page
			// decodes it from disk. The expected 100x200 is a quarter of each side.
			File cached = cacheFile(category, 2);
			cached.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(cached)) {
				Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).compress(
						Bitmap.CompressFormat.PNG, 100, out);
			}
			ViewPager pager = (ViewPager) openPager(category, 3).findViewById(R.id.pager);
			idle();
			// The image may sit on any loaded page, so every child is scanned and the matches are
			// ORed.
			boolean shown = false;
			for (int i = 0; i < pager.getChildCount(); i++) {
				Drawable image = ((ImageView) pager.getChildAt(i).findViewById(R.id.image)).getDrawable();
				shown |= image != null && image.getIntrinsicWidth() == 100
						&& image.getIntrinsicHeight() == 200;
			}
			assertTrue(category[2].toString(), shown);
		}
	}

	/** A media store whose disk is full: it stores nothing. */
	public static class FullMediaStore extends MediaProvider {
		/**
		 * A null answer means the image was not stored, which the pagers must report as a failed
		 * share.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}
	}

	/** A wallpaper service whose disk is full. */
	@Implements(WallpaperManager.class)
	public static class FullWallpaperStore extends ShadowWallpaperManager {
		@Implementation
		protected void setBitmap(Bitmap bitmap) throws IOException {
			throw new IOException("No space left on device");
		}
	}

	@Test
	@Config(shadows = FullWallpaperStore.class)
	public void failedWallpaperAndShareAreToldToTheUser() {
		// Registers the refusing provider under the media authority before any pager opens.
		Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
		for (Object[] category : categories) {
			Activity pager = openPager(category, 1);
			pager.findViewById(R.id.setwallpaper_ll).performClick();
			idle();
			// A failed wallpaper set shows this toast.
			assertEquals("Wallpaper not set successfully", ShadowToast.getTextOfLatestToast());
			pager.findViewById(R.id.share_ll).performClick();
			// A failed share starts no activity and shows its own toast.
			assertNull(nextStarted());
			assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
		}
	}

	/** The device's media store, which the host lacks: keeps each inserted image in a file. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Every insert answers id 1 on the given URI, so each image maps to the same entry.
			return ContentUris.withAppendedId(uri, 1);
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Whatever the URI, the one cache file "media" is opened in the requested mode, so
			// each write replaces the last image.
			return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "media"),
					ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			// Reports one row changed for any update.
			return 1;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Queries find nothing.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}
	}

	@Test
	public void setsWallpaperSharesAndOpensMenuScreens() {
		// The working provider lets both wallpaper and share succeed on Diwali page 1.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		Dewali_pager pager = openPager(Dewali_Greeting1.class, Dewali_pager.class, 1);
		pager.findViewById(R.id.setwallpaper_ll).performClick();
		idle();
		// The shadow records the bitmap set under FLAG_SYSTEM.
		assertNotNull(shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
				.getBitmap(WallpaperManager.FLAG_SYSTEM));

		pager.findViewById(R.id.share_ll).performClick();
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share intent carries the stored image as EXTRA_STREAM.
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

		pager.findViewById(R.id.setting_menu_btn).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The settings popup holds five items.
		assertEquals(5, popup.getMenu().size());

		// Menu actions are driven by calling onMenuItemClick with a RoboMenuItem of each id,
		// without tapping the popup.
		pager.onMenuItemClick(new RoboMenuItem(R.id.rateapp));
		idle();
		assertNotNull(pager.getFragmentManager().findFragmentByTag("dialog"));
		pager.onMenuItemClick(new RoboMenuItem(R.id.feedBack));
		assertEquals(FeedBack.class.getName(), nextStarted().getComponent().getClassName());
		pager.onMenuItemClick(new RoboMenuItem(R.id.about));
		assertEquals(About_UsActivity.class.getName(), nextStarted().getComponent().getClassName());
		pager.onMenuItemClick(new RoboMenuItem(R.id.tell_friendshome));
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
	}
}
