/*
 * Shows New Year greeting images in a grid, taking image paths from a JSON feed when a connection
 * is found at startup, and otherwise from paths already kept in NewYearGreetingStore. onCreate
 * binds the toolbar buttons to onClick, then either runs GreetingLoadTask or builds the adapter
 * directly from the store. The task downloads on a worker thread and rewrites the store;
 * afterwards, on the UI thread, it reads the store into the static greetings array and sets the
 * grid adapter. The grid is therefore always filled from the store, never directly from the
 * response. Tapping a cell opens New_year_Pager at that position with a slide transition.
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
import com.evlato.vewpager.New_year_Pager;
import com.database.greetings.NewYearGreetingStore;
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
 * Registers itself as the listener for all six buttons, so onClick tells them apart by view id.
 */
public class New_year_greeting1 extends Activity implements View.OnClickListener {

    // Grid View
    GridView gridView;
    Button shareButton, feedbackButton, reviewButton, helpButton, aboutButton, backButton;

    /**
     * Source of every path the grid shows; within this class only the fetch task clears it or adds
     * entries.
     */
    NewYearGreetingStore greetingStore;
    public static int[] imageIds = {R.drawable.newyear_1, R.drawable.newyear_2, R.drawable.newyear_3};
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ArrayList<String> greetingList;
    /**
     * Checked only in onCreate, so the choice between fetching and reading the store is fixed for
     * this activity's life.
     */
    Boolean connected = false;
    // Grid view adapter
    GreetingGridAdapter gridAdapter;
    ConnectionChecker connectionChecker;
    private StartAppAd startAppAd ;
    /**
     * Static, so it holds the array from the most recent load of any instance and can be read from
     * other classes after this activity ends.
     */
    public static String[] greetings;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Has to come before setContentView, since the platform refuses window features once
         // content exists.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.grid_view);
        startAppAd = new StartAppAd(this);
        StartAppAd.showSlider(this);
        startAppAd.showAd();
	    startAppAd.loadAd();

        prefs = getApplicationContext().getSharedPreferences("Newgreeting", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        greetingStore = new NewYearGreetingStore(this);
        connectionChecker = new ConnectionChecker(getApplicationContext());
        // Decides the path below: online starts the network task, offline fills the grid straight
        // away from the store.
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
        	// The same shared category title is set in both branches, before any loading starts.
        	AppSettings.categoryTitle="Newyear greeting";
            String url= AppSettings.newYearGreetingUrl;
            // execute returns immediately; the grid has no adapter until the task's onPostExecute
            // sets one.
            new GreetingLoadTask().execute(url);
        }else{
        	AppSettings.categoryTitle="Newyear greeting";
            // If this returns an empty list, greetings gets length 0 and the grid shows no cells.
            greetingList = greetingStore.getImagePaths();
            Log.d("arrayList>>>>", greetingList.toString());
            // Sized to the list so toArray copies into this same array; for example, five stored
            // paths give greetings of length 5.
            greetings = new String[greetingList.size()];
            greetings = greetingList.toArray(greetings);

            gridAdapter = new GreetingGridAdapter(this, greetings, "newyear_gret");
            gridView.setAdapter(gridAdapter);

        }
        // Set after both branches, so it applies whether the adapter comes from here or from the
        // task.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(New_year_greeting1.this, New_year_Pager.class);
                // Sent under the key "posiion"; any reader of this extra must use that exact
                // spelling.
                intent.putExtra("posiion", position);
                startActivity(intent);
                // Unlike the sibling greeting screens, this one slides the pager in with the same
                // animation the toolbar screens use.
                overridePendingTransition(R.anim.righttoleft, R.anim.stable);
            }
        });

    }

    /**
     * Matches the clicked view's id against the six buttons; any other id falls through with no
     * effect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_btn) {
            // Exceptions from building or starting the chooser are swallowed, so a failed share
            // changes nothing on screen.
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
            // Just finishes this activity and returns to the screen that launched it.
            finish();
        }
    }

    private void showReviewDialog() {
        // Displayed through the platform fragment manager with tag "dialog", colored from app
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
     * doInBackground runs on a worker thread and the pre and post steps run on the UI thread, so
     * only onGreetingsLoaded touches views.
     */
    class GreetingLoadTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Shown in onPreExecute and cancelled in onGreetingsLoaded; non-cancelable, so it stays up
         * for the whole fetch.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(New_year_greeting1.this);
            progressDialog.setMessage("Loading, please wait");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Uses only params[0], so the URL must be the first argument given to execute.
            return loadGreetings(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The boolean is handed on, but the grid reload does not depend on it.
            onGreetingsLoaded(result);
        }

        /**
         * Yields true only when the status is 200 and the whole array was walked; other statuses,
         * IO errors and JSON errors all yield false.
         */
        protected Boolean loadGreetings(String... params) {
            // A new client each time; the finally block shuts down its connection manager on every
            // exit path, including the success return.
            HttpClient client = new DefaultHttpClient();
            try {
                HttpGet request = new HttpGet(params[0]);
                HttpResponse response = client.execute(request);
                // Any other status code leaves the store as it was and reaches return false.
                if (response.getStatusLine().getStatusCode() == 200) {
                    String jsonData = EntityUtils.toString(response.getEntity());
                    JSONObject jsonobj = new JSONObject(jsonData);
                    JSONArray jsonArray = jsonobj.getJSONArray("new_year_greeting");
                    // The old paths are replaced only once the new list has been read.
                    greetingStore.clearImagePaths();
                    // Index 0 is parsed but skipped, so an array of three entries stores two
                    // paths. A missing image_path in any element throws JSONException mid-loop,
                    // after the store was cleared, so only the paths before it remain.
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
         * Called after every fetch attempt; when the fetch failed before clearing the store, the
         * grid shows the previous paths again.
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
                gridAdapter = new GreetingGridAdapter(New_year_greeting1.this, greetings, "newyear_gret");
                // A new adapter replaces the old one and redraws the grid; the item listener from
                // onCreate stays attached.
                gridView.setAdapter(gridAdapter);
            }

        }

    }

}
