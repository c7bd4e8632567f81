// Stand-in for Google Maps' CameraUpdate: a change of a GoogleMap's camera (centre, zoom, or a box
// to fit into the map view).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	private static final float MAX_ZOOM = 21;

	private final LatLng target;
	private final Float zoom;
	private final float zoomBy;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, Float zoom, float zoomBy, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
		this.bounds = bounds;
		this.padding = padding;
	}

	/** The camera after this update, on a map view of widthDp x heightDp. */
	CameraPosition applyTo(CameraPosition current, float widthDp, float heightDp) {
		if (bounds != null) {
			return CameraPosition.fromLatLngZoom(bounds.getCenter(), fitZoom(current.zoom, widthDp, heightDp));
		}
		LatLng newTarget = target != null ? target : current.target;
		float newZoom = zoom != null ? zoom : current.zoom + zoomBy;
		return CameraPosition.fromLatLngZoom(newTarget, newZoom);
	}

	// The largest zoom at which the box fits in the view less the padding (256 dp world at zoom 0).
	// A view that is not laid out yet keeps the current zoom.
	private float fitZoom(float currentZoom, float widthDp, float heightDp) {
		float width = widthDp - 2 * padding;
		float height = heightDp - 2 * padding;
		if (width <= 0 || height <= 0) {
			return currentZoom;
		}
		double lonFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
		double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
		double zoomLon = lonFraction > 0 ? log2(width / 256 / lonFraction) : MAX_ZOOM;
		double zoomLat = latFraction > 0 ? log2(height / 256 / latFraction) : MAX_ZOOM;
		return (float) Math.min(Math.min(zoomLon, zoomLat), MAX_ZOOM);
	}

	private static double mercatorY(double latitude) {
		double rad = Math.toRadians(latitude);
		return Math.log(Math.tan(rad) + 1 / Math.cos(rad));
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
