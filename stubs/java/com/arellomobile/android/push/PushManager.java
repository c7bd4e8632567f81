// Stand-in for the Pushwoosh SDK's PushManager: no push service here; start-up and registration
// are noted in the log only.
package com.arellomobile.android.push;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static PushManager instance;

    private final Context context;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public void onStartup(Context context) {
        Log.d("PushManager", "started for " + context.getPackageName());
    }

    public void registerForPushNotifications() {
        Log.d("PushManager", "no push service to register " + context.getPackageName() + " with");
    }
}
