package com.torleto.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite database of the classes registered with addClass before createInstance. Each class gets
 * its table (from its @DatabaseTable) when the database is created. It is a file of its own, so
 * its tables do not meet the hand-made tables of hipal.db.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "DBHelper";
    private static final String DATABASE_NAME = "torleto.db";
    private static final int DATABASE_VERSION = 1;

    private static final List<Class<?>> classes = new ArrayList<Class<?>>();
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** Registers an entity class; call before createInstance. */
    public static void addClass(Class<?> clazz) {
        if (!classes.contains(clazz)) {
            classes.add(clazz);
        }
    }

    public static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
    }

    /** Null until createInstance has run. */
    public static DBHelper singleInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        createTables(connectionSource);
    }

    private void createTables(ConnectionSource connectionSource) {
        for (Class<?> clazz : classes) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            } catch (SQLException e) {
                Log.e(TAG, "create table for " + clazz.getName(), e);
            }
        }
    }

    /**
     * The DAO of a registered class keyed by its string id. Returns null (and logs) when the DAO
     * cannot be made, so callers meet the failure inside their own try blocks.
     */
    public <T> Dao<T, String> getBaseDao(Class<T> clazz) {
        try {
            return getDao(clazz);
        } catch (SQLException e) {
            Log.e(TAG, "getBaseDao " + clazz.getName(), e);
            return null;
        }
    }
}
