/*
 * Static helpers that read or write single values in a SharedPreferences file chosen by NAME and
 * opened with MODE_PRIVATE, reopened on every call. Each writer opens an editor, makes one change
 * and calls commit(), which saves synchronously before returning; the boolean that commit()
 * returns is not passed back. Each reader returns defValue when the key is absent. A key stored
 * with one type and read with another getter throws a ClassCastException.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;

public class SharedPrefsUtil {

    public static void putLongValue(Context context, String NAME, String key, long value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit().putLong(key, value).commit();
    }

    public static void putIntValue(Context context, String NAME, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }

    public static void putStringValue(Context context, String NAME, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    public static void putBooleanValue(Context context, String NAME, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    public static long getLongValue(Context context, String NAME, String key, long defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getLong(key, defValue);
    }

    public static int getIntValue(Context context, String NAME, String key, int defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getInt(key, defValue);
    }

    public static boolean getBooleanValue(Context context, String NAME, String key, boolean defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getBoolean(key, defValue);
    }

    public static String getStringValue(Context context, String NAME, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getString(key, defValue);
    }


    /**
     * Removes every key in the NAME file, including keys not written through this class.
     */
    public static void clear(Context context, String NAME) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public static void remove(Context context, String NAME, String key) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit().remove(key).commit();
    }
}
