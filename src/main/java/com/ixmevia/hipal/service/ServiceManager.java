package com.ixmevia.hipal.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Whether one of the app's services runs, and stopping it.
 */
public class ServiceManager {

    /** Whether the service with this class name is running. */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Stops the service serviceClass when it is running under className. */
    public static boolean stopService(Context context, String className, Class<?> serviceClass) {
        if (!isServiceRunning(context, className)) {
            return false;
        }
        return context.stopService(new Intent(context, serviceClass));
    }
}
