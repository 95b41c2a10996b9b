/*
 * Shows a full-screen gallery of greeting images that can be swiped, with actions to share, set as
 * wallpaper, edit or save the page on screen. The adapter fills pages 0 to 2 from bundled
 * drawables. Higher pages are filled through loadImage, which caches each download as a file in
 * imageDir and decodes it at reduced size. The page-change listener keeps currentPosition up to
 * date, and the edit and save actions read it. Share and WallpaperTask both take a snapshot of the
 * visible page from the pager's drawing cache. imageDir is set in onCreate before the adapter is
 * attached, so every later load has a folder to use.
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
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
import com.menu.greetings2.Christmas_Greeting1;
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

public class Christmas_Pager extends Activity implements View.OnClickListener,
		PopupMenu.OnMenuItemClickListener {
	/**
	 * The pager shows one greeting per page, and its drawing cache is the snapshot source for both
	 * sharing and the wallpaper.
	 */
	ViewPager pager;
	Context context;
	/**
	 * Index of the page on screen. It counts the three bundled pages first, so URL pages start at
	 * index 3.
	 */
	int currentPosition;
	LinearLayout setWallpaperLayout;
	LinearLayout shareLayout;
	LinearLayout editLayout;
	StartAppAd startAppAd;

	Button settingsButton;
	Menu_Activity menuHelper;
	Button backButton;
	int startPosition = 0;
	/**
	 * Folder where downloaded images are cached, one file per URL.
	 */
	private File imageDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pager);
		// Pages and the save load their images in AsyncTasks, off the UI thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}

		context = this;
		menuHelper = new Menu_Activity();
		startAppAd = new StartAppAd(this);
		startAppAd.showAd();
		startAppAd.loadAd();
		// The start page comes from the "posiion" extra. getExtras() is used without a check, so
		// the launching intent must carry extras.
		startPosition = getIntent().getExtras().getInt("posiion");
		pager = (ViewPager) findViewById(R.id.pager);
		setWallpaperLayout = (LinearLayout) findViewById(R.id.setwallpaper_ll);
		settingsButton = (Button) findViewById(R.id.setting_menu_btn);
		shareLayout = (LinearLayout) findViewById(R.id.share_ll);
		backButton = (Button) findViewById(R.id.back_btn);
		editLayout = (LinearLayout) findViewById(R.id.edit_ll);
		editLayout.setOnClickListener(this);
		setWallpaperLayout.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		// With external storage mounted, images are cached in a Christmas_g folder there;
		// otherwise the app's cache directory is used. mkdirs creates the folder on first run.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			imageDir = new File(Environment.getExternalStorageDirectory(),
					"Christmas_g");
		} else {
			imageDir = context.getCacheDir();
		}
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		// The adapter receives only the URL list; it reads the bundled drawables straight from
		// Christmas_Greeting1.
		pager.setAdapter(new ImagePagerAdapter(getApplicationContext(),
				Christmas_Greeting1.greetingArray));
		// If setCurrentItem throws, page 0 is shown and currentPosition keeps its default of 0, so
		// the two still agree.
		try {
			pager.setCurrentItem(startPosition);
			currentPosition = startPosition;
		} catch (Exception e) {
			pager.setCurrentItem(0);

		}
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Updating here means edit and save always act on the page the user is looking at.
				currentPosition = position;

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Inflates one item_pager_image layout per page. Positions 0 to 2 get bundled drawables;
	 * higher positions get a bitmap loaded from urls.
	 */
	public class ImagePagerAdapter extends PagerAdapter {
		private final LayoutInflater inflater;

		String[] urls;

		ImagePagerAdapter(Context context, String[] imageUrls) {
			inflater = LayoutInflater.from(getApplicationContext());
			this.urls = imageUrls;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// The page count is the URL count plus the bundled image count. For example, 10 URLs
			// and 3 drawables give 13 pages, and the last page, 12, reads urls[9].
			return urls.length + Christmas_Greeting1.christmasImages.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The holder only gathers the views found in this inflated page and is not kept
			// afterwards.
			ViewHolder holder = new ViewHolder();
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			assert imageLayout != null;
			holder.image = (ImageView) imageLayout.findViewById(R.id.image);
			holder.loading = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			// The first three pages are bundled images, the rest are loaded from URLs
			if (position > 2) {
				try {
					// Position 5 reads urls[2], loaded off the UI thread. A failed download leaves
					// the ImageView empty.
					final ImageView image = holder.image;
					new AsyncTask<String, Void, Bitmap>() {
						@Override
						protected Bitmap doInBackground(String... url) {
							return loadImage(url[0]);
						}

						@Override
						protected void onPostExecute(Bitmap bitmap) {
							image.setImageBitmap(bitmap);
						}
					}.execute(urls[position - 3]);
				} catch (Exception e) {
				}
			} else {
				// Positions 0, 1 and 2 index christmasImages directly.
				holder.image
						.setImageResource(Christmas_Greeting1.christmasImages[position]);
			}
			// The inflated layout itself is returned as the page key, and isViewFromObject
			// compares against it.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Keys are the page views themselves, so a page matches only its own view.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so after recreation every page is rebuilt from the adapter.
			return null;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.back_btn:
			onBackPressed();

			break;
		case R.id.setwallpaper_ll:
			// The wallpaper is taken from the page currently drawn, not loaded again from its URL.
			new WallpaperTask(context).execute();
			break;
		case R.id.share_ll:
			// This fills the drawing cache with the visible page, which insertImage then reads
			// again as its bitmap.
			pager.buildDrawingCache(true);
			pager.getDrawingCache(true);

			try {
				// insertImage stores the bitmap in the media store and returns its content URI as
				// a string. A failure here or in starting the share is told to the user.
				Uri bmpUri = Uri.parse(android.provider.MediaStore.Images.Media
						.insertImage(getContentResolver(),
								pager.getDrawingCache(true), "Quotes Pro",
								null));
				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_TEXT,
						"\n\n Hi,\n I am sending you nice greeting\n\n");
				share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				share.putExtra(Intent.EXTRA_STREAM, bmpUri);
				share.setType("image/png");
				startActivity(share);
				// Releasing the cache frees the snapshot bitmap until the next share or wallpaper
				// builds a new one.
				pager.destroyDrawingCache();
			} catch (Exception e) {
				pager.destroyDrawingCache();
				Toast.makeText(context, "Image could not be shared", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.edit_ll:
			Intent intent = new Intent(this, Create_new_Greeting2.class);
			// The folder name matches the imageDir name used above. The activity finishes after
			// the editor starts.
			intent.putExtra("selected_class", "Christmas_g");
			try {
				// For pages 0 to 2 the index is negative, so the array access throws and is
				// caught. Only selected_class and position are then sent.
				intent.putExtra("selected_by",
						Christmas_Greeting1.greetingArray[currentPosition - 3]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("position", currentPosition);
			startActivity(intent);
			finish();
			break;
		case R.id.setting_menu_btn:

			// The popup is anchored to the settings button, and its choices are routed to
			// onMenuItemClick.
			PopupMenu popup = new PopupMenu(this, settingsButton);
			popup.setOnMenuItemClickListener(this);

			popup.inflate(R.menu.home_screen_menu);
			popup.show();
			overridePendingTransition(R.anim.lefttoright, R.anim.stable);

			break;

		default:
			break;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Stays true for each handled item; any other id sets it to false.
		boolean returnType = true;
		switch (item.getItemId()) {
		case R.id.rateapp:
			showRateDialog();
			closeOptionsMenu();
			break;
		case R.id.feedBack:

			Intent feedbackIntent = new Intent(this, FeedBack.class);
			// CLEAR_TOP brings an existing feedback activity in the task to the front instead of
			// stacking a second one.
			feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(feedbackIntent);
			overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			closeOptionsMenu();

			break;
		case R.id.about:
			Intent aboutIntent = new Intent(this, About_UsActivity.class);
			aboutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(aboutIntent);
			overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			closeOptionsMenu();
			break;
		case R.id.tell_friendshome:

			try {
				// Shares a plain-text invite through a chooser. Any exception while starting it is
				// ignored, and the menu is still closed.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Greetings & Celebrations  : Android app");
				sharingIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"\n\n Hi,\n"
										+ "Currently I am using this very good app so I recommend you this application\n\n"
										+ "https://play.google.com/store/apps/details?id=com.example.greetingsapp&hl=en"
										+ "\n\n");

				startActivity(Intent.createChooser(sharingIntent, getResources()
						.getString(R.string.share_via)));
				overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			} catch (Exception e) {

			}

			closeOptionsMenu();
			break;
		case R.id.save_menu:
			// The first three pages are bundled images without a URL; later pages map to the URL
			// list with the same offset of three used by the adapter.
			if (currentPosition > 2) {
				// loadImage reads the cached file when it exists, so a page already viewed is
				// saved without downloading again.
				new AsyncTask<String, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(String... url) {
						return loadImage(url[0]);
					}

					@Override
					protected void onPostExecute(Bitmap b) {
						// b is null when the download or decode failed, and it is passed on as is.
						Menu_Activity.saveBitmap(b);
					}
				}.execute(Christmas_Greeting1.greetingArray[currentPosition - 3]);
			}
			closeOptionsMenu();

			break;
		default:
			returnType = false;
			break;
		}
		return returnType;
	}

	/**
	 * Builds the rating dialog with the app's header and text colours and shows it through the
	 * fragment manager under the tag "dialog".
	 */
	private void showRateDialog() {
		new RateDialogBuilder(this)
				.setCancelable(true)
				.setAutoDismiss(false)
				.setTextColor(this.getResources().getColor(R.color.textcolor))
				.setHeaderColor(this.getResources()
						.getColor(R.color.actionbarheadercolor))
				.setButtonColor(this.getResources()
						.getColor(R.color.actionbarheadercolor))
				.setHeaderTextColor(Color.WHITE).setButtonTextColor(Color.BLACK).setStarColor(Color.RED).build()
				.show(getFragmentManager(), "dialog");
	}

	static class ViewHolder {
		ImageView image;
		ProgressBar loading;
	}

	/**
	 * Takes a snapshot of the visible page on the UI thread, hands it to WallpaperManager in the
	 * background, and then reports success or failure in a toast.
	 */
	class WallpaperTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		Context context;
		Bitmap wallpaper;
		/**
		 * Set in doInBackground on an IOException and read in onPostExecute, which AsyncTask runs
		 * on the UI thread after doInBackground returns.
		 */
		boolean failed;

		public WallpaperTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// The dialog stays up until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(context, "Please Wait",
					"Setting Wallpaper...");
			// The drawing cache holds what is on screen, so the wallpaper matches the visible
			// page. It is taken here, on the UI thread.
			pager.buildDrawingCache(true);
			wallpaper = pager.getDrawingCache(true);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			Toast.makeText(context, failed ? "Wallpaper not set successfully"
					: "Wallpaer set successfully", Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(Void... params) {
			WallpaperManager wpm = WallpaperManager.getInstance(context);
			try {
				wpm.setBitmap(wallpaper);
			} catch (IOException e) {
				failed = true;
				e.printStackTrace();
			}
			return null;

		}

	}

	// Loads an image from the local cache, downloading it first if missing
	private Bitmap loadImage(String fileUrl) {

		// The cache file is named after the URL's hashCode; for example, a hash of -123 gives a
		// file named "-123". Two URLs with equal hash codes share one file.
		String filename = String.valueOf(fileUrl.hashCode());

		File f = new File(imageDir, filename);

		// A missing file makes decodeScaledBitmap catch its IOException and return null, which
		// triggers the download.
		Bitmap bmp = decodeScaledBitmap(f);

		if (bmp == null) {
			try {
				URL url = new URL(fileUrl);
				// The streams are closed before decoding so the written bytes are complete on disk.
				try (InputStream in = url.openStream();
						OutputStream out = new FileOutputStream(f)) {
					StreamCopier.copyStream(in, out);
				}

				// If the download fails or the data is not an image, bmp stays null and null is
				// returned.
				bmp = decodeScaledBitmap(f);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bmp;
	}

	/**
	 * Decodes in two passes: the first reads only the size, and the second decodes pixels with a
	 * power-of-two sample size that keeps both sides at 100 pixels or more where possible.
	 */
	private Bitmap decodeScaledBitmap(File file) {
		Bitmap bm = null;

		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// With this flag the decoder fills outWidth and outHeight without allocating pixels.
			o.inJustDecodeBounds = true;

			try (FileInputStream in = new FileInputStream(file)) {
				BitmapFactory.decodeStream(in, null, o);
			}

			int scale = 1;

			int REQUIRED_SIZE = 100;
			// If the size could not be read, both values are -1, the loop stops at once and scale
			// stays 1.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;

			// The scale doubles per halving. For example, 800x600 becomes 400x300 (scale 2),
			// then 200x150 (scale 4), then stops because 150/2 is less than 100.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// A sample size of 4 returns about a quarter of each side; for example, an 800x600
			// file decodes as 200x150.
			o2.inSampleSize = scale;

			try (FileInputStream in = new FileInputStream(file)) {
				bm = BitmapFactory.decodeStream(in, null, o2);
			}
		} catch (IOException e) {
		}

		// Null when the file is missing, unreadable or not a decodable image.
		return bm;
	}
}
