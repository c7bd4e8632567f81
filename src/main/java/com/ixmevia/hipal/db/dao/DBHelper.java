package com.ixmevia.hipal.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.db.SQLiteDBHelper;

/**
 * Base of the DAOs that work on hipal.db through the application's SQLiteDBHelper. Subclasses
 * call openDataBase, use db, then closeDataBase.
 */
public class DBHelper {

	protected SQLiteDatabase db;

	protected void openDataBase() {
		// Reopens only when there is no connection or the last call closed it.
		if (db == null || !db.isOpen()) {
			SQLiteDBHelper helper = MyApplication.getInstance().getHipalDataBase();
			db = helper.getWritableDatabase();
		}
	}

	protected void closeDataBase() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
