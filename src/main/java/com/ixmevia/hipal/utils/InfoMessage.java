package com.ixmevia.hipal.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message to the user.
 */
public class InfoMessage {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
