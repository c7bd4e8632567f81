/*
 * Keeps GPS tracking alive in the background. Creating the service builds a HipalSportListenerImp
 * and starts it, and that listener writes the latest fix into the static myLocation field that
 * other code reads. Each start command registers pendingReceiver. When a "com.service.pending"
 * broadcast arrives, the service moves to the foreground with a notification the user cannot
 * clear, and its tap target depends on the "sportTag" extra. onDestroy stops listening, clears
 * myLocation, removes the foreground notification and unregisters the receiver.
 */
package com.ixmevia.hipal.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.HipalSportListener;
import com.ixmevia.hipal.modules.baidumap.BaiduSportingMainActivity;

/**
 * 定位功能服务层
 */
public class GPSService extends Service {

	/**
	 * Static, so it outlives a single service instance; onStartCommand starts a new listener only
	 * when this is null.
	 */
	private static HipalSportListener hipalSportListener = null;
	public static Location myLocation = null;
	public static BDLocation bdLocation = null;
	private String sportTags = "";

	public GPSService() {
		Log.w("HipalSportService构造-->", "HipalSportService");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		hipalSportListener = new HipalSportListenerImp(this);
		hipalSportListener.startListen();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	/**
	 * 该服务启动时，后台开始定位
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (hipalSportListener == null) {
			hipalSportListener = new HipalSportListenerImp(this);
			hipalSportListener.startListen();
		}
		registerPendReceiver();
		// START_STICKY asks the system to recreate the service after it is killed, so location
		// updates resume.
		return START_STICKY;
	}

	/**
	 * 注册一个接受你运动的标签运动标签为空时则是显示后台运行，否则为运动时候的后台运行页面
	 */
	public void registerPendReceiver() {
		IntentFilter filter = new IntentFilter("com.service.pending");
		registerReceiver(pendingReceiver, filter);
	}

	public BroadcastReceiver pendingReceiver = new BroadcastReceiver() {

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.service.pending".equals(action)) {
				sportTags = intent.getStringExtra("sportTag");
				Notification notification = new Notification(R.drawable.app_icon_2, getString(R.string.app_name),
						System.currentTimeMillis());
				PendingIntent pendingintent;
				// Only the exact tag "sporting" opens the map sporting screen; a null or any other
				// tag opens NavigationActivity.
				if ("sporting".equals(sportTags)) {// 百度地图运动
					pendingintent = PendingIntent.getActivity(GPSService.this, 0, new Intent(GPSService.this,
							BaiduSportingMainActivity.class), 0);
				} else {// 其它情况
					pendingintent = PendingIntent.getActivity(GPSService.this, 0, new Intent(GPSService.this,
							NavigationActivity.class), 0);
				}
				notification.flags |= Notification.FLAG_NO_CLEAR;
				notification.setLatestEventInfo(GPSService.this, getString(R.string.app_name), "请保持应用在后台运行", pendingintent);
				// Notification id 2 is the one that stopForeground(true) in onDestroy removes.
				startForeground(2, notification);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (hipalSportListener != null) {
			hipalSportListener.stopListen();
		}
		if (myLocation != null) {
			myLocation = null;
		}
		stopForeground(true);
		unregisterReceiver(pendingReceiver);
	}

}
