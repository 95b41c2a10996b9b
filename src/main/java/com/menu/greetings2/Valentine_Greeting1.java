/*
 * Shows Valentine's Day greeting images in a grid, loading image paths from a JSON feed when a
 * connection exists at startup, and otherwise from what ValentineGreetingStore already holds.
 * onCreate wires the toolbar buttons to onClick and then either launches GreetingLoadTask or sets
 * the adapter at once from the store. The task fetches and rewrites the store on a worker thread;
 * then, on the UI thread, it copies the store into the static greetings array and the grid. The
 * grid is always populated from the store, never directly from the network reply. Selecting a cell
 * opens Valentine_pager with that cell's position.
 */
package com.menu.greetings2;

import android.app.Activity;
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
import com.evlato.vewpager.Valentine_pager;
import com.database.greetings.ValentineGreetingStore;
import com.obtazo.pageslider.HelpActivity;
import com.rating.ui.dialog.RateDialogBuilder;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own toolbar, so one onClick routes every button by view id.
 */
public class Valentine_Greeting1 extends Activity implements View.OnClickListener {

    // Grid View
    GridView gridView;
    Button shareButton, feedbackButton, reviewButton, helpButton, aboutButton, backButton;

    /**
     * Holds the paths the grid displays; only the fetch task in this class clears or fills it.
     */
    ValentineGreetingStore greetingStore;
    public static int[] imageIds = { R.drawable.val_1, R.drawable.val_2, R.drawable.val_3};
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ArrayList<String> greetingList;
    /**
     * Set once in onCreate; a connection change later does not alter which path this screen took.
     */
    Boolean connected = false;
    StartAppAd startAppAd ;
    // Grid view adapter
    GreetingGridAdapter gridAdapter;
    ConnectionChecker connectionChecker;
    /**
     * Static, so the latest array loaded by any instance stays visible to other classes after this
     * activity is destroyed.
     */
    public static String[] greetings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Must precede setContentView, because window features cannot be requested once content
         // is set.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.grid_view);
        startAppAd = new StartAppAd(this);
        StartAppAd.showSlider(this);
        startAppAd.showAd();
	    startAppAd.loadAd();
        prefs = getApplicationContext().getSharedPreferences("Valentine", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        greetingStore = new ValentineGreetingStore(this);
        connectionChecker = new ConnectionChecker(getApplicationContext());
        // Selects the data source: online runs the network task, offline builds the grid from the
        // store right away.
        connected = connectionChecker.isConnected();
        gridView = (GridView) findViewById(R.id.pager);
        shareButton = (Button) findViewById(R.id.share_btn);
        feedbackButton = (Button) findViewById(R.id.feedback_btn);
        reviewButton = (Button) findViewById(R.id.review_btn);
        helpButton = (Button) findViewById(R.id.help_btn);
        aboutButton = (Button) findViewById(R.id.about_btn);
        backButton = (Button) findViewById(R.id.back_btn);
        shareButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        if(connected){
        	// Both branches assign the same shared category title before loading.
        	AppSettings.categoryTitle="Valentine Day Greeting";
            String url= AppSettings.valentineGreetingUrl;
            // Returns at once; the grid stays without an adapter until onPostExecute sets one.
            new GreetingLoadTask().execute(url);
        }else{
        	AppSettings.categoryTitle="Valentine Day Greeting";
            // When this returns an empty list, greetings has length 0 and the grid has no cells.
            greetingList = greetingStore.getImagePaths();
            Log.d("arrayList>>>>", greetingList.toString());
            // Presized to the list so toArray fills it in place; for example, two stored paths
            // give an array of length 2.
            greetings = new String[greetingList.size()];
            greetings = greetingList.toArray(greetings);

            gridAdapter = new GreetingGridAdapter(this, greetings, "val_gret");
            gridView.setAdapter(gridAdapter);

        }
        // Attached after both branches, so it works for an adapter set now or by the task later.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(Valentine_Greeting1.this, Valentine_pager.class);
                // Passed under the key "posiion"; whatever reads this extra must use that
                // spelling.
                intent.putExtra("posiion", position);
                startActivity(intent);
            }
        });

    }

    /**
     * Checks the clicked view's id against the six buttons; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_btn) {
            // A failure while building or starting the share chooser is caught and discarded, so
            // nothing visible happens.
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Greetings & Celebrations  : Android app");
                String sAux = "\n\n Hi,\nCurrently I am using this very good app so I recommend you this application\n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=com.evlato.greetings_celebrations&hl=en\n\n";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, getResources().getString(R.string.share_via)));
                overridePendingTransition(R.anim.righttoleft, R.anim.stable);
            } catch (Exception e) {
            }
        } else if (id == R.id.feedback_btn) {
            startActivity(new Intent(getBaseContext(), FeedBack.class));
            overridePendingTransition(R.anim.righttoleft, R.anim.stable);
        } else if (id == R.id.review_btn) {
            showReviewDialog();
        } else if (id == R.id.help_btn) {
            startActivity(new Intent(getBaseContext(), HelpActivity.class));
            overridePendingTransition(R.anim.righttoleft, R.anim.stable);
        } else if (id == R.id.about_btn) {
            startActivity(new Intent(getBaseContext(), About_UsActivity.class));
            overridePendingTransition(R.anim.righttoleft, R.anim.stable);
        } else if (id == R.id.back_btn) {
            // Only finishes this activity, going back to the screen that started it.
            finish();
        }
    }

    private void showReviewDialog() {
        // Presented via the platform fragment manager under tag "dialog", with colors from app
        // resources.
        new RateDialogBuilder(this)
                .setCancelable(true)
                .setAutoDismiss(false)
                .setTextColor(this.getResources().getColor(R.color.textcolor))
                .setHeaderColor(this.getResources().getColor(R.color.actionbarheadercolor))
                .setButtonColor(this.getResources().getColor(R.color.actionbarheadercolor))
                .setHeaderTextColor(Color.WHITE)
                .setButtonTextColor(Color.BLACK)
                .setStarColor(Color.RED)
                .build().show(this.getFragmentManager(), "dialog");
    }
    /**
     * Worker-thread doInBackground does the network and store writes, while the UI-thread
     * callbacks handle the dialog and the grid.
     */
    class GreetingLoadTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Shown before the fetch and cancelled in onGreetingsLoaded; non-cancelable, so it cannot
         * be dismissed mid-fetch.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Valentine_Greeting1.this);
            progressDialog.setMessage("Loading, please wait");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Only params[0] is read, so the URL must be the first argument to execute.
            return loadGreetings(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The flag is forwarded, but the grid is rebuilt from the store either way.
            onGreetingsLoaded(result);
        }

        /**
         * Gives true only for a 200 reply whose array was fully traversed; non-200 replies, IO
         * errors and JSON errors give false.
         */
        protected Boolean loadGreetings(String... params) {
            // One client per call; finally shuts its connection manager whichever way the method
            // exits.
            HttpClient client = new DefaultHttpClient();
            try {
                HttpGet request = new HttpGet(params[0]);
                HttpResponse response = client.execute(request);
                // A non-200 reply leaves the store alone and drops through to return false.
                if (response.getStatusLine().getStatusCode() == 200) {
                    String jsonData = EntityUtils.toString(response.getEntity());
                    JSONObject jsonobj = new JSONObject(jsonData);
                    JSONArray jsonArray = jsonobj.getJSONArray("valentine_greeting");
                    // The old paths are replaced only once the new list has been read.
                    greetingStore.clearImagePaths();
                    // Element 0 is read but not stored, so two entries leave one path. If any
                    // element lacks image_path, the loop stops with a JSONException after the
                    // clear, keeping only the earlier paths.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject greeting = jsonArray.getJSONObject(i);
                        String url = greeting.getString("image_path");
                        if (i > 0) {
                            greetingStore.addImagePath(url);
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
            return false;
        }

        /**
         * Runs after success or failure; a fetch that failed before clearing the store leaves the
         * old paths to be shown again.
         */
        protected void onGreetingsLoaded(Boolean result) {
            progressDialog.cancel();
            greetingList = greetingStore.getImagePaths();
            Log.d("arrayList>>>>", greetingList.toString());
            greetings = new String[greetingList.size()];
            greetings = greetingList.toArray(greetings);

            for (int i = 0; i < greetings.length; i++) {
                Log.d("mStringArray>>>>", greetings[i].toString());
            }
            if(greetings!=null){
                gridAdapter = new GreetingGridAdapter(Valentine_Greeting1.this, greetings, "val_gret");
                // Swapping in a new adapter redraws the grid, and the click listener set in
                // onCreate still applies.
                gridView.setAdapter(gridAdapter);
            }

        }

    }

}
