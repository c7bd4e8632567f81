/*
 * Shows a short toast built either from the given text or from a string resource id.
 */
package com.torleto.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void toast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

}
