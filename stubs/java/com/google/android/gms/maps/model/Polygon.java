// Stand-in for Google Maps' Polygon: a filled outline kept on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Values are fixed once built here; the real Polygon also has setters and remove().
 */
public final class Polygon {

	private final List<LatLng> points;
	private final int fillColor;
	private final int strokeColor;
	private final float strokeWidth;

	public Polygon(PolygonOptions options) {
		points = new ArrayList<LatLng>(options.points);
		fillColor = options.fillColor;
		strokeColor = options.strokeColor;
		strokeWidth = options.strokeWidth;
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public int getFillColor() {
		return fillColor;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}
}
