// The host's location service: Robolectric's LocationManager, which also keeps GpsStatus listeners, as
// Android did for apps built before Android 11 (this app is one); Robolectric refuses them above API 30.
package com.ixmevia.hipal.host;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashSet;
import java.util.Set;

@Implements(LocationManager.class)
public class HostLocationManager extends ShadowLocationManager {
    private final Set<GpsStatus.Listener> statusListeners = new HashSet<>();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        statusListeners.add(listener);
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        statusListeners.remove(listener);
    }
}
