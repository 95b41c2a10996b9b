/*
 * Binds the shared greeting image path table to the database file valentine_greeting.db.
 */
package com.database.greetings;

import android.content.Context;

public class ValentineGreetingStore extends GreetingStore {

	public ValentineGreetingStore(Context context) {
		super(context, "valentine_greeting.db");
	}
}
