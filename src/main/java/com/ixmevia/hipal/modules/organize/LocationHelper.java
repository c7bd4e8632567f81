/*
 * Reads the current fix from GPSService and exposes it as a LatLng and as separate latitude and
 * longitude values.
 */
package com.ixmevia.hipal.modules.organize;

import com.baidu.mapapi.model.LatLng;
import com.ixmevia.hipal.service.GPSService;

public class LocationHelper {

	private LocationHelper() {
	}

	public static boolean isUseable() {
		return GPSService.bdLocation != null;
	}

	// coordinates are stored scaled by 1e6 and truncated to whole numbers
	public static LatLng getLocation() {
		return GPSService.bdLocation == null ? null
				: new LatLng((int) (GPSService.bdLocation.getLatitude() * 1e6),
				(int) (GPSService.bdLocation.getLongitude() * 1e6));
	}

	public static double getLatitude() {
		LatLng geo = getLocation();
		// No fix gives 0; otherwise precision is cut to six decimals, so 31.2345678 becomes
		// 31234567 and then 31.234567.
		return geo != null ? geo.latitude / 1e6 : 0;
	}

	public static double getLongitude() {
		LatLng geo = getLocation();
		return geo != null ? geo.longitude / 1e6 : 0;
	}

}
