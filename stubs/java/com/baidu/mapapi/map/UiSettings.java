// Stand-in for the Baidu map SDK's UiSettings: the gesture and compass switches of a BaiduMap.
package com.baidu.mapapi.map;

public class UiSettings {

	/**
	 * The switches are only stored here; unlike the real SDK, setting them turns no gesture or
	 * compass on or off.
	 */
	private boolean compassEnabled = true;
	private boolean rotateGesturesEnabled = true;
	private boolean scrollGesturesEnabled = true;
	private boolean zoomGesturesEnabled = true;

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}

	public boolean isRotateGesturesEnabled() {
		return rotateGesturesEnabled;
	}

	public boolean isScrollGesturesEnabled() {
		return scrollGesturesEnabled;
	}

	public boolean isZoomGesturesEnabled() {
		return zoomGesturesEnabled;
	}
}
