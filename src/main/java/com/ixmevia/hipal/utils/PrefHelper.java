package com.ixmevia.hipal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The app's settings and small saved state, in the "hipal_prefs" SharedPreferences file, under the
 * keys the screens use (USERINFO, VOICE_*, CURRENT_TARGET, TARGET_LIST, SPORTTING, ...).
 * The state of a running sport is kept under the OLD_SPORT_* keys so that it can be resumed;
 * OLD_SPORT_USERID names the user it belongs to.
 */
public class PrefHelper {

    private static final String PREFS_NAME = "hipal_prefs";

    /** Keys of the running-sport state that clearSportState removes. */
    private static final String[] SPORT_STATE_KEYS = {
            "OLD_SPORT_RECORID", "OLD_SPORT_DISTANCE", "OLD_SPORT_PACE", "OLD_SPORT_BURN",
            "OLD_SPORT_STEP", "OLD_SPORT_TIME", "OLD_SPORT_UNIQUE_INDEX",
            "OLD_SPORT_POINT_HAS_PAUSE_TIME", "OLD_SPORT_POINT_BEGIN_TIME", "VOICE_LAST_WHOLE_KM_TIME"};

    /** Keys that belong to one user's sports: the running-sport state, targets and last record. */
    private static final String[] USER_SPORT_KEYS = {
            "OLD_SPORT_USERID", "CURRENT_TARGET", "TARGET_LIST", "NEW_RECORD",
            "LAST_TIME_TODAY_MILEAGE", "LAST_TIME_WHOLE_MILEAGE"};

    /** Keys that belong to one user's messages and daily sign-in. */
    private static final String[] USER_DATA_KEYS = {
            "PUSH_MESSAGES", "REQUEST_MESSAGE", "SIGN_DATA", "ACTIVITY_CAECH_DATA", "HOME_PAGE_ACYIVE",
            "ORDER_MY", "ORDER_NEARBY"};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    /** Ends any saved running sport: the same as clearSportState. */
    public static void clear(Context context) {
        clearSportState(context);
    }

    /**
     * Saves the running sport's progress so that the service can resume it after a restart
     * (read back under OLD_SPORT_DISTANCE, OLD_SPORT_TIME, OLD_SPORT_BURN, OLD_SPORT_PACE and
     * OLD_SPORT_STEP).
     */
    public static void saveSportState(Context context, double distance, long timeCount, double burn,
                                      double pace, int stepCount) {
        prefs(context).edit()
                .putFloat("OLD_SPORT_DISTANCE", (float) distance)
                .putLong("OLD_SPORT_TIME", timeCount)
                .putFloat("OLD_SPORT_BURN", (float) burn)
                .putFloat("OLD_SPORT_PACE", (float) pace)
                .putInt("OLD_SPORT_STEP", stepCount)
                .commit();
    }

    /**
     * Saves the id of the record being made, with the id of the signed-in user (from USERINFO) as
     * OLD_SPORT_USERID, the owner of the saved sport.
     */
    public static void saveRecordId(Context context, String recordId) {
        SharedPreferences.Editor editor = prefs(context).edit().putString("OLD_SPORT_RECORID", recordId);
        String userId = currentUserId(context);
        if (userId != null) {
            editor.putString("OLD_SPORT_USERID", userId);
        }
        editor.commit();
    }

    public static void saveUniqueIndex(Context context, int uniqueIndex) {
        prefs(context).edit().putInt("OLD_SPORT_UNIQUE_INDEX", uniqueIndex).commit();
    }

    /** Removes the running sport's saved state and marks that no sport is running. */
    public static void clearSportState(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : SPORT_STATE_KEYS) {
            editor.remove(key);
        }
        editor.putBoolean("SPORTTING", false);
        editor.commit();
    }

    /** Removes the sport data of the user who last did sports on this phone. */
    public static void clearOldSportData(Context context) {
        clearSportState(context);
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : USER_SPORT_KEYS) {
            editor.remove(key);
        }
        editor.commit();
    }

    /** Removes everything kept for the previous user: sport data, messages and sign-in day. */
    public static void clearUserData(Context context) {
        clearOldSportData(context);
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : USER_DATA_KEYS) {
            editor.remove(key);
        }
        editor.commit();
    }

    /** The userId of the user saved under USERINFO, or null. */
    private static String currentUserId(Context context) {
        String userInfo = getString(context, "USERINFO", "");
        if (TextUtils.isEmpty(userInfo)) {
            return null;
        }
        try {
            return new JSONObject(userInfo).optString("userId", null);
        } catch (Exception e) {
            return null;
        }
    }
}
