// Stand-in for the AMap location SDK's AMapLocation: an android.location.Location (as the real one
// is) copied from the device's fix, so latitude, longitude, speed, time, accuracy, altitude and
// bearing come from the host; coordinates are AMap's (GCJ-02 inside China). There is no address
// service, so getCity() and getCityCode() are empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public static final int LOCATION_TYPE_GPS = 1;

	AMapLocation(Location fix) {
		super(fix);
	}

	public int getErrorCode() {
		return 0;
	}

	public int getLocationType() {
		return LOCATION_TYPE_GPS;
	}

	public String getCity() {
		return "";
	}

	public String getCityCode() {
		return "";
	}
}
