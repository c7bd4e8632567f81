// Stand-in for the AMap location SDK's AMapLocationClient. Location is the device's:
// startLocation() asks Android's LocationManager for GPS updates on the main looper (every
// interval ms; one fix when the option says onceLocation) and hands each fix to the listener as an
// AMapLocation, its coordinates turned into AMap's GCJ-02 by the served map2d CoordinateConverter
// (unchanged outside China).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;

public class AMapLocationClient {

	private final LocationManager locationManager;
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();

	private final LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			if (option.onceLocation) {
				locationManager.removeUpdates(this);
			}
			LatLng gcj = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
					.coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
			AMapLocation location = new AMapLocation(fix);
			location.setLatitude(gcj.latitude);
			location.setLongitude(gcj.longitude);
			if (listener != null) {
				listener.onLocationChanged(location);
			}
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

	public AMapLocationClient(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		locationManager.removeUpdates(gpsListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, gpsListener,
				Looper.getMainLooper());
	}
}
