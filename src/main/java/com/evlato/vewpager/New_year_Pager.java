/*
 * Shows New Year greeting images in a full-screen pager: the first three pages show bundled
 * drawables, and later pages show images downloaded from URLs, cached by hash in saveDir and
 * decoded at reduced size. onCreate opens the pager at the index passed in the "posiion" extra,
 * and a page listener keeps cureentSelectedPosition in step with the visible page. That position
 * drives the edit and save actions, while share and wallpaper use a snapshot of the pager's
 * drawing cache instead. loadBitmap and decodeSampledBitmap serve both the adapter's per-page
 * tasks and the save menu, always from AsyncTask worker threads.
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
import com.menu.greetings2.New_year_greeting1;
import com.menu.greetings2.StreamCopier;
import com.rating.ui.dialog.RateDialogBuilder;
import com.startapp.android.publish.StartAppAd;
import com.obvara.Create_new_Greeting2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Acts as its own click and popup-menu listener, so one instance serves every button and the
 * popup.
 */
public class New_year_Pager extends Activity implements View.OnClickListener,
		PopupMenu.OnMenuItemClickListener {

	Button settingsButton, backButton;
	Menu_Activity menuActivity;
	LinearLayout share_ll, setwallpaper_ll;
	/**
	 * startPosition is read once from the intent; cureentSelectedPosition follows onPageSelected
	 * and is the value the edit and save actions read.
	 */
	int startPosition = 0, cureentSelectedPosition;
	Context appContext;
	ViewPager viewPager;
	StartAppAd startAppAd;
	/**
	 * Cache folder for downloaded images: a "Newyear" folder on external storage when it is
	 * mounted, otherwise the app cache directory.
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

		// This Activity, which SetWallpaperTask's progress dialog needs.
		appContext = this;
		menuActivity = new Menu_Activity();
		startAppAd = new StartAppAd(this);
		startAppAd.showAd();
		// The key is spelled "posiion" and must match the sender's key exactly; otherwise getInt
		// returns 0 and the pager opens on the first page.
		startPosition = getIntent().getExtras().getInt("posiion");
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			this.saveDir = new File(Environment.getExternalStorageDirectory(),
					"Newyear");
		} else {
			this.saveDir = appContext.getCacheDir();
		}
		// If mkdirs fails, the writes in loadBitmap throw, are caught there, and the downloaded
		// pages stay blank.
		if (!this.saveDir.exists()) {
			this.saveDir.mkdirs();
		}

	
		viewPager = (ViewPager) findViewById(R.id.pager);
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

		// The adapter receives only the URL array; getCount adds the bundled drawables to its
		// length.
		viewPager.setAdapter(new GreetingPagerAdapter(appContext
				.getApplicationContext(), New_year_greeting1.greetings));

		// The listener is registered after this call, so no onPageSelected fires for the start
		// page and cureentSelectedPosition must be set here by hand.
		try {
			viewPager.setCurrentItem(startPosition);
			cureentSelectedPosition = startPosition;
		} catch (Exception e) {
			viewPager.setCurrentItem(0);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				cureentSelectedPosition = position;

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onClick(View v) {

		// Dispatches on the id of the clicked view; an id that is not listed does nothing.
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

			// Builds a bitmap of what the pager currently shows, which insertImage then stores in
			// the media library.
			viewPager.buildDrawingCache(true);
			viewPager.getDrawingCache(true);

			try {
				// insertImage returns null when the store write fails; Uri.parse(null) then throws
				// and the user is told the share failed.
				Uri bitmapUri = Uri.parse(MediaStore.Images.Media.insertImage(
						getContentResolver(), viewPager.getDrawingCache(true),
						"Greetings", null));
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"\n\n Hi,"
										+ "\nI am sending nice greeting"
										+ "\n\n");
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
				shareIntent.setType("image/png");
				startActivity(shareIntent);

				// Freeing the cache lets the next share or wallpaper build a fresh snapshot of the
				// page visible at that time.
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
			editIntent.putExtra("selected_class", "Newyear");
			// For pages 0 to 2 the index is negative, so the array access throws and the exception
			// is swallowed; the editor then receives "selected_class" and "position" but no
			// "selected_by".
			try {
				editIntent.putExtra("selected_by",
						New_year_greeting1.greetings[cureentSelectedPosition - 3]);
			} catch (Exception e) {

			}
			editIntent.putExtra("position", cureentSelectedPosition);
			startActivity(editIntent);
			// finish removes the pager from the back stack, so leaving the editor does not return
			// here.
			finish();

			break;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returns true for each handled item and false for any other id.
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

			// Any failure to build or launch the chooser is ignored; the menu still closes and the
			// click counts as handled.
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

			// The first three pages are bundled drawables, the rest come from greetings[position - 3]
			// and are loaded off the main thread.
			final int selected = cureentSelectedPosition;
			// Copying the position into a final local fixes which page is saved, even if the user
			// swipes before the task runs.
			new AsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					return selected > 2
							? loadBitmap(New_year_greeting1.greetings[selected - 3])
							: BitmapFactory.decodeResource(getResources(),
									New_year_greeting1.imageIds[selected]);
				}

				// selectedBitmap is null when the download or decode fails; saveBitmap then
				// returns false.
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
		// Cancelable rating dialog that does not dismiss itself, coloured from app resources and
		// shown through the fragment manager under the tag "dialog".
		new RateDialogBuilder(this).setCancelable(true).setAutoDismiss(false)
				.setTextColor(getResources().getColor(R.color.textcolor))
				.setHeaderColor(getResources().getColor(R.color.actionbarheadercolor))
				.setButtonColor(getResources().getColor(R.color.actionbarheadercolor))
				.setHeaderTextColor(Color.WHITE).setButtonTextColor(Color.BLACK).setStarColor(Color.RED).build()
				.show(getFragmentManager(), "dialog");

	}

	/**
	 * Sets the pager snapshot as the system wallpaper: onPreExecute captures it, doInBackground
	 * applies it and onPostExecute reports the outcome.
	 */
	class SetWallpaperTask extends AsyncTask<Void, Void, Void> {
		Context context;
		ProgressDialog pd;
		Bitmap wallpaper;
		/**
		 * Written on the worker thread when setBitmap throws and read afterwards on the main
		 * thread; AsyncTask runs onPostExecute after doInBackground, so the result step sees the
		 * value.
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
		 * Runs on the UI thread through onPostExecute and reports whether doInBackground set the
		 * wallpaper.
		 */
		protected void showWallpaperResult(Void result) {
			pd.dismiss();
			Toast.makeText(context, failed ? "Wallpaper not set successfully"
					: "Wallpaer set successfully", Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only IOException sets failed; in every other case failed keeps its default of false.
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
		 * Reached through onProgressUpdate and keeps the base behaviour.
		 */
		protected void updateProgressStep(Void... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Has the AsyncTask signature, so it overrides onPostExecute and runs on the main thread
		 * after doInBackground.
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
	 * Groups the views of one page for instantiateItem; a new holder is made for each page and is
	 * not stored.
	 */
	static class ViewHolder {
		ImageView image;
		ProgressBar loadingBar;
	}

	/**
	 * Maps each page index to an image source: indexes 0 to 2 come from
	 * New_year_greeting1.imageIds, and 3 and above come from greetingUrls[position - 3].
	 */
	public class GreetingPagerAdapter extends PagerAdapter {

		private final LayoutInflater inflater;

		String[] greetingUrls;

		GreetingPagerAdapter(Context context, String[] greetingUrls) {
			// Built from the enclosing Activity's application context; the context argument is not
			// read.
			inflater = LayoutInflater.from(getApplicationContext());
			this.greetingUrls = greetingUrls;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// For example, 10 URLs plus 3 drawables give 13 pages; the offset of 3 in
			// instantiateItem matches this count only when imageIds has three entries.
			return greetingUrls.length
					+ New_year_greeting1.imageIds.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			ViewHolder holder = new ViewHolder();

			// Inflated with attachToRoot false, so the view can be added by hand below and
			// returned as the page key.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
					false);
			assert imageLayout != null;
			holder.image = (ImageView) imageLayout.findViewById(R.id.image);
			holder.loadingBar = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// The first three pages are bundled drawables, the rest are downloaded
			if (position > 2) {
				
					// Loaded off the main thread, so page creation does not wait for the network.
					final ImageView image = holder.image;
					// A new task starts for each instantiation, so a page scrolled out and back in
					// loads again, from the file cache after the first download.
					new AsyncTask<String, Void, Bitmap>() {
						@Override
						protected Bitmap doInBackground(String... url) {
							return loadBitmap(url[0]);
						}

						@Override
						protected void onPostExecute(Bitmap bitmap) {
							// A null bitmap clears the image, so a failed download leaves the page
							// empty.
							image.setImageBitmap(bitmap);
						}
					}.execute(greetingUrls[position - 3]);
				
			} else {
				holder.image
						.setImageResource(New_year_greeting1.imageIds[position]);
			}

			// The returned layout is itself the page key: isViewFromObject compares against it and
			// destroyItem removes it.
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
			// No adapter state is saved, so restoreState has nothing to read.
			return null;
		}
	}

	// Loads the image from the local cache, downloading it first if missing
	private Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		// The file name is the decimal hash code of the URL, which can start with a minus sign;
		// URLs with equal hash codes share one file.
		String fileName = String.valueOf(url.hashCode());
		File f = new File(saveDir, fileName);

		// The cache is tried first, so the network is used only when the file is absent or does
		// not decode.
		bitmap = decodeSampledBitmap(f);
		
		if (bitmap != null) {

		} else {

			try {
				// Both streams are closed; an exception during the copy leaves a partial file,
				// which the next call tries to decode.
				try (InputStream is = new URL(url).openStream();
						OutputStream os = new FileOutputStream(f)) {
					StreamCopier.copyStream(is, os);
				}
				// Decoding the newly written file returns the sampled bitmap rather than the
				// full-size download.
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
			// The first pass reads only the dimensions into outWidth and outHeight and allocates
			// no pixels.
			opts.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(f)) {
				BitmapFactory.decodeStream(in, null, opts);
			}

			// scale doubles for each halving, for example 1000x800 gives 500x400, 250x200 and
			// 125x100 and stops at 3 halvings with scale 8.
			int IMAGE_MAX_SIZE = 100;
			int scale = 1;
			// Any side under 200 stops the loop at once; for example, 150x1000 halves to 75 wide
			// and keeps scale 1.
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
			// Both FileInputStreams are closed after decoding; a missing or unreadable file
			// gives null.
			try (FileInputStream in = new FileInputStream(f)) {
				bitmap = BitmapFactory.decodeStream(in, null, opts1);
			}

		} catch (IOException e) {
		}
		return bitmap;
	}

}
