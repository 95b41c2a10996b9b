package com.database.greetings;

import android.content.Context;

import com.greetings.db.ImagePathDatabase;

/**
 * The image path table of the Valentine, Diwali and New Year grids.
 */
public class GreetingStore extends ImagePathDatabase {

	public GreetingStore(Context context, String name) {
		super(context, name);
	}

	/**
	 * Deletes every stored path; the table stays, so later adds still work.
	 */
	public void clearImagePaths() {
		clearImages();
	}
}
