// Stand-in for the Bugtags SDK's Bugtags: no bug-report service here; reports, user data and
// screen events go to the log, and the user data is kept.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class Bugtags {

    private static final String TAG = "Bugtags";
    private static final Map<String, String> userData = new HashMap<String, String>();
    private static BugtagsOptions options;

    /**
     * appKey and invocationEvent go unused here; the SDK needs the key for its service and the
     * event to choose how reporting opens.
     */
    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions bugtagsOptions) {
        options = bugtagsOptions;
        Log.d(TAG, "started for " + application.getPackageName() + ", no report service here");
    }

    public static void onResume(Activity activity) {
        if (options != null && options.trackingUserSteps) {
            Log.d(TAG, "resume " + activity.getClass().getName());
        }
    }

    public static void onPause(Activity activity) {
        if (options != null && options.trackingUserSteps) {
            Log.d(TAG, "pause " + activity.getClass().getName());
        }
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static void sendException(Throwable throwable) {
        Log.w(TAG, "exception reported", throwable);
    }

    public static synchronized void setUserData(String key, String value) {
        userData.put(key, value);
    }
}
