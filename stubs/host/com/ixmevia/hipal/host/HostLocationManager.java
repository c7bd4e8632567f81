// The host's GPS receiver for the app's GpsStatus listeners. Robolectric's LocationManager refuses the
// GpsStatus calls above SDK 30, as Android does only for apps that target 31 and up; this app targets 30.
// The host keeps those listeners and tells them of each fix that Host.gps gives: the receiver started,
// the first fix, and the satellites used in it.
package com.ixmevia.hipal.host;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

@Implements(LocationManager.class)
public class HostLocationManager extends ShadowLocationManager {
    private final Set<GpsStatus.Listener> gpsListeners = new LinkedHashSet<>();
    private final Set<GpsStatus.Listener> started = new HashSet<>();
    private GnssStatus satellites;
    private long startedAt = -1;
    private int timeToFirstFix;

    private static void checkTarget() {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R) {
            throw new UnsupportedOperationException("GpsStatus APIs not supported, please use GnssStatus APIs instead");
        }
    }

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        checkTarget();
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
        gpsListeners.add(listener);
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        checkTarget();
        gpsListeners.remove(listener);
        started.remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        checkTarget();
        return GpsStatus.create(satellites == null ? new GnssStatus.Builder().build() : satellites, timeToFirstFix);
    }

    /** A fix from used GPS satellites: each listener hears of the start and the first fix once, then of the satellites. */
    void fix(int used) {
        GnssStatus.Builder b = new GnssStatus.Builder();
        for (int i = 1; i <= used; i++) {
            b.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 40f, 45f, i * 360f / used, true, true, true, false, 0f, false, 0f);
        }
        if (satellites == null) {
            timeToFirstFix = (int) (SystemClock.elapsedRealtime() - Math.max(startedAt, 0));
        }
        satellites = b.build();
        for (GpsStatus.Listener l : new ArrayList<>(gpsListeners)) {
            if (started.add(l)) {
                l.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
                l.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
            }
            l.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
