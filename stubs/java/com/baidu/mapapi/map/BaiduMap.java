// Stand-in for the Baidu map SDK's BaiduMap. The map is not drawn: this object keeps what the app
// gives it (overlays, map status, map type, my-location data and configuration, UI settings) and
// hands it back, and calls the app's OnMapClickListener when its MapView is tapped, with the point
// under the finger (Web Mercator around the current centre and zoom).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMapClickListener onMapClickListener;

	BaiduMap() {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.getOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void clear() {
		overlays.clear();
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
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

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public MyLocationConfiguration getLocationConfigeration() {
		return myLocationConfiguration;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	void zoomBy(float delta) {
		mapStatus = new MapStatus(mapStatus.target, mapStatus.zoom + delta);
	}

	/** A tap at (x, y) pixels on a map view of the given size. */
	void tap(float x, float y, int width, int height) {
		if (onMapClickListener == null) {
			return;
		}
		double worldSize = 256 * Math.pow(2, mapStatus.zoom);
		double latRad = Math.toRadians(mapStatus.target.latitude);
		double centreX = (mapStatus.target.longitude + 180) / 360 * worldSize;
		double centreY = (1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * worldSize;
		double px = centreX + (x - width / 2.0);
		double py = centreY + (y - height / 2.0);
		double lon = px / worldSize * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / worldSize))));
		onMapClickListener.onMapClick(new LatLng(lat, lon));
	}
}
