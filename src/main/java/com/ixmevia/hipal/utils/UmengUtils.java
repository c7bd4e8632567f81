package com.ixmevia.hipal.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts an app event in Umeng analytics, under the event's number as its id.
 */
public class UmengUtils {

    public static void onEvent(Context context, int eventId) {
        MobclickAgent.onEvent(context, String.valueOf(eventId));
    }
}
