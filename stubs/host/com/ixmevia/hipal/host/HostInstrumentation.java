// The host's part in binding services: Robolectric hands bindService a null binder unless a test set one;
// the host gives the one that the app's own service returns from onBind, creating the service when it
// doesn't run yet, as Android does. And it hands out ordered broadcasts one after another, as the system does
// (HostContext sends them). Named in src/test/resources/robolectric.properties.
package com.ixmevia.hipal.host;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayDeque;

@Implements(Instrumentation.class)
public class HostInstrumentation extends ShadowInstrumentation {
    /** Ordered broadcasts in the order sent; the first is being delivered. */
    private final ArrayDeque<Runnable> ordered = new ArrayDeque<>();

    /**
     * Sends an ordered broadcast in its turn: Robolectric starts each at once, and a receiver keeps one pending
     * result, so two sent back to back would share it; the system starts the next when this one has finished.
     */
    void inTurn(Runnable send) {
        ordered.add(send);
        if (ordered.size() == 1) {
            send.run();
        }
    }

    /** The scheduler of an ordered broadcast's final receiver, whose turn comes after all others have finished. */
    Handler turnOver() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                ordered.remove();
                if (!ordered.isEmpty()) {
                    ordered.peek().run();
                }
            }
        };
    }

    @Override
    protected ServiceConnectionDataWrapper getServiceConnectionDataWrapper(Intent intent) {
        ServiceConnectionDataWrapper given = super.getServiceConnectionDataWrapper(intent);
        if (given.binderForBindService != null || intent.getComponent() == null) {
            return given;
        }
        try {
            return new ServiceConnectionDataWrapper(intent.getComponent(), Host.bind(intent));
        } catch (ClassNotFoundException e) {
            return given;
        }
    }
}
