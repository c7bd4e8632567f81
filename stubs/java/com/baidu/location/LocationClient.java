// Stand-in for the Baidu location SDK's LocationClient. Location is the device's: start() asks
// Android's LocationManager for GPS updates on the main looper (every scanSpan ms, or one fix when
// scanSpan < 1000) and hands each fix to the registered BDLocationListeners as a BDLocation, in
// Baidu coordinates when the option asks for "bd09ll" (other types get the GPS coordinates as they
// come). requestLocation() hands on the last known GPS fix, if the device has one.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (option.scanSpan < 1000) {
				locationManager.removeUpdates(this);
			}
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(option.scanSpan, 0), 0,
				gpsListener, Looper.getMainLooper());
	}

	public void stop() {
		started = false;
		locationManager.removeUpdates(gpsListener);
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		final Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					deliver(last);
				}
			});
		}
		return 0;
	}

	private void deliver(Location fix) {
		if (!started) {
			return;
		}
		double latitude = fix.getLatitude();
		double longitude = fix.getLongitude();
		if ("bd09ll".equals(option.coorType)) {
			LatLng converted = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
					.coord(new LatLng(latitude, longitude)).convert();
			latitude = converted.latitude;
			longitude = converted.longitude;
		}
		BDLocation location = new BDLocation(fix, latitude, longitude);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
