/*
 * Inflates the help layout and gives its ViewPager a HelpPagerAdapter backed by the support
 * fragment manager, which hosts the page fragments.
 */
package com.obtazo.pageslider;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.evlato.greetings_celebrations.R;

/**
 * The help slides, one HelpSlideFragment a page.
 */
public class HelpActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new HelpPagerAdapter(getSupportFragmentManager()));
	}
}
