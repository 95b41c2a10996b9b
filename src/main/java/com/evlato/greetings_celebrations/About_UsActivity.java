/*
 * Shows the static about_us layout and does nothing else.
 */
package com.evlato.greetings_celebrations;

import android.app.Activity;
import android.os.Bundle;

/**
 * The about screen.
 */
public class About_UsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
	}
}
