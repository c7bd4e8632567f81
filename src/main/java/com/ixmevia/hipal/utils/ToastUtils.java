/*
 * Shows short Android toasts from a text or a string resource id. Every public method ends in one
 * of the two show overloads, so the toast length and display are set in one place for all the
 * alias names.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts with a text or a string resource; the other names hand on to show.
 */
public class ToastUtils {

    public static void ShowTextToastShort(Context context, String text) {
        show(context, text);
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The overload is picked by argument type: an int is looked up as a string resource id, not
     * shown as a number.
     */
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }
}
