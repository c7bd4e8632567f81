package com.ixmevia.hipal.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Chat text made into a Spannable for display. The app ships no smiley pictures, so smiley codes
 * in the text are shown as they were typed.
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
