/*
 * Shows Valentine greeting images in a full-screen pager: the first three pages use bundled
 * drawables, and later pages use images downloaded from URLs, cached in saveDir under the URL's
 * hash and decoded at reduced size. onCreate opens the pager at the "posiion" extra, and a page
 * listener keeps currentPosition equal to the visible page. Edit and save act on that position,
 * while share and wallpaper snapshot the pager's drawing cache. loadBitmap and decodeSampledBitmap
 * are called only from AsyncTask worker threads, by the adapter's page tasks and by the save menu.
 */
package com.evlato.vewpager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evlato.feedback.FeedBack;
import com.evlato.greetings_celebrations.About_UsActivity;
import com.evlato.greetings_celebrations.Menu_Activity;
import com.evlato.greetings_celebrations.R;
import com.menu.greetings2.Valentine_Greeting1;
import com.menu.greetings2.StreamCopier;
import com.rating.ui.dialog.RateDialogBuilder;
import com.startapp.android.publish.StartAppAd;
import com.obvara.Create_new_Greeting2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Registered as the listener for every button and for the popup menu.
 */
public class Valentine_pager extends Activity implements View.OnClickListener,
		PopupMenu.OnMenuItemClickListener {
	Button settingsButton, backButton;
	Menu_Activity menuActivity;
	LinearLayout share_ll, setwallpaper_ll;
	/**
	 * currentPosition is updated by onPageSelected and read by the edit and save actions;
	 * startPosition holds the page requested by the intent.
	 */
	int currentPosition, startPosition = 0;
	Context appContext;
	ViewPager viewPager;
	StartAppAd startAppAd;
	/**
	 * Download cache: a "Valentine" folder on mounted external storage, otherwise the app cache
	 * directory.
	 */
	private File saveDir;
	LinearLayout edit_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pager);

		// Pages and the save load their images in AsyncTasks, off the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// This Activity, which the wallpaper task's progress dialog needs.
		appContext = this;
		menuActivity = new Menu_Activity();
		startAppAd = new StartAppAd(this);
		startAppAd.showAd();
		// The key "posiion" must match the sender's spelling; a missing key makes getInt return 0,
		// the first page.
		startPosition = getIntent().getExtras().getInt("posiion");
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			this.saveDir = new File(Environment.getExternalStorageDirectory(),
					"Valentine");
		} else {
			this.saveDir = appContext.getCacheDir();
		}
		// When the folder cannot be created, writes in loadBitmap fail inside its catch and those
		// pages stay empty.
		if (!this.saveDir.exists()) {
			this.saveDir.mkdirs();
		}

		setwallpaper_ll = (LinearLayout) findViewById(R.id.setwallpaper_ll);
		settingsButton = (Button) findViewById(R.id.setting_menu_btn);
		share_ll = (LinearLayout) findViewById(R.id.share_ll);
		backButton = (Button) findViewById(R.id.back_btn);
		edit_ll = (LinearLayout) findViewById(R.id.edit_ll);
		edit_ll.setOnClickListener(this);
		setwallpaper_ll.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		share_ll.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.pager);
		// Only the URL array is passed; the adapter adds the drawable count itself.
		viewPager.setAdapter(new GreetingPagerAdapter(appContext
				.getApplicationContext(), Valentine_Greeting1.greetings));

		// The listener is attached after this call, so the start page fires no onPageSelected and
		// currentPosition is set here instead.
		try {
			viewPager.setCurrentItem(startPosition);
			currentPosition = startPosition;
		} catch (Exception e) {
			viewPager.setCurrentItem(0);
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				currentPosition = position;

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Adds nothing to the base behaviour.
		super.onPostCreate(savedInstanceState);

	}

	@Override
	public void onClick(View v) {

		// Unlisted view ids fall through the switch without effect.
		switch (v.getId()) {
		case R.id.setting_menu_btn:

			PopupMenu popup = new PopupMenu(this, settingsButton);
			popup.setOnMenuItemClickListener(this);
			popup.inflate(R.menu.home_screen_menu);
			popup.show();
			overridePendingTransition(R.anim.lefttoright, R.anim.stable);

			break;
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.share_ll:

			// Snapshot of the pager as shown, handed to insertImage below.
			viewPager.buildDrawingCache(true);
			viewPager.getDrawingCache(true);

			try {
				// A null result from insertImage makes Uri.parse throw, and the user is told the
				// share failed.
				Uri bitmapUri = Uri.parse(MediaStore.Images.Media.insertImage(
						getContentResolver(), viewPager.getDrawingCache(true),
						"Greetings", null));
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT,
						"\n\n Hi,"+ "\nCurrently I am Sending nice greeting"+ "\n\n");
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
				shareIntent.setType("image/png");
				startActivity(shareIntent);

				// Freeing the cache on both paths makes the next share or wallpaper snapshot the
				// page visible then.
				viewPager.destroyDrawingCache();
			} catch (Exception e) {
				viewPager.destroyDrawingCache();
				Toast.makeText(this, "Image could not be shared", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.setwallpaper_ll:

			SetWallpaperTask backgroundTask = new SetWallpaperTask(appContext);
			backgroundTask.execute();
			break;
		case R.id.edit_ll:

			Intent editIntent = new Intent(this, Create_new_Greeting2.class);
			editIntent.putExtra("selected_class", "Valentine");
			try {
				// For pages 0 to 2 the index is negative, so the access throws and is swallowed,
				// and the editor receives no "selected_by" extra.
				editIntent.putExtra("selected_by",
						Valentine_Greeting1.greetings[currentPosition - 3]);
			} catch (Exception e) {

			}
			editIntent.putExtra("position", currentPosition);
			startActivity(editIntent);
			// Closing the pager means returning from the editor does not come back to it.
			finish();

			break;

		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returns true for each handled item and false for unknown ids.
		switch (item.getItemId()) {
		case R.id.about:
			Intent aboutIntent = new Intent(this, About_UsActivity.class);
			aboutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(aboutIntent);
			overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			closeOptionsMenu();

			return true;
		case R.id.rateapp:
			showRateDialog();

			closeOptionsMenu();
			return true;

		case R.id.feedBack:

			Intent feedbackIntent = new Intent(this, FeedBack.class);
			feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(feedbackIntent);
			overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			closeOptionsMenu();

			return true;

		case R.id.tell_friendshome:

			// Failures while building or starting the chooser are ignored; the menu still closes
			// and true is returned.
			try {
				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String appName = "Greetings & Celebrations  : Android app";
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						appName);
				String shareText = "\n\n Hi,"
						+ "\nCurrently I am using this very good app so I recommend you this application"
						+ "\n\n"
						+ "https://play.google.com/store/apps/details?id=com.evlato.greetings_celebrations&hl=en"
						+ "\n\n";
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				startActivity(Intent.createChooser(sharingIntent, getResources()
						.getString(R.string.share_via)));
				overridePendingTransition(R.anim.righttoleft, R.anim.stable);

			} catch (Exception e) {

			}
			closeOptionsMenu();

			return true;

		case R.id.save_menu:

			// The visible page: a bundled drawable for pages 0-2, else greetings[position - 3],
			// loaded off the main thread.
			final int selected = currentPosition;
			// The final copy of currentPosition keeps the saved page fixed even if the pager moves
			// before the task runs.
			new AsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					return selected > 2
							? loadBitmap(Valentine_Greeting1.greetings[selected - 3])
							: BitmapFactory.decodeResource(getResources(),
									Valentine_Greeting1.imageIds[selected]);
				}

				@Override
				protected void onPostExecute(Bitmap selectedBitmap) {
					Menu_Activity.saveBitmap(selectedBitmap);
				}
			}.execute();
			closeOptionsMenu();
			return true;

		default:
			return false;
		}
	}

	private void showRateDialog() {
		// Cancelable rating dialog without auto dismiss, coloured from app resources and shown
		// under the fragment tag "dialog".
		new RateDialogBuilder(this).setCancelable(true).setAutoDismiss(false)
				.setTextColor(getResources().getColor(R.color.textcolor))
				.setHeaderColor(getResources().getColor(R.color.actionbarheadercolor))
				.setButtonColor(getResources().getColor(R.color.actionbarheadercolor))
				.setHeaderTextColor(Color.WHITE).setButtonTextColor(Color.BLACK).setStarColor(Color.RED).build()
				.show(getFragmentManager(), "dialog");

	}

	/**
	 * Sets the pager snapshot as the wallpaper: the snapshot is taken in onPreExecute, applied on
	 * the worker thread and reported in onPostExecute.
	 */
	class SetWallpaperTask extends AsyncTask<Void, Void, Void> {
		Context context;
		ProgressDialog pd;
		Bitmap wallpaper;
		/**
		 * Set on the worker thread when setBitmap throws, then read by the result step on the main
		 * thread.
		 */
		boolean failed;

		public SetWallpaperTask(Context context) {
			this.context = context;

		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(context, "Please Wait",
					"Setting Wallpaper...");
			// The snapshot is taken on the main thread, before the background step.
			viewPager.buildDrawingCache(true);
			wallpaper = viewPager.getDrawingCache(true);
		}

		/**
		 * Tells whether doInBackground set the wallpaper.
		 */
		protected void showWallpaperResult(Void result) {
			pd.dismiss();
			Toast.makeText(context, failed ? "Wallpaper not set successfully"
					: "Wallpaer set successfully", Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only an IOException marks the task as failed.
			WallpaperManager wm = WallpaperManager.getInstance(context);
			try {
				wm.setBitmap(wallpaper);
			} catch (IOException e) {
				failed = true;

				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Called from onProgressUpdate and keeps the base behaviour.
		 */
		protected void updateProgressStep(Void... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Matches the AsyncTask signature, so it overrides onPostExecute and runs on the main
		 * thread.
		 */
		protected void onPostExecute(Void result) {
			showWallpaperResult(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			updateProgressStep(values);
		}
	}

	/**
	 * Views of one page, filled in instantiateItem and not kept afterwards.
	 */
	static class ViewHolder {
		ImageView image;
		ProgressBar loadingBar;
	}

	/**
	 * Page indexes 0 to 2 read Valentine_Greeting1.imageIds; higher indexes read
	 * greetingUrls[position - 3].
	 */
	public class GreetingPagerAdapter extends PagerAdapter {

		private final LayoutInflater inflater;

		String[] greetingUrls;

		GreetingPagerAdapter(Context context, String[] greetingUrls) {
			// Uses the enclosing Activity's application context; the constructor's context
			// argument goes unused.
			inflater = LayoutInflater.from(getApplicationContext());
			this.greetingUrls = greetingUrls;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// For example, 12 URLs plus 3 drawables give 15 pages; the offset of 3 in
			// instantiateItem fits only when imageIds has three entries.
			return greetingUrls.length + Valentine_Greeting1.imageIds.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			ViewHolder holder = new ViewHolder();

			// Not attached here, so it can be added at index 0 below and returned as the page key.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
					false);
			assert imageLayout != null;
			holder.image = (ImageView) imageLayout.findViewById(R.id.image);
			holder.loadingBar = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// The first three pages are bundled drawables, the rest are downloaded
			if (position > 2) {
				// An exception while starting the task is swallowed, leaving the page without an
				// image.
				try {
					// Loaded off the main thread.
					final ImageView image = holder.image;
					// Each instantiation starts its own task; after the first download, later
					// loads come from the file cache.
					new AsyncTask<String, Void, Bitmap>() {
						@Override
						protected Bitmap doInBackground(String... url) {
							return loadBitmap(url[0]);
						}

						@Override
						protected void onPostExecute(Bitmap bitmap) {
							// A null bitmap leaves the page blank.
							image.setImageBitmap(bitmap);
						}
					}.execute(greetingUrls[position - 3]);

				} catch (Exception e) {

				}
			} else {
				holder.image
						.setImageResource(Valentine_Greeting1.imageIds[position]);
			}

			// The layout is both the added child and the key compared in isViewFromObject and
			// removed in destroyItem.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Nothing is persisted, and restoreState ignores what it is given.
			return null;
		}
	}

	// Loads the image from the local cache, downloading it first if missing
	private Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		// Named by the URL's hash code, which may be negative; two URLs with the same hash code
		// use the same file.
		String fileName = String.valueOf(url.hashCode());
		File f = new File(saveDir, fileName);

		// A readable cached file avoids the download entirely.
		bitmap = decodeSampledBitmap(f);
		
		if (bitmap != null) {

		} else {

			try {
				// Both streams are closed; a failed copy leaves a truncated file that later calls
				// decode first.
				try (InputStream is = new URL(url).openStream();
						OutputStream os = new FileOutputStream(f)) {
					StreamCopier.copyStream(is, os);
				}
				// Re-decoding the written file gives the sampled bitmap instead of the full-size
				// one.
				bitmap = decodeSampledBitmap(f);

			} catch (Exception ex) {
				bitmap = null;
				ex.printStackTrace();
			}
		}

		return bitmap;
	}

	private Bitmap decodeSampledBitmap(File f) {
		Bitmap bitmap = null;
		try {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Bounds-only pass: fills outWidth and outHeight and decodes no pixels.
			opts.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(f)) {
				BitmapFactory.decodeStream(in, null, opts);
			}

			// For 1000x800 there are 3 halvings before a side would drop under 100, so scale = 8.
			int IMAGE_MAX_SIZE = 100;
			int scale = 1;
			// Images up to 100 on both sides keep scale 1, and any side under 200 also stops the
			// loop at once; for example, 180x900 gives 90 < 100.
			if (opts.outHeight > IMAGE_MAX_SIZE || opts.outWidth > IMAGE_MAX_SIZE) {
				int width = opts.outWidth, height = opts.outHeight;
				while (true) {
					if ((width / 2) < IMAGE_MAX_SIZE
							|| (height / 2) < IMAGE_MAX_SIZE) {
						break;
					}
					width = width / 2;
					height = height / 2;
					scale = scale * 2;
				}

			}

			BitmapFactory.Options opts1 = new BitmapFactory.Options();
			opts1.inSampleSize = scale;
			// A missing or unreadable file makes FileInputStream throw an IOException, and the
			// method then returns null.
			try (FileInputStream in = new FileInputStream(f)) {
				bitmap = BitmapFactory.decodeStream(in, null, opts1);
			}

		} catch (IOException e) {
		}
		return bitmap;
	}

}
