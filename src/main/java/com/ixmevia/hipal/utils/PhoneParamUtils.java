package com.ixmevia.hipal.utils;

import android.content.Context;

/**
 * Sizes of the phone's screen.
 */
public class PhoneParamUtils {

    /** The screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
