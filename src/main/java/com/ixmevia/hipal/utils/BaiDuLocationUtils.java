/*
 * Wraps a Baidu LocationClient that requests GPS-enabled fixes in bd09ll coordinates, with full
 * address data, every 1000 ms, and forwards each fix to a Handler. The client is static, so every
 * new instance stops and replaces the one before it. startBDLocation starts the client if needed
 * and asks for a fix; stopBDLocation stops it and clears the shared reference.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiDuLocationUtils {

    private BDLocationListener mBdLocationListener;
    /**
     * Shared by all instances. It is null after stopBDLocation until a new instance is
     * constructed, and startBDLocation needs that new instance first.
     */
    private static LocationClient mLocationClient;
    private Context context;
    private Handler handler;

    public static LocationClient getmLocationClient() {
        return mLocationClient;
    }

    public BaiDuLocationUtils(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(context);
        setBaiDuLocationOption();
        mBdLocationListener = new MyBdLocationListener();
        mLocationClient.registerLocationListener(mBdLocationListener);
    }

    private void setBaiDuLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A span of 1000 ms makes the client report repeatedly once started, rather than only
        // once.
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
    }

    public void startBDLocation() {
        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
            mLocationClient.requestLocation();
        }
    }

    public void stopBDLocation() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    private class MyBdLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || handler == null || bdLocation == null)
                return;
            // Each fix is sent as a Message with what set to 11 and the BDLocation as obj. Nothing
            // is sent when no handler was given.
            Message msg = Message.obtain();
            msg.what = 11;
            msg.obj = bdLocation;
            handler.sendMessage(msg);
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
