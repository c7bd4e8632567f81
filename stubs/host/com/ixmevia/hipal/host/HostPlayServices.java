// The device's Google Play services: the host stands in for a phone that has them, current, so the availability
// check answers SUCCESS (the real one looks for the com.google.android.gms package, which the host has not).
// Named in src/test/resources/robolectric.properties.
package com.ixmevia.hipal.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class HostPlayServices {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
