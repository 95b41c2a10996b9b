/*
 * Shows Diwali greeting images in a grid, refreshing the list of image paths from a JSON feed when
 * a connection is found at startup, and otherwise using the paths already held in
 * DiwaliGreetingStore. onCreate wires the six toolbar buttons to onClick, then either starts
 * GreetingLoadTask or builds the grid adapter straight from the store. The task fetches on a
 * worker thread and rewrites the store; then, on the UI thread, it reads the store back into the
 * static greetings array and the grid. So the grid is filled from the store in both cases, never
 * directly from the response. Tapping a cell opens Dewali_pager with that cell's position.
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
import com.evlato.greetings_celebrations.AppSettings;
import com.evlato.greetings_celebrations.About_UsActivity;
import com.evlato.greetings_celebrations.R;
import com.evlato.vewpager.Dewali_pager;
import com.database.greetings.DiwaliGreetingStore;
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
 * Acts as its own click listener, so one onClick handles every toolbar button by comparing view
 * ids.
 */
public class Dewali_Greeting1 extends Activity implements View.OnClickListener {

    // Grid View
    GridView gridView;
    Button shareButton, feedbackButton, reviewButton, helpButton, aboutButton, backButton;

     /**
      * Holds the image paths the grid shows; in this class only the network task clears it or adds
      * to it.
      */
     DiwaliGreetingStore greetingStore;
    public static int[] imageIds = {R.drawable.diwali_1, R.drawable.diwali_2, R.drawable.diwali_3};
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ArrayList<String> greetingList;
    /**
     * Sampled once in onCreate and never rechecked, so losing the connection after start does not
     * switch this screen to the offline path.
     */
    Boolean connected = false;
    // Grid view adapter
    GreetingGridAdapter gridAdapter;
    ConnectionChecker connectionChecker;
    /**
     * Static, so it keeps the array from the latest load by any instance and stays reachable from
     * other classes after this activity is gone.
     */
    public static String[] greetings;
    private StartAppAd startAppAd ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Must come before setContentView, because the platform rejects window feature requests
         // once content has been set.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.grid_view);
        startAppAd = new StartAppAd(this);
        StartAppAd.showSlider(this);
        startAppAd.showAd();
	    startAppAd.loadAd();

        prefs = getApplicationContext().getSharedPreferences("Diwali", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        greetingStore = new DiwaliGreetingStore(this);
        connectionChecker = new ConnectionChecker(getApplicationContext());
        // The connection state picks the data source: online starts the fetch task, offline fills
        // the grid at once from the store.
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
        	// Both branches set the same shared category title before any loading starts.
        	AppSettings.categoryTitle="Diwali Greetings";
        	String url= AppSettings.diwaliGreetingUrl;
            // execute returns at once; the grid stays empty behind a progress dialog until
            // onPostExecute sets the adapter.
            new GreetingLoadTask().execute(url);
        }else{
        	AppSettings.categoryTitle="Diwali Greetings";
            // Offline, the store holds whatever the last fetch left there; if this returns an
            // empty list, the array below has length 0 and the grid shows no cells.
            greetingList = greetingStore.getImagePaths();
            Log.d("arrayList>>>>", greetingList.toString());
            // toArray fills this presized array in place because it has exactly size() slots; for
            // example, three stored paths give a greetings array of length 3.
            greetings = new String[greetingList.size()];
            greetings = greetingList.toArray(greetings);

            for (int i = 0; i < greetings.length; i++) {
                Log.d("mStringArray>>>>", greetings[i].toString());
            }
            gridAdapter = new GreetingGridAdapter(Dewali_Greeting1.this, greetings, "diwali_gret");
            gridView.setAdapter(gridAdapter);

        }
        // Registered after both branches, so clicks work whether the adapter is set here or later
        // by the task.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(Dewali_Greeting1.this, Dewali_pager.class);
                // The position goes out under the key "posiion", and anything reading this extra
                // must use that exact spelling.
                intent.putExtra("posiion", position);
                startActivity(intent);
            }
        });

    }

    /**
     * Compares the clicked view's id against the six buttons; an id that matches none of them does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_btn) {
            // Any exception while building or starting the share chooser is caught and dropped, so
            // a failed share leaves the screen unchanged.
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
            // Only closes this activity, returning to whatever screen launched it, with no custom
            // transition.
            finish();
        }
    }

    private void showReviewDialog() {
        // Shown through the platform fragment manager under the tag "dialog", with colors from app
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
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so
     * network and store writes happen off the UI thread and only the final step touches views.
     */
    class GreetingLoadTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Created in onPreExecute and cancelled in onGreetingsLoaded; made non-cancelable so the
         * user cannot dismiss it while the fetch runs.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Dewali_Greeting1.this);
            progressDialog.setMessage("Loading, please wait");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Only params[0] is used, so execute must receive the feed URL as its first argument.
            return loadGreetings(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The success flag is passed on, but the grid is rebuilt from the store whatever its
            // value.
            onGreetingsLoaded(result);
        }

        /**
         * Returns true only for a 200 response whose array was walked to the end; other status
         * codes, IO failures and malformed JSON all return false.
         */
        protected Boolean loadGreetings(String... params) {
            // A fresh client per call; the finally block shuts its connection manager on every
            // exit, including the early return true.
            HttpClient client = new DefaultHttpClient();
            try {
                HttpGet request = new HttpGet(params[0]);
                HttpResponse response = client.execute(request);
                // Any other status skips parsing, leaves the store untouched and falls through to
                // return false.
                if (response.getStatusLine().getStatusCode() == 200) {
                    String jsonData = EntityUtils.toString(response.getEntity());
                    JSONObject jsonobj = new JSONObject(jsonData);
                    JSONArray jsonArray = jsonobj.getJSONArray("diwali_greeting");
                    // The old paths are replaced only once the new list has been read.
                    greetingStore.clearImagePaths();
                    // Element 0 is read but never stored, so four entries leave three paths and a
                    // single entry leaves the store empty. If any element lacks image_path, the
                    // JSONException stops the loop after the clear, leaving only the paths added
                    // before it.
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
         * Runs whether the fetch succeeded or not; if the fetch failed before clearing the store,
         * the grid shows the paths from the previous load.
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
                gridAdapter = new GreetingGridAdapter(Dewali_Greeting1.this, greetings, "diwali_gret");
                // Replacing the adapter redraws the grid with the new array, while the click
                // listener set in onCreate stays attached.
                gridView.setAdapter(gridAdapter);
            }

        }

    }

}
