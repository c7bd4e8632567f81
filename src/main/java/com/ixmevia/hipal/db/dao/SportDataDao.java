/*
 * Looks up the latest satelliteStartTime in the Record table for a user id, using a SQLiteDatabase
 * opened lazily from the application's shared SQLiteDBHelper. The query runs while holding that
 * helper's monitor.
 */
package com.ixmevia.hipal.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.db.SQLiteDBHelper;

public class SportDataDao {
	
	private SQLiteDBHelper hipalDatabase; 
	private SQLiteDatabase myDatabase;
	
	public SportDataDao() {
		hipalDatabase = MyApplication.getInstance().getHipalDataBase();
	}
	
	/**
	 * Reopens when the handle is missing or was closed, so each query gets a usable writable
	 * database.
	 */
	private void openDataBase() {
		if (myDatabase == null || !myDatabase.isOpen()) {
			myDatabase = hipalDatabase.getWritableDatabase();
		}
	}
	
	private void closeDataBase() {
		if (myDatabase != null && myDatabase.isOpen()) {
			myDatabase.close();
		}
	}
	
	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	public String getLastSportTime(String rid) {
		if (rid == null || "".equals(rid)) {
			return "";
		}
		openDataBase();
		String result = "";
		// Serializes with any other code locking the same helper object.
		synchronized (hipalDatabase) {
			// Sorted descending, the first row holds the largest value; with no rows the result
			// stays the empty string.
			String sql = "select satelliteStartTime from Record where uid =? order by satelliteStartTime desc";
			Cursor cursor = myDatabase.rawQuery(sql, new String[]{rid});
			if (cursor.moveToFirst()) {
				result = cursor.getString(cursor.getColumnIndex("satelliteStartTime"));
			}
			closeCursor(cursor);
		}
		return result;
	}
	
}
