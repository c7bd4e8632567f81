/*
 * Feeds location fixes from the platform GPS provider into GPSService.myLocation. startListen gets
 * the LocationManager and asks for GPS updates. Each fix goes through onLocationChanged, which
 * keeps it only when GpsUtils.isBetterLocation rates it better than the fix already held. A
 * provider status of 0 triggers a toast and a "com.action.gps_lost" broadcast. stopListen removes
 * the updates and drops the manager, so startListen must run again before AGPS or any other use of
 * locationManager.
 */
package com.ixmevia.hipal.service;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ixmevia.hipal.common.HipalSportListener;
import com.ixmevia.hipal.utils.GpsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取GPS信息实现 功能描述
 */
public class HipalSportListenerImp implements HipalSportListener, LocationListener {
	private Context context;
	private LocationManager locationManager;
	/**
	 * Static, so fixes delivered to any instance are compared and stored one at a time.
	 */
	private static Object getMyLocationLock = new Object();
	private Location myLocation = null;
	private Location networkLocation = null;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss.SSSZ");

	public HipalSportListenerImp(Context context) {
		this.context = context;
	}

	/**
	 * 开启服务
	 */
	@Override
	public void startListen() {
		// 获取位置管理器
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Updates come no more often than every 3000 ms and only after a move of at least 10
			// m; on an exception the same request is tried once more, and a second failure is only
			// printed, leaving no updates.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 10, this);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 10, this);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Looper.prepare and Looper.loop give this worker thread a message queue, which
			// location callbacks need to be delivered on it; loop blocks until the looper quits.
			Looper.prepare();
			try {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 10, HipalSportListenerImp.this);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 10, HipalSportListenerImp.this);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			Looper.loop();
		}
	};

	/**
	 * 关闭服务
	 */
	@Override
	public void stopListen() {
		try {
			locationManager.removeUpdates(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		locationManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		synchronized (getMyLocationLock) {
			// A fix not rated better is dropped, leaving both this object's and GPSService's
			// location unchanged.
			if (GpsUtils.isBetterLocation(location, myLocation)) {
				double lat = location.getLatitude();
				double lon = location.getLongitude();
				String provider = location.getProvider();
				float accuracy = location.getAccuracy();
				double altitude = location.getAltitude();
				float bearing = location.getBearing();
				float speed = location.getSpeed();// 速度，单位米/秒
				String curTimeStr = sdf.format(new Date(location.getTime()));// 最新GPS时间
				String preTimeStr = null;
				// preTimeStr stays null on the first accepted fix, so the log shows null for the
				// previous time; in both branches the new fix replaces the held one and is
				// published to GPSService.
				if (myLocation != null) {
					preTimeStr = sdf.format(new Date(myLocation.getTime()));// 上次GPS时间
					myLocation = location;
					GPSService.myLocation = myLocation;
				} else {
					myLocation = location;
					GPSService.myLocation = myLocation;
				}
				Log.e("onLocationChanged-->", "经度：" + lon + "\n纬度：" + lat + "\n服务商：" + provider + "\n准确性：" + accuracy
						+ "\n高度：" + altitude + "\n方向角：" + bearing + "\n速度：" + speed + "\n上次上报时间：" + preTimeStr + "\n最新上报时间："
						+ curTimeStr);
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.e("onStatusChanged", "onStatusChanged: " + provider);
		// Status 0 is LocationProvider.OUT_OF_SERVICE; other statuses are only logged.
		if (status == 0) {
			Toast.makeText(context, "gps丢失", Toast.LENGTH_SHORT).show();
			Intent it = new Intent("com.action.gps_lost");
			context.sendBroadcast(it);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	private LocationListener networkListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location newLocation) {
			// Fills GPSService.myLocation only while nothing is stored there, so it never replaces
			// an existing fix; after it stores a network fix, this listener unregisters itself.
			if (GPSService.myLocation == null) {
				GPSService.myLocation = newLocation;

				if (LocationManager.NETWORK_PROVIDER.equals(newLocation.getProvider())) {
					locationManager.removeUpdates(networkListener);
				}
			}
		}

	};

	private Criteria getCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(true);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;// 返回Criteria。
	}

	String provider = "";

	public void AGPS() {
		// Passing true limits the choice to enabled providers, picking the one that best fits
		// getCriteria(); the 0 ms and 0 m arguments request every fix, and failures are only
		// printed.
		provider = locationManager.getBestProvider(getCriteria(), true);
		try {
			locationManager.getLastKnownLocation(provider);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			locationManager.requestLocationUpdates(provider, 0, 0, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
