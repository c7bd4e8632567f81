// Stand-in for the Baidu location SDK's BDLocation: one fix as the app receives it, built from the
// device's android.location.Location (coordinates in the client's coordinate type, radius = the
// fix's accuracy in metres). There is no address service, so getAddrStr() is null as in a fix
// without an address.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float speed;
	private final double altitude;
	private final float direction;
	private final long time;

	BDLocation(Location fix, double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = fix.getAccuracy();
		// Baidu gives the speed in km/h, Android in m/s.
		this.speed = fix.getSpeed() * 3.6f;
		this.altitude = fix.getAltitude();
		this.direction = fix.getBearing();
		this.time = fix.getTime();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getSpeed() {
		return speed;
	}

	public double getAltitude() {
		return altitude;
	}

	public float getDirection() {
		return direction;
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	public String getAddrStr() {
		return null;
	}
}
