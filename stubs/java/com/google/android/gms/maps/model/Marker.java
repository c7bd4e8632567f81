// Stand-in for Google Maps' Marker: an icon kept on a GoogleMap at a position.
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng position;
	private final BitmapDescriptor icon;

	public Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
