// The host's LocationManager: Robolectric's own, except that it keeps GpsStatus listeners at every API
// level, as the devices of the app's time did (Robolectric's refuses them above API 30). Named in
// src/test/resources/robolectric.properties.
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
    private final Set<GpsStatus.Listener> gpsStatusListeners = new HashSet<>();

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        gpsStatusListeners.add(listener);
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        gpsStatusListeners.remove(listener);
    }
}
