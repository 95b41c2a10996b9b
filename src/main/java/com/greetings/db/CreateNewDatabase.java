/*
 * Binds the shared greeting image path table to the database file create_new_greeting.db.
 */
package com.greetings.db;

import android.content.Context;

public class CreateNewDatabase extends ImagePathDatabase {

	public CreateNewDatabase(Context context) {
		super(context, "create_new_greeting.db");
	}
}
