/*
 * Reads and writes single values in one SharedPreferences file, choosing the typed getter or
 * putter from the value's runtime type or a class token. Each write commits immediately. The file
 * is held in a static field, so all instances share the file that the first constructor call
 * opened.
 */
package com.ixmevia.mindray.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class NYSharedPreferencesUtil {

    /**
     * Set only once; any later constructor call passing a different file name still uses the first
     * file.
     */
    private static SharedPreferences SHAREDPREFERENCE;

    public NYSharedPreferencesUtil(Context mContext, String preferFile) {
        if (SHAREDPREFERENCE == null) {
            SHAREDPREFERENCE = mContext.getSharedPreferences(preferFile, Context.MODE_PRIVATE);
        }
    }

    /**
     * commit writes synchronously and returns whether the write succeeded; null or any other type
     * returns false without writing.
     */
    public boolean putValue(String key, Object value) {// 内部调用编辑器修改并提交
        boolean result = false;
        if (value instanceof Boolean) {
            result = SHAREDPREFERENCE.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Float) {
            result = SHAREDPREFERENCE.edit().putFloat(key, (Float) value).commit();
        } else if (value instanceof Integer) {
            result = SHAREDPREFERENCE.edit().putInt(key, (Integer) value).commit();
        } else if (value instanceof Long) {
            result = SHAREDPREFERENCE.edit().putLong(key, (Long) value).commit();
        } else if (value instanceof String) {
            result = SHAREDPREFERENCE.edit().putString(key, value + "").commit();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Accepts both boxed and primitive class tokens, so getValue(key, int.class) for a missing key
     * returns Integer 0.
     */
    public Object getValue(String key, Class clzss) {// 读取不存在时返回类型默认值，不支持的类型返回null
        Object obj = null;
        if (clzss == Boolean.class || clzss == boolean.class) {
            obj = SHAREDPREFERENCE.getBoolean(key, false);
        } else if (clzss == Float.class || clzss == float.class) {
            obj = SHAREDPREFERENCE.getFloat(key, 0);
        } else if (clzss == Integer.class || clzss == int.class) {
            obj = SHAREDPREFERENCE.getInt(key, 0);
        } else if (clzss == Long.class || clzss == long.class) {
            obj = SHAREDPREFERENCE.getLong(key, 0);
        } else if (clzss == String.class) {
            obj = SHAREDPREFERENCE.getString(key, "");
        }
        return obj;
    }
}
