/*
 * Feeds a grid with image cells. The type string picks the bundled drawables, which take the first
 * positions, and the URL cells follow them. The first time getView meets a URL it shows a
 * placeholder and starts a DownloadTask. The task stores the bitmap in downloads and calls
 * notifyDataSetChanged, and the next getView then shows the stored bitmap.
 */
package com.menu.greetings2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evlato.greetings_celebrations.R;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * The grid of one greeting category: its three bundled images first, then one cell per URL, each
 * downloaded in the background. Grid position n > 2 shows urls[n - 3].
 */
public class GreetingGridAdapter extends BaseAdapter {
	private final Context context;
	private final String[] urls;
	private final int[] bundledImages;
	/**
	 * Downloaded images by URL; a URL maps to null while its download runs or after it failed.
	 */
	private final HashMap<String, Bitmap> downloads = new HashMap<String, Bitmap>();

	public GreetingGridAdapter(Context context, String[] urls, String type) {
		this.context = context;
		this.urls = urls;
		// Any type other than the four listed falls back to the Create New images; a null type
		// throws on equals.
		if (type.equals("christ_gret"))
			bundledImages = Christmas_Greeting1.christmasImages;
		else if (type.equals("val_gret"))
			bundledImages = Valentine_Greeting1.imageIds;
		else if (type.equals("diwali_gret"))
			bundledImages = Dewali_Greeting1.imageIds;
		else if (type.equals("newyear_gret"))
			bundledImages = New_year_greeting1.imageIds;
		else
			bundledImages = Create_New_Greeting1.createNewImages;
	}

	@Override
	public int getCount() {
		// For example, 3 bundled images and 10 URLs give 13 cells.
		return bundledImages.length + urls.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is a recycled cell from the grid, or null when a new one is needed.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// 160 dp converted to pixels, e.g. 320 px at density 2.
			int height = (int) (160 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		if (position < bundledImages.length) {
			imageView.setImageResource(bundledImages[position]);
		} else {
			// With 3 bundled images, position 5 reads urls[2].
			String url = urls[position - bundledImages.length];
			Bitmap bitmap = downloads.get(url);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(R.drawable.loadingimg);
				// The null entry marks the URL as started, so later getView calls during the
				// download start no second task; a failed download also stays null and is not
				// started again while this adapter lives.
				if (!downloads.containsKey(url)) {
					downloads.put(url, null);
					new DownloadTask().execute(url);
				}
			}
		}
		return imageView;
	}

	/**
	 * As an inner class it writes the adapter's map directly, and AsyncTask runs onPostExecute on
	 * the main thread, where the map is also read.
	 */
	class DownloadTask extends AsyncTask<String, Void, Bitmap> {
		String url;

		@Override
		protected Bitmap doInBackground(String... params) {
			// Kept in a field because onPostExecute receives only the bitmap.
			url = params[0];
			try {
				InputStream in = new URL(url).openStream();
				// decodeStream returns null for data it cannot decode, which is then stored the
				// same way as a failure.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			downloads.put(url, bitmap);
			notifyDataSetChanged();
		}
	}
}
