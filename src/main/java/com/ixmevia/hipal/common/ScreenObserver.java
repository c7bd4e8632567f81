/*
 * Wraps a broadcast receiver for the screen-on and screen-off intents, registered at runtime, and
 * forwards each intent to the current listener. The registered flag keeps the receiver registered
 * at most once, however many listeners are requested, and lets the stop method be called more than
 * once.
 */
package com.ixmevia.hipal.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Tells a listener when the screen turns on or off. requestScreenStateUpdate reports the present
 * state at once and then every change, until stopScreenStateUpdate.
 */
public class ScreenObserver {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }

    private final Context context;
    private ScreenStateListener listener;
    /**
     * Broadcasts are ignored while no listener is set. No other actions reach this receiver,
     * because the filter holds only the two screen actions.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onScreenOff();
            }
        }
    };
    private boolean registered;

    public ScreenObserver(Context context) {
        this.context = context;
    }

    public void requestScreenStateUpdate(ScreenStateListener listener) {
        // A later call replaces the earlier listener rather than adding a second one.
        this.listener = listener;
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as the screen being on. isInteractive needs API level 20
        // or later.
        if (pm == null || pm.isInteractive()) {
            listener.onScreenOn();
        } else {
            listener.onScreenOff();
        }
    }

    public void stopScreenStateUpdate() {
        if (registered) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, and
            // the flag prevents that.
            context.unregisterReceiver(receiver);
            registered = false;
        }
        listener = null;
    }
}
