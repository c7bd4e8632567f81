package com.ixmevia.hipal.outsystem.core;

import android.util.Log;

/**
 * Writes caught exceptions to the log under the name of the class that caught them.
 */
public class EventLogger {

    public static void logException(Class<?> source, Exception e) {
        Log.e(source.getSimpleName(), e.toString(), e);
    }
}
