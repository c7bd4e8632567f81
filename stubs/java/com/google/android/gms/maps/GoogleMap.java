// Stand-in for Google Maps' GoogleMap. The map is not drawn: this object keeps what the app gives it
// (markers, polylines, polygons, camera, map type, UI settings) and hands it back, and calls the
// app's callbacks as the real map does: OnMapLoadedCallback once its view is attached, a
// CancelableCallback's onFinish after animateCamera, and OnMapClickListener when the view is tapped,
// with the point under the finger (Web Mercator around the camera).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<Polygon> polygons = new ArrayList<Polygon>();
	private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
	private int mapType = MAP_TYPE_NORMAL;
	private OnMapClickListener onMapClickListener;

	GoogleMap(View view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(options);
		polygons.add(polygon);
		return polygon;
	}

	/**
	 * Google Maps' GoogleMap has no such getter; this lets code read back the markers it added.
	 */
	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Polyline> getPolylines() {
		return polylines;
	}

	public List<Polygon> getPolygons() {
		return polygons;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		polygons.clear();
	}

	public void moveCamera(CameraUpdate update) {
		float density = view.getResources().getDisplayMetrics().density;
		cameraPosition = update.applyTo(cameraPosition, view.getWidth() / density, view.getHeight() / density);
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
		// The camera jumps at once and only onFinish waits durationMs, unlike Google Maps, which
		// moves the camera over that time.
		moveCamera(update);
		if (callback != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					callback.onFinish();
				}
			}, durationMs);
		}
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public int getMapType() {
		return mapType;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		if (callback != null) {
			// Runs once the view handles its posted work, with nothing drawn, not after map tiles
			// have rendered as in Google Maps.
			view.post(new Runnable() {
				@Override
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}

	/** A tap at (x, y) pixels on the map view. */
	void tap(float x, float y) {
		if (onMapClickListener == null) {
			return;
		}
		float density = view.getResources().getDisplayMetrics().density;
		double worldSize = 256 * Math.pow(2, cameraPosition.zoom);
		double latRad = Math.toRadians(cameraPosition.target.latitude);
		double centreX = (cameraPosition.target.longitude + 180) / 360 * worldSize;
		double centreY = (1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * worldSize;
		double px = centreX + (x - view.getWidth() / 2.0) / density;
		double py = centreY + (y - view.getHeight() / 2.0) / density;
		double lon = px / worldSize * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / worldSize))));
		onMapClickListener.onMapClick(new LatLng(lat, lon));
	}
}
