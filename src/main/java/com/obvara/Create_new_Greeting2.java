/*
 * Fills the greeting image from the intent extras, then collects stickers and text items in the
 * frame, always inserted just below the trash view. Save and share render the whole frame,
 * children included, into one bitmap. The sticker grid's click handler indexes stickerIds, which
 * the last category button pressed has set. selectedClass picks the bundled image array and also
 * names the cache subfolder that BackgroundTask reads and fills.
 */
package com.obvara;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.evlato.greetings_celebrations.Menu_Activity;
import com.evlato.greetings_celebrations.R;
import com.evlato.greetings_celebrations.StickerTouchListener;
import com.menu.greetings2.Christmas_Greeting1;
import com.menu.greetings2.Create_New_Greeting1;
import com.menu.greetings2.Dewali_Greeting1;
import com.menu.greetings2.New_year_greeting1;
import com.menu.greetings2.StreamCopier;
import com.menu.greetings2.Valentine_Greeting1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The greeting editor. It shows the chosen greeting: for "position" 0-2 the bundled image of
 * "selected_class", later the image at the URL "selected_by", taken from the pager's cache folder
 * or downloaded into it. The user adds stickers and coloured text on it, then saves or shares the
 * picture.
 */
public class Create_new_Greeting2 extends Activity implements View.OnClickListener,
		SingleFingerView.OnViewSelectedListener {
	/**
	 * The trash target. StickerTouchListener shows it while a sticker is dragged and removes a
	 * sticker dropped on it.
	 */
	public static View trashView;

	FrameLayout greetingFrame;
	ImageView greetingImage;
	GridView stickerGrid;
	/**
	 * Set by showStickers before the grid becomes visible, so a tap always indexes the array of
	 * the category on screen.
	 */
	int[] stickerIds;
	/**
	 * Also names the cache folder under external storage that BackgroundTask uses.
	 */
	String selectedClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.create_greeting);
		greetingFrame = (FrameLayout) findViewById(R.id.greeting_frame);
		greetingImage = (ImageView) findViewById(R.id.greeting_image);
		// Stored in the static field so StickerTouchListener can reach it; each new editor
		// overwrites it.
		trashView = findViewById(R.id.trash);
		stickerGrid = (GridView) findViewById(R.id.sticker_grid);
		// All seven buttons share onClick, which switches on the view id.
		for (int id : new int[] { R.id.love_btn, R.id.text_btn, R.id.emotion_btn, R.id.other_btn,
				R.id.add_text_btn, R.id.save_btn, R.id.share_btn }) {
			findViewById(id).setOnClickListener(this);
		}
		stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addSticker(stickerIds[position]);
			}
		});

		selectedClass = getIntent().getStringExtra("selected_class");
		int position = getIntent().getIntExtra("position", 0);
		// Positions 0 to 2 index the bundled array, e.g. position 1 with selected_class
		// "Christmas_g" shows christmasImages[1]; position 3 and up load the URL in "selected_by".
		if (position < 3) {
			greetingImage.setImageResource(bundledImages()[position]);
		} else {
			// The image is set only when the task finishes.
			new BackgroundTask().execute(getIntent().getStringExtra("selected_by"));
		}
	}

	/**
	 * equals is called on the literal, so a null or unknown selectedClass falls back to the Create
	 * New images.
	 */
	private int[] bundledImages() {
		if ("Christmas_g".equals(selectedClass))
			return Christmas_Greeting1.christmasImages;
		if ("Newyear".equals(selectedClass))
			return New_year_greeting1.imageIds;
		if ("Valentine".equals(selectedClass))
			return Valentine_Greeting1.imageIds;
		if ("Diwali".equals(selectedClass))
			return Dewali_Greeting1.imageIds;
		return Create_New_Greeting1.createNewImages;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_btn:
			showStickers("love", ImageAdapter.loveIds);
			break;
		case R.id.text_btn:
			showStickers("text", ImageAdapter.textIds);
			break;
		case R.id.emotion_btn:
			showStickers("emotion", ImageAdapter.smileyIds);
			break;
		case R.id.other_btn:
			showStickers("other", ImageAdapter.stickIds);
			break;
		case R.id.add_text_btn:
			askForText();
			break;
		case R.id.save_btn:
			// Saves the rendered frame, including every sticker and text item, through
			// Menu_Activity's static saveBitmap.
			Menu_Activity.saveBitmap(composeGreeting());
			break;
		case R.id.share_btn:
			shareGreeting();
			break;
		}
	}

	/**
	 * Raises the reported view's parent, so its whole container moves above its siblings in the
	 * frame.
	 */
	@Override
	public void onViewSelected(View view) {
		((View) view.getParent()).bringToFront();
	}

	private void showStickers(String category, int[] ids) {
		stickerIds = ids;
		// The adapter is built from the category name while the click handler reads stickerIds, so
		// both must describe the same category.
		stickerGrid.setAdapter(new ImageAdapter(this, category));
		stickerGrid.setVisibility(View.VISIBLE);
	}

	private void addSticker(int resId) {
		stickerGrid.setVisibility(View.GONE);
		ImageView sticker = new ImageView(this);
		sticker.setImageResource(resId);
		sticker.setOnTouchListener(new StickerTouchListener());
		// Fixed at 150 by 150 px, placed 16 px in from the frame's top-left corner.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(150, 150);
		params.leftMargin = 16;
		params.topMargin = 16;
		// Added below the trash view, which stays on top.
		greetingFrame.addView(sticker, greetingFrame.indexOfChild(trashView), params);
	}

	private void askForText() {
		// Declared final so the OK listener can read what the user typed.
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this).setTitle("Add text").setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Read when OK is pressed and carried into the colour listener; the text
						// item is added only when the colour dialog reports a colour.
						final String text = input.getText().toString();
						new ColorPickerDialog(Create_new_Greeting2.this, Color.WHITE,
								new ColorPickerDialog.OnColorChangedListener() {
									@Override
									public void onColorChanged(Integer color) {
										addText(text, color);
									}
								}).show();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Draws the text into a bitmap, so that scaling its view scales the letters.
	 */
	private void addText(String text, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(64);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// measureText can be fractional, so it is rounded up and one pixel is added, e.g. 212.3
		// gives 214.
		int width = (int) Math.ceil(paint.measureText(text)) + 1;
		// top is negative and bottom positive, so the difference is the full line height including
		// descent.
		int height = metrics.bottom - metrics.top;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Putting the baseline at -top brings the highest glyph extent to row 0.
		new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);
		ImageView content = new ImageView(this);
		content.setScaleType(ImageView.ScaleType.FIT_XY);
		content.setImageBitmap(bitmap);
		// The text bitmap is wrapped in a SingleFingerView with its resize handle, inserted at the
		// trash view's index so the trash stays above it.
		greetingFrame.addView(new SingleFingerView(this, content, width, height, this),
				greetingFrame.indexOfChild(trashView));
	}

	private Bitmap composeGreeting() {
		// The frame must already be laid out, since createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(greetingFrame.getWidth(), greetingFrame.getHeight(),
				Bitmap.Config.ARGB_8888);
		// draw renders the frame and every child in z order, so stickers and text end up in the
		// picture.
		greetingFrame.draw(new Canvas(bitmap));
		return bitmap;
	}

	private void shareGreeting() {
		// A fixed name, so each share overwrites the previous file.
		File file = new File(Environment.getExternalStorageDirectory(), "greeting_share.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90; any transparent areas lose their alpha.
			composeGreeting().compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Nothing is shared when writing the file fails.
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(share, getString(R.string.share_via)));
	}

	/**
	 * Loads the greeting at a URL from the cache folder the pagers use, downloading it first if
	 * it is not there.
	 */
	class BackgroundTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... urls) {
			// The file name is the URL's hashCode inside a folder named after selectedClass, e.g.
			// "Createnew/" followed by the hash.
			File file = new File(new File(Environment.getExternalStorageDirectory(),
					selectedClass), String.valueOf(urls[0].hashCode()));
			// A file that is already there skips the download.
			if (!file.exists()) {
				try {
					// Creates the category folder on first use.
					file.getParentFile().mkdirs();
					InputStream in = new URL(urls[0]).openStream();
					OutputStream out = new FileOutputStream(file);
					StreamCopier.copyStream(in, out);
					in.close();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					// Removes the partial file so the next run downloads again; decodeFile then
					// gets no file and returns null.
					file.delete();
				}
			}
			return BitmapFactory.decodeFile(file.getPath());
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the main thread; a null bitmap leaves the view with no image.
			greetingImage.setImageBitmap(bitmap);
		}
	}
}
