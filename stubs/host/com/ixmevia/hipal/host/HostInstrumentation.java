// The host's part in binding services: Robolectric hands bindService a null binder unless a test set one;
// the host gives the one that the app's own service returns from onBind, creating the service when it
// doesn't run yet, as Android does. Named in src/test/resources/robolectric.properties.
package com.ixmevia.hipal.host;

import android.app.Instrumentation;
import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

@Implements(Instrumentation.class)
public class HostInstrumentation extends ShadowInstrumentation {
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
