/*
 * Reads the hub's application list from a local SQLite table. SQLiteOpenHelper calls onCreate on
 * first open to make the table. getApplications maps each row into a HubApplicationModel. Nothing
 * in this class writes rows.
 */
package com.ixmevia.hipal.outsystem.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixmevia.hipal.outsystem.model.HubApplicationModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The applications of the hub, kept in the "hub.db" database (table applications: title, summary,
 * imageUrl, date in milliseconds, link, enabled 0 or 1).
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "hub.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_APPLICATIONS = "applications";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "If not exists" lets onUpgrade call this again without failing on a table that is
        // already there.
        db.execSQL("create table if not exists " + TABLE_APPLICATIONS + " ("
                + "id integer primary key autoincrement, title text, summary text, imageUrl text, "
                + "date integer, link text, enabled integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading only creates the table if it is missing; existing rows and columns stay as
        // they are.
        onCreate(db);
    }

    /** The stored applications in the order they were added. */
    public List<HubApplicationModel> getApplications() {
        List<HubApplicationModel> applications = new ArrayList<HubApplicationModel>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "select title, summary, imageUrl, date, link, enabled from " + TABLE_APPLICATIONS + " order by id", null);
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the select list: 0 title, 1 summary, 2 imageUrl, 3 date, 4
                // link, 5 enabled. A null date stays null instead of becoming time zero.
                Date date = cursor.isNull(3) ? null : new Date(cursor.getLong(3));
                // enabled is true only for the stored value 1; 0, null or any other number gives
                // false.
                applications.add(new HubApplicationModel(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), date, cursor.getString(4), cursor.getInt(5) == 1));
            }
        } finally {
            // Closed in finally so an error while reading rows does not leave the cursor open.
            cursor.close();
        }
        return applications;
    }
}
