/*
 * Binds the shared greeting image path table to the database file new_year_greeting.db.
 */
package com.database.greetings;

import android.content.Context;

public class NewYearGreetingStore extends GreetingStore {

	public NewYearGreetingStore(Context context) {
		super(context, "new_year_greeting.db");
	}
}
