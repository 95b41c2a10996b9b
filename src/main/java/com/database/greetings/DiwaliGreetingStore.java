/*
 * Binds the shared greeting image path table to the database file diwali_greeting.db.
 */
package com.database.greetings;

import android.content.Context;

public class DiwaliGreetingStore extends GreetingStore {

	public DiwaliGreetingStore(Context context) {
		super(context, "diwali_greeting.db");
	}
}
