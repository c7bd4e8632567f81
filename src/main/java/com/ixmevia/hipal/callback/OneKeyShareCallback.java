/*
 * Receives ShareSDK's result callbacks and writes one log line per outcome under a fixed tag. The
 * action code and result map are not used.
 */
package com.ixmevia.hipal.callback;

import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Logs how a one-key share ended.
 */
public class OneKeyShareCallback implements PlatformActionListener {

    private static final String TAG = "OneKeyShareCallback";

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Log.i(TAG, "share to " + platform.getName() + " completed");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The throwable is passed to Log.w, so its stack trace is logged with the message.
        Log.w(TAG, "share to " + platform.getName() + " failed", t);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.i(TAG, "share to " + platform.getName() + " cancelled");
    }
}
