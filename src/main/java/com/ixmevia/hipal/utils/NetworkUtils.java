/*
 * Answers true only when ConnectivityManager reports an active network that is connected; a
 * missing service or no active network gives false.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone has a connected network, from ConnectivityManager.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same answer as isNetworkAvailable under a second name.
     */
    public static boolean isNetwork(Context context) {
        return isNetworkAvailable(context);
    }
}
