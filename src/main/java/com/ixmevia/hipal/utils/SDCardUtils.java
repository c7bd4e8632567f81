package com.ixmevia.hipal.utils;

import android.os.Environment;

/**
 * The external storage root.
 */
public class SDCardUtils {

    /** The path of the external storage, or null when none is mounted. */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }
}
