/*
 * Runs the app's main menu screen, a full-screen layout that opens each greeting screen from five
 * layout tiles, two images, a plain list and a 3D list. The plain list and the 3D list show the
 * same six category rows, and a grid shows five occasion items built from the two occasion arrays.
 * The bottom buttons and the popup menu open feedback, help, about, sharing and a rating dialog,
 * and several launches also show and reload a StartApp ad. onCreate must run first: it sets the
 * handler used for delayed launches, the preferences editor used by both lists, and the static
 * appContext that saveBitmap reads. share_greeting and saveBitmap write a bitmap of a view or an
 * image to external storage as a JPEG.
 */
package com.evlato.greetings_celebrations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.evlato.feedback.FeedBack;
import com.obtazo.pageslider.HelpActivity;
import com.menu.greetings2.Christmas_Greeting1;
import com.menu.greetings2.Create_New_Greeting1;
import com.menu.greetings2.Dewali_Greeting1;
import com.menu.greetings2.New_year_greeting1;
import com.menu.greetings2.Valentine_Greeting1;
import com.moreapp.list.MainActivity;
import com.rating.ui.dialog.RateDialogBuilder;
import com.startapp.android.publish.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Serves as the view click listener for seven views (five buttons and two header images) and as
 * the popup menu item listener.
 */
public class Menu_Activity extends Activity implements OnClickListener,
		OnMenuItemClickListener {

	public static ArrayList<Button> buttons = new ArrayList<Button>();
	/**
	 * Parallel to occasionIcons: onCreate builds one GreetingItem per index from both arrays,
	 * looping over this array's length, so the two arrays must keep the same length.
	 */
	public static final String[] occasionTitles = { "Create occasion greeting",
			"New year greeting", "Valentine Day Greeting", "Diwali Greetings",
			"Christmas Greeting" };

	public static final Integer[] occasionIcons = {
			R.drawable.creategreeting_icons, R.drawable.newyear_icon,
			R.drawable.valentine_icon, R.drawable.dewali_icon,
			R.drawable.cristmas_icon };

	My3DListView dynamicListView = null;

	/**
	 * Only its declaration assigns it, so onMenuItemClick reports true even for menu ids it does
	 * not handle.
	 */
	private Boolean defaultResult = true;

	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Created in onCreate on the main thread, so every runnable posted to it runs on that thread,
	 * where starting activities is allowed.
	 */
	Handler handler;
	Button share, feedback, review, help, about;
	ImageView settingImage, imghead, occ_image, chris_image, new_image,
			vale_image, diw_image;

	SharedPreferences prefs;
	/**
	 * Opened once in onCreate from the private "greet" preferences and shared by both list click
	 * handlers, which write the fromwhere entry through it.
	 */
	SharedPreferences.Editor editor;
	LinearLayout occ_lay, per_lay, chri_lay, new_lay, val_lay;

	GreetingGridAdapter gridAdapter = null;
	ListView list;
	GridView grid;
	static Context appContext = null;
	private final List<GreetingItem> items = new ArrayList<GreetingItem>();

	/**
	 * getCount takes the row count from this array, and getView indexes categoryTitles at the same
	 * position, so both arrays must stay the same length. Positions 0 to 5 also decide which
	 * screen each list click handler opens.
	 */
	Integer[] categoryIcons = new Integer[] { R.drawable.custom_icon,
			R.drawable.creategreeting_icons, R.drawable.cristmas_icon,
			R.drawable.newyear_icon, R.drawable.valentine_icon,
			R.drawable.event_96 };

	String[] categoryTitles = new String[] { "Custom Greeting",
			"Festival Greeting", "Chrismas Greeting", "New Year Greeting",
			"Valentine Greeting", "Event Reminder" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, because the framework
		// throws if a feature is requested after content is added. That is why the title and
		// fullscreen setup comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.menu_activity);

		// Replaces the instance built by the field initializer. The onResume and onPause forwards
		// and every showAd and loadAd call below use this one.
		startAppAd = new StartAppAd(this);

		// Show the Slider
		StartAppAd.showSlider(this);

		dynamicListView = (My3DListView) findViewById(R.id.listview);
		grid = (GridView) findViewById(R.id.gridview);
		// appContext is static and keeps the application context for saveBitmap's toast.
		appContext = getApplicationContext();
		handler = new Handler();
		share = (Button) findViewById(R.id.share_btn);
		feedback = (Button) findViewById(R.id.feedback_btn);
		review = (Button) findViewById(R.id.review_btn);
		help = (Button) findViewById(R.id.help_btn);
		about = (Button) findViewById(R.id.about_btn);
		prefs = this.getSharedPreferences("greet", Context.MODE_PRIVATE);
		editor = prefs.edit();

		settingImage = (ImageView) findViewById(R.id.settingmenu);
		imghead = (ImageView) findViewById(R.id.imageView1);
		list = (ListView) findViewById(R.id.list);
		occ_image = (ImageView) findViewById(R.id.occ_image);
		new_image = (ImageView) findViewById(R.id.new_image);
		chris_image = (ImageView) findViewById(R.id.chris_image);
		vale_image = (ImageView) findViewById(R.id.vale_image);

		diw_image = (ImageView) findViewById(R.id.diw_image);

		occ_lay = (LinearLayout) findViewById(R.id.occ_lay);
		new_lay = (LinearLayout) findViewById(R.id.new_lay);
		per_lay = (LinearLayout) findViewById(R.id.per_lay);
		chri_lay = (LinearLayout) findViewById(R.id.chri_lay);
		val_lay = (LinearLayout) findViewById(R.id.val_lay);

		// Each layout tile waits 1000 ms before launching its screen. CLEAR_TOP means that if the
		// target already runs in this task, the activities above it are closed instead of a second
		// copy being stacked on top.
		val_lay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap posts its own runnable, so several taps within the second queue one
				// launch per tap.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(Menu_Activity.this,
								Valentine_Greeting1.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(intent);
						overridePendingTransition(R.anim.righttoleft,
								R.anim.stable);
					}
				}, 1000);

			}
		});

		// per_lay opens Dewali_Greeting1, the same screen as diw_image and list position 1.
		per_lay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(Menu_Activity.this,
								Dewali_Greeting1.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(intent);
						overridePendingTransition(R.anim.righttoleft,
								R.anim.stable);
					}
				}, 1000);

			}
		});
		occ_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(Menu_Activity.this,
								Create_New_Greeting1.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(intent);
						overridePendingTransition(R.anim.righttoleft,
								R.anim.stable);
					}
				}, 1000);

			}
		});
		new_lay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(Menu_Activity.this,
								New_year_greeting1.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(intent);
						overridePendingTransition(R.anim.righttoleft,
								R.anim.stable);
					}
				}, 1000);

			}
		});
		chri_lay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(Menu_Activity.this,
								Christmas_Greeting1.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(intent);
						overridePendingTransition(R.anim.righttoleft,
								R.anim.stable);
					}
				}, 1000);

			}
		});
		// The two images launch at once, without the 1000 ms handler delay the layout tiles use.
		vale_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Menu_Activity.this,
						Valentine_Greeting1.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			}
		});
		diw_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Menu_Activity.this,
						Dewali_Greeting1.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intent);
				overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			}
		});

		share.setOnClickListener(this);
		feedback.setOnClickListener(this);
		review.setOnClickListener(this);
		help.setOnClickListener(this);
		about.setOnClickListener(this);
		imghead.setOnClickListener(this);
		settingImage.setOnClickListener(this);
		for (int i = 0; i < occasionTitles.length; i++) {
			GreetingItem item = new GreetingItem(occasionTitles[i],
					occasionIcons[i]);
			items.add(item);
		}
		// Gets the five occasion items and the application context stored just above, so
		// appContext has to be assigned before this line runs.
		gridAdapter = new GreetingGridAdapter(appContext, items, "3dlist");
		// Both lists use CategoryAdapter with six category rows, and both click handlers below
		// follow categoryTitles.
		dynamicListView.setAdapter(new CategoryAdapter());
		grid.setAdapter(gridAdapter);
		list.setAdapter(new CategoryAdapter());
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Each case posts with a delay of 0, so the launch runs on a later pass of the
				// message loop, after this callback has returned.
				switch (position) {
				case 0:
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(Menu_Activity.this,
									Create_New_Greeting1.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							overridePendingTransition(R.anim.righttoleft,
									R.anim.stable);
							// Cases 0, 1, 2, 4 and 5 follow the launch with showAd and then
							// loadAd, which prepares the next display. Case 3 only launches the
							// screen.
							startAppAd.showAd();
							startAppAd.loadAd();
						}
					}, 0);

					break;
				case 1:
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Menu_Activity.this,
									Dewali_Greeting1.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							startActivity(intent);
							overridePendingTransition(R.anim.righttoleft,
									R.anim.stable);
							startAppAd.showAd();
							startAppAd.loadAd();
						}
					}, 0);

					break;
				case 2:
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(Menu_Activity.this,
									Christmas_Greeting1.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							startActivity(intent);
							overridePendingTransition(R.anim.righttoleft,
									R.anim.stable);
							startAppAd.showAd();
							startAppAd.loadAd();
						}
					}, 0);
					break;

				case 3:
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Menu_Activity.this,
									New_year_greeting1.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							startActivity(intent);
							overridePendingTransition(R.anim.righttoleft,
									R.anim.stable);

						}
					}, 0);
					break;
				case 4:
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(Menu_Activity.this,
									Valentine_Greeting1.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							startActivity(intent);
							overridePendingTransition(R.anim.righttoleft,
									R.anim.stable);
							startAppAd.showAd();
							startAppAd.loadAd();
						}
					}, 0);
					break;
				case 5:
					// Event Reminder
					Calendar c = Calendar.getInstance();

					Intent i = new Intent(Menu_Activity.this,
							EventActivity.class);
					// commit writes synchronously, so the entry is stored before EventActivity
					// starts. The 3D list stores the same value for position 5.
					editor.putString("fromwhere", "class");
					editor.commit();
					startActivity(i);
					startAppAd.showAd();
					startAppAd.loadAd();

					break;
				default:
					break;
				}
			}
		});

		// Passes damping 0.1 and acceleration 3.9, matching the constructor's order (d, a).
		dynamicListView.setDynamics(new DynamicsBehavior(0.1f, 3.9f));

		dynamicListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Uses the same position-to-screen mapping as the plain list, but launches
				// immediately, with no handler post and no ads.
				switch (position) {
				case 0:
					// Create Greeting
					Intent createIntent = new Intent(Menu_Activity.this,
							Create_New_Greeting1.class);
					createIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(createIntent);
					overridePendingTransition(R.anim.righttoleft, R.anim.stable);

					break;
				case 1:
					Intent diwaliIntent = new Intent(Menu_Activity.this,
							Dewali_Greeting1.class);
					diwaliIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(diwaliIntent);
					overridePendingTransition(R.anim.righttoleft, R.anim.stable);
					break;
				case 2:
					Intent christmasIntent = new Intent(Menu_Activity.this,
							Christmas_Greeting1.class);
					christmasIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(christmasIntent);

					overridePendingTransition(R.anim.righttoleft, R.anim.stable);
					break;
				case 3:
					Intent newYearIntent = new Intent(Menu_Activity.this,
							New_year_greeting1.class);
					newYearIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(newYearIntent);
					overridePendingTransition(R.anim.righttoleft, R.anim.stable);
					break;
				case 4:
					Intent valentineIntent = new Intent(Menu_Activity.this,
							Valentine_Greeting1.class);
					valentineIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(valentineIntent);
					overridePendingTransition(R.anim.righttoleft, R.anim.stable);
					break;
				case 5:
					editor.putString("fromwhere", "class");
					editor.commit();
					startActivity(new Intent(Menu_Activity.this, EventActivity.class));
					break;
				default:
					break;
				}
			}

		});
	}

	public void rateApp() {
		showRateDialog();
	}

	@Override
	public void onClick(View v) {

		// Dispatches on the clicked view's id. imageView1 and settingmenu are registered in
		// onCreate, but their cases do nothing.
		switch (v.getId()) {

		case R.id.feedback_btn:

			startActivity(new Intent(getBaseContext(), FeedBack.class));
			overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			break;

		case R.id.review_btn:
			rateApp();
			break;
		case R.id.share_btn:
			// Any exception from building or starting the chooser is swallowed, so a failed share
			// leaves the screen unchanged and shows no message.
			try {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent
						.putExtra(
								Intent.EXTRA_SUBJECT,
								"Greetings & Celebrations  : Android app");
				shareIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"\n\n Hi,\nCurrently I am using this very good app so I recommend you this application\n\n"
										+ "https://play.google.com/store/apps/details?id=com.example.greetings_celebrations&hl=en\n\n");

				startActivity(Intent.createChooser(shareIntent, getResources()
						.getString(R.string.share_via)));
				overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			} catch (Exception e) {
			}
			break;
		case R.id.help_btn:
			startActivity(new Intent(getBaseContext(), HelpActivity.class));
			overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			break;
		case R.id.about_btn:
			startActivity(new Intent(getBaseContext(), About_UsActivity.class));
			overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			break;
		case R.id.imageView1:
			break;
		case R.id.settingmenu:
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Call the Start App onResume()
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Call the Start App onPause()
		startAppAd.onPause();
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed is not called. MainActivity from com.moreapp.list is started as the
		// root of a fresh task instead, and NEW_TASK with CLEAR_TASK removes the activities of any
		// task that would hold it. An ad is then shown and this screen finishes.
		Intent i = new Intent(getBaseContext(), MainActivity.class);

		// set the new task and clear flags
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		overridePendingTransition(R.anim.righttoleft, R.anim.stable);
		startAppAd.showAd();
		startAppAd.loadAd();
		finish();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// R.id.feedback_btn is matched here as a menu item id, and onClick also uses it as a
		// button id.
		switch (item.getItemId()) {
		case R.id.feedback_btn:
			Intent feedbackIntent = new Intent(Menu_Activity.this, FeedBack.class);
			feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(feedbackIntent);

			overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			closeOptionsMenu();
			break;
		case R.id.tell_friendshome:
			try {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent
						.putExtra(
								Intent.EXTRA_SUBJECT,
								"Greetings & Celebrations  : Android app");
				shareIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"\n\n Hi,\nCurrently I am using this very good app so I recommend you this application\n\n"
										+ "https://play.google.com/store/apps/details?id=com.example.greetings_celebrations&hl=en\n\n");

				startActivity(Intent.createChooser(shareIntent, getResources()
						.getString(R.string.share_via)));
				overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			} catch (Exception e) {
			}
			closeOptionsMenu();
			break;
		case R.id.rateapp:
			showRateDialog();
			closeOptionsMenu();
			break;
		case R.id.about:
			Intent i = new Intent(Menu_Activity.this, About_UsActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			closeOptionsMenu();
			break;
		// Only closes the menu, with nothing saved.
		case R.id.save_menu:
			closeOptionsMenu();
			break;

		default:
			return defaultResult;
		}
		return true;
	}

	private void showRateDialog() {
		// Shows the rating dialog through the activity's FragmentManager under the tag "dialog".
		// Its colors come from color resources, except the fixed white header text, black button
		// text and red stars.
		new RateDialogBuilder(this).setCancelable(true).setAutoDismiss(false)
				.setTextColor(getResources().getColor(R.color.textcolor))
				.setHeaderColor(getResources().getColor(R.color.actionbarheadercolor))
				.setButtonColor(getResources().getColor(R.color.actionbarheadercolor))
				.setHeaderTextColor(Color.WHITE).setButtonTextColor(Color.BLACK).setStarColor(Color.RED).build()
				.show(getFragmentManager(), "dialog");
	}

	public void share_greeting(View v) {

		// Building the drawing cache lets getDrawingCache return the view's current rendering as a
		// bitmap, which is then encoded into memory before anything touches the disk.
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		Bitmap b = v.getDrawingCache();
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		// The bytes are compressed as JPEG at full quality and shared as image/jpeg.
		b.compress(CompressFormat.JPEG, 100, ostream);
		// The file and the shared Uri point at the same path. The file is written before the
		// chooser starts; if the write throws, nothing is shared.
		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "v2i.jpg");
		// Because the name is fixed, every share reuses one file: createNewFile does nothing if
		// the file exists, and FileOutputStream truncates it before the new bytes are written.
		Uri uri = Uri.fromFile(f);
		try {
			f.createNewFile();
			try (FileOutputStream fo = new FileOutputStream(f)) {
				fo.write(ostream.toByteArray());
			}
		} catch (Exception ex) {
			Toast.makeText(this, "Image could not be shared", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only a subject and the image stream are attached, with no body text, and the receiving
		// app reads the image through the file Uri.
		Intent share_intent = new Intent(android.content.Intent.ACTION_SEND);
		share_intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Gereetings & Celebrations: Android app");
		share_intent.setType("image/jpeg");
		share_intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share_intent, "Share image using"));
	}

	/**
	 * Writes the bitmap as a JPEG at quality 90 into a folder on external storage, creating the
	 * folder if needed. Every failure is caught; the result tells callers whether it was saved.
	 */
	public static boolean saveBitmap(Bitmap bitmap) {
		try {
			OutputStream fOut = null;
			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString();
			File file = new File(extStorageDirectory
					+ "/Greeting & Celebration");
			// The result of mkdirs is not checked. If the folder still is missing, opening the
			// stream below throws, the inner catch handles it, and the method returns false.
			if (!file.exists()) {
				file.mkdirs();
			}
			Random generator = new Random();
			// The file name number is drawn from 0 to 9999. A repeated draw is drawn again, so an
			// earlier image with the same name is kept.
			int n = 10000;
			n = generator.nextInt(n);
			String fname = "Image-" + n + ".jpg";
			File output = new File(file, fname);
			while (output.exists()) {
				output = new File(file, "Image-" + generator.nextInt(10000) + ".jpg");
			}
			try {
				// For a draw of 42 the target is Image-42.jpg inside the Greeting & Celebration
				// folder.
				fOut = new FileOutputStream(output);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
					fOut.flush();
				} finally {
					// Closing in finally releases the stream even when compress or flush throws,
					// and that exception then reaches the catch below.
					fOut.close();
				}
				// The toast uses the static appContext, which only onCreate assigns; before any
				// Menu_Activity has been created it is null and no toast is shown.
				if (appContext != null)
					Toast.makeText(appContext,
							"Image Saved sucessfully  " + file, Toast.LENGTH_SHORT)
							.show();
				return true;
			} catch (Exception e) {
				// A partly written image is not left behind.
				output.delete();
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
		// Reached after any caught failure in either try block. Only the successful write returns
		// true.
		return false;
	}

	/**
	 * Scroll physics for My3DListView. Each step call updates the inherited velocity and
	 * position fields from the elapsed milliseconds.
	 */
	class DynamicsBehavior extends Dynamics {

		/**
		 * Set once in the constructor. onCreate passes 3.9 here and 0.1 for damping.
		 */
		private final float acceleration;
		private final float damping;

		public DynamicsBehavior(float d, float a) {
			damping = d;
			acceleration = a;
		}

		@Override
		protected void step(int dt) {
			// Example with velocity 100, overscroll 0 and dt 16: position grows by 16 × 100 / 1000
			// = 1.6, then velocity drops to 10. If overscroll is -10, velocity first becomes 100 +
			// 3.9 × -10 = 61 and position grows by 0.976.
			velocity += acceleration * getOverscroll();
			position += (dt * velocity) / 1000f;
			velocity *= damping;
		}
	}

	/**
	 * Holds the two child views of one row, stored as the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}

	/**
	 * Supplies the six category rows to both lists. Each instance reads the activity's category
	 * arrays, so two adapters show the same data.
	 */
	public class CategoryAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		CategoryAdapter() {
			// Inflates rows with the application context rather than the activity context.
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {

			return categoryIcons.length;

		}

		@Override
		public Object getItem(int position) {
			// Always null, so click handlers work from the position instead of the item.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A null convertView means no recycled row is available, so a new one is inflated and
			// its holder attached. Otherwise the stored holder is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cus_grid, parent, false);
				viewHolder = new ViewHolder();
				assert convertView != null;
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.quotes);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Both arrays are read at the same position, and getCount keeps position below
			// categoryIcons.length.
			viewHolder.imageView.setImageResource(categoryIcons[position]);
			viewHolder.textView.setText(categoryTitles[position]);
			return convertView;
		}
	}
}
