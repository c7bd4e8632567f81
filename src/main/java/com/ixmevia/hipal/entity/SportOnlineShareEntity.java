/*
 * Keeps one shared snapshot of the latest position, heart rate and end flag for live sharing.
 * Location and heart rate arrive through separate update methods, and getParam turns the whole
 * snapshot into JSON. Every instance method locks the object, so a snapshot never holds a
 * half-applied location.
 */
package com.ixmevia.hipal.entity;

import android.location.Location;

import com.google.gson.Gson;
import com.ixmevia.mindray.HeartRateEntity;

/**
 * 运动实时分享：运动中最新的位置和心率，每次上传时整体转成JSON作为 param 发给 records/shareRecordPoint。
 * One instance for the whole process, written by the sport service and the sport screen.
 */
public class SportOnlineShareEntity {

	private static SportOnlineShareEntity singleton;

	private String userId;
	private double latitude;
	private double longitude;
	private double altitude;
	private float speed;
	private long timeStamp;
	private int heartRate;
	private int end;

	public static synchronized SportOnlineShareEntity getSingleton() {
		if (singleton == null) {
			singleton = new SportOnlineShareEntity();
		}
		// The instance is never reset, so values from an earlier session stay until they are
		// overwritten.
		return singleton;
	}

	public synchronized void setUserId(String userId) {
		this.userId = userId;
	}

	/** 1 表示运动已结束，这是最后一次上传 */
	public synchronized void setEnd(int end) {
		this.end = end;
	}

	public synchronized void serviceUpateEntity(Location location) {
		if (location == null) {
			return;
		}
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		altitude = location.getAltitude();
		speed = location.getSpeed();
		timeStamp = location.getTime();
	}

	public synchronized void activityUpdateEntity(HeartRateEntity heartRateEntity) {
		// Unlike the location update, this has no null check: heartRateEntity must not be null.
		heartRate = heartRateEntity.getHeartRate();
	}

	public synchronized String getParam() {
		// Gson skips static fields, so the singleton reference is not written, and by default a
		// null userId is left out.
		return new Gson().toJson(this);
	}
}
