/*
 * Wraps one SQLite file holding an images table of id and path: inserts append a row, reads return
 * every path sorted by id, and clearing deletes all rows but keeps the table.
 */
package com.greetings.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * One table of greeting image paths, kept in the order they were added. Each greeting category has
 * its own database file.
 */
public class ImagePathDatabase extends SQLiteOpenHelper {

	public ImagePathDatabase(Context context, String name) {
		// Schema version 1 with no cursor factory; onCreate runs only when the file does not exist
		// yet.
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT ids only grow, so sorting by id gives insertion order.
		db.execSQL("CREATE TABLE images (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addImagePath(String path) {
		ContentValues values = new ContentValues();
		values.put("path", path);
		getWritableDatabase().insert("images", null, values);
	}

	public ArrayList<String> getImagePaths() {
		ArrayList<String> paths = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query("images", new String[] { "path" }, null,
				null, null, null, "id");
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(0));
		}
		cursor.close();
		return paths;
	}

	public void clearImages() {
		// With no where clause every row is deleted; under AUTOINCREMENT new ids keep counting up
		// from the old maximum.
		getWritableDatabase().delete("images", null, null);
	}
}
