package com.obtazo.pageslider;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evlato.greetings_celebrations.R;

class HelpPagerAdapter extends FragmentPagerAdapter {

	protected static final String[] titles = { "This", "Is", "Test", "five" };

	private int[] imageIds = new int[] { R.drawable.help_1, R.drawable.help_3,
			R.drawable.help_4, R.drawable.help_page_new_1 };

	/**
	 * The count comes from titles, not imageIds, so both arrays must keep the same length or
	 * getItem(int) indexes past imageIds.
	 */
	private int pageCount = titles.length;

	public HelpPagerAdapter(FragmentManager fm) {

		super(fm);

	}

	// Returns the page for the given position
	@Override
	public Fragment getItem(int position) {
		// Position must lie in 0 to pageCount - 1; imageIds is indexed directly.
		return new HelpSlideFragment(imageIds[position]);
	}

	// Returns the number of pages
	@Override
	public int getCount() {
		return pageCount;
	}

}
