// Stand-in for the Crashlytics SDK's Crashlytics: no crash-report service here; start only notes
// it in the log.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    public static void start(Context context) {
        Log.d("Crashlytics", "started for " + context.getPackageName() + ", no report service here");
    }
}
