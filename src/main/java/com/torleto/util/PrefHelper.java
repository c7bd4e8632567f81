/*
 * Reads and writes string values in the private "torleto" preferences file, opened from the given
 * context on each call; setString uses commit, which writes synchronously and blocks the caller
 * until stored.
 */
package com.torleto.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the "torleto" SharedPreferences file.
 */
public class PrefHelper {

    private static final String PREFS_NAME = "torleto";

    private PrefHelper() { }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
