/*
 * Binds the shared greeting image path table to the database file christmas_greeting.db.
 */
package com.greetings.db;

import android.content.Context;

public class ChristmasDatabase extends ImagePathDatabase {

	public ChristmasDatabase(Context context) {
		super(context, "christmas_greeting.db");
	}
}
