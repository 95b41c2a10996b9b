/*
 * Shows a grid of image paths for making a new greeting. Tapping a cell opens Create_new_Greeting2
 * and closes this screen. onCreate checks connectivity once. When online, CreateNewLoadTask
 * downloads a JSON list, rewrites the CreateNewDatabase rows off the UI thread, then rebuilds the
 * grid from that database. When offline, the grid is built straight from the stored paths. The
 * static greetingArray holds the current list, and the item click handler reads from it to pass on
 * the chosen path. Bottom buttons share, give feedback, rate, open help or about, or close the
 * screen.
 */
package com.menu.greetings2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import org.apache.http.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.evlato.feedback.FeedBack;
import com.evlato.greetings_celebrations.About_UsActivity;
import com.evlato.greetings_celebrations.AppSettings;
import com.evlato.greetings_celebrations.R;
import com.greetings.db.CreateNewDatabase;
import com.obtazo.pageslider.HelpActivity;
import com.rating.ui.dialog.RateDialogBuilder;
import com.startapp.android.publish.StartAppAd;
import com.obvara.Create_new_Greeting2;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Create_New_Greeting1 extends Activity implements View.OnClickListener {
	CreateNewDatabase database;
	GreetingGridAdapter adapter;
	GridView gridView;
	ArrayList<String> greetingList;
	Button shareButton, feedbackButton, reviewButton, helpButton, aboutButton,
			backButton;
	public static int[] createNewImages = { R.drawable.create_new1,
			R.drawable.create_new2, R.drawable.create_new3 };
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Read by the item click handler at pos - 3. It is replaced with a new array on every load,
	 * not filled in place.
	 */
	public static String[] greetingArray;
	ConnectionChecker networkChecker;
	/**
	 * Read only once in onCreate; later changes in connectivity do not reload the grid.
	 */
	Boolean online = false;
	private StartAppAd ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature has to be requested before setContentView, or Android throws; the
		// fullscreen flag also hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.grid_view);
		ad = new StartAppAd(this);

		StartAppAd.showSlider(this);
		ad.showAd();
		ad.loadAd();

		prefs = getApplicationContext().getSharedPreferences("Createnew",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		database = new CreateNewDatabase(this);

		networkChecker = new ConnectionChecker(getApplicationContext());
		online = networkChecker.isConnected();

		gridView = (GridView) findViewById(R.id.pager);
		shareButton = (Button) findViewById(R.id.share_btn);
		feedbackButton = (Button) findViewById(R.id.feedback_btn);
		reviewButton = (Button) findViewById(R.id.review_btn);
		helpButton = (Button) findViewById(R.id.help_btn);
		aboutButton = (Button) findViewById(R.id.about_btn);
		backButton = (Button) findViewById(R.id.back_btn);

		shareButton.setOnClickListener(Create_New_Greeting1.this);
		feedbackButton.setOnClickListener(Create_New_Greeting1.this);
		reviewButton.setOnClickListener(Create_New_Greeting1.this);
		helpButton.setOnClickListener(Create_New_Greeting1.this);
		aboutButton.setOnClickListener(Create_New_Greeting1.this);
		backButton.setOnClickListener(Create_New_Greeting1.this);
		// Both branches set the same AppSettings.categoryTitle, a static value visible app-wide,
		// before the grid is filled.
		if (online) {
			AppSettings.categoryTitle = "Createnew greeting";
			// The download runs off the UI thread, so the grid has no adapter until onPostExecute
			// builds one from the database.
			new CreateNewLoadTask()
					.execute(AppSettings.createGreetingUrl);
		} else {
			AppSettings.categoryTitle = "Createnew greeting";
			// Offline, only paths saved by an earlier successful download appear; an empty table
			// gives an empty grid.
			greetingList = database.getImagePaths();
			Log.d("arrayList_no_net>>>>", greetingList.toString());
			// Because the array is sized to the list, toArray fills and returns this same array.
			greetingArray = new String[greetingList.size()];
			greetingArray = greetingList.toArray(greetingArray);
			for (int i = 0; i < greetingArray.length; i++) {
				Log.d("mStringArra>>>>", greetingArray[i].toString());
			}
			adapter = new GreetingGridAdapter(Create_New_Greeting1.this,
					greetingArray, "create_gret");
			gridView.setAdapter(adapter);
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent(Create_New_Greeting1.this,
						Create_new_Greeting2.class);
				// The receiving screen gets three extras: this fixed class tag, the chosen path
				// and the raw grid position.
				intent.putExtra("selected_class", "Createnew");
				// The path index is offset by three from the grid position. For example, pos 5
				// reads greetingArray[2]. Positions 0 to 2 give a negative index, and the
				// exception is caught, so "selected_by" is then left unset.
				try {
					intent.putExtra("selected_by",
							greetingArray[pos - 3]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra("position", pos);
				startActivity(intent);
				// finish removes this screen from the back stack, so leaving the next screen does
				// not return here.
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_btn:
			// Any exception while building or launching the share chooser is swallowed, so a
			// failed share leaves the screen unchanged.
			try {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Greetings & Celebrations  : " + "Android app");
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"\n\n Hi,"
										+ "\n"
										+ "Currently I am using this very good app so I recommend you this application"
										+ "\n\n"
										+ "https://play.google.com/store/apps/details?id=com.evlato.greetings_celebrations&hl=en"
										+ "\n\n");
				startActivity(Intent.createChooser(sendIntent, getResources()
						.getString(R.string.share_via)));
				// The transition override must come right after startActivity to apply to that
				// launch.
				overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			} catch (Exception e) {
			}
			break;
		case R.id.feedback_btn:
			startActivity(new Intent(Create_New_Greeting1.this.getBaseContext(),
					FeedBack.class));
			overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			break;
		case R.id.review_btn:
			showRateDialog();
			break;
		case R.id.help_btn:
			startActivity(new Intent(Create_New_Greeting1.this.getBaseContext(),
					HelpActivity.class));
			overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			break;
		case R.id.about_btn:
			startActivity(new Intent(Create_New_Greeting1.this.getBaseContext(),
					About_UsActivity.class));
			overridePendingTransition(R.anim.righttoleft, R.anim.stable);
			break;
		case R.id.back_btn:
			finish();
			break;
		}

	}

	private void showRateDialog() {
		// A new rating dialog is built on each tap and shown through the platform FragmentManager
		// under the tag "dialog".
		new RateDialogBuilder(this).setCancelable(true).setAutoDismiss(false)
				.setTextColor(getResources().getColor(R.color.textcolor)).setHeaderColor(
						getResources().getColor(R.color.actionbarheadercolor))
				.setButtonColor(getResources().getColor(R.color.actionbarheadercolor)).setHeaderTextColor(
						Color.WHITE).setButtonTextColor(Color.BLACK).setStarColor(Color.RED).build()
				.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ad.onBackPressed();
	}

	/**
	 * doInBackground runs on a worker thread; onPreExecute and onPostExecute run on the UI thread.
	 * The task shares the activity's database, greetingList and static greetingArray.
	 */
	class CreateNewLoadTask extends AsyncTask<String, Void, Boolean> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Create_New_Greeting1.this,
					AlertDialog.THEME_HOLO_DARK);
			progressDialog.setMessage("Loading, please wait..");
			progressDialog.show();
			// Not cancelable, so the back key cannot dismiss the dialog while the download runs.
			progressDialog.setCancelable(false);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// A fresh client is created for each run and shut down in the finally block, whether
			// the request succeeds or throws.
			HttpClient client = new DefaultHttpClient();
			try {
				HttpGet httpGet = new HttpGet(params[0]);
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Any status other than 200 skips the database entirely and ends with false, so
				// the stored paths stay as they were.
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(data);
					JSONArray jsonArray = jsonObject
							.getJSONArray("create_new_greeting");
					// The old paths are replaced only once the new list has been read.
					database.clearImages();
					// Example: an array of five objects stores indices 1 to 4, giving four rows; a
					// one-element array leaves the table empty.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject greetingObject = jsonArray.getJSONObject(i);
						// If an object has no "image_path", getString throws JSONException after
						// clearImages, so only the rows added before it remain.
						String greetingUrl = greetingObject
								.getString("image_path");
						// the first entry is skipped
						if (i > 0) {
							database.addImagePath(greetingUrl);
						}

					}
					return true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			// Reached on a non-200 status or after one of the caught exceptions.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onGreetingsFetched(result);
		}

		/**
		 * result is not used. The grid is always rebuilt from the database, so a download that
		 * fails before clearImages still shows the previous paths.
		 */
		protected void onGreetingsFetched(final Boolean result) {
			// The dialog is closed before the grid is rebuilt, so it does not stay up even if that
			// step throws.
			progressDialog.dismiss();
			greetingList = database.getImagePaths();
			Log.d("arrayList>>>>", greetingList.toString());
			greetingArray = new String[greetingList.size()];
			greetingArray = greetingList.toArray(greetingArray);
			for (int i = 0; i < greetingArray.length; i++) {
				Log.d("mStringArray>>>>", greetingArray[i].toString());
			}
			if (greetingArray != null) {
				adapter = new GreetingGridAdapter(Create_New_Greeting1.this,
						greetingArray, "create_gret");
				gridView.setAdapter(adapter);
			}
		}
	}

}
