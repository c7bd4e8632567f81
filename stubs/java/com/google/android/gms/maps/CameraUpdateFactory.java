// Stand-in for Google Maps' CameraUpdateFactory: builds camera changes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom, 0, null, 0);
	}

	/**
	 * Google Maps throws if the view isn't laid out; here the zoom stays.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, null, 0, bounds, padding);
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate(null, null, 1, null, 0);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom, 0, null, 0);
	}
}
