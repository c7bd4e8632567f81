package com.ixmevia.hipal.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.ixmevia.hipal.utils.BaiDuLocationUtils;

/**
 * 百度定位服务
 * Started by LoadingActivity on a device with GPS. It runs the Baidu location client
 * (BaiDuLocationUtils, a fix every second in bd09ll) and keeps the latest fix in
 * GPSService.bdLocation, where the screens read the user's place. NavigationActivity stops the
 * client on exit.
 */
public class BaiduLocationService extends Service {

	private BaiDuLocationUtils baiDuLocationUtils;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// BaiDuLocationUtils sends each fix as what = 11 with the BDLocation in obj.
			if (msg.what == 11) {
				GPSService.bdLocation = (BDLocation) msg.obj;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		baiDuLocationUtils = new BaiDuLocationUtils(this, handler);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		baiDuLocationUtils.startBDLocation();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		baiDuLocationUtils.stopBDLocation();
		handler.removeCallbacksAndMessages(null);
	}

}
