/*
 * Holds one recorded track point as a serializable bean. It stores position, time, speed,
 * altitude, device X/Y/Z readings, sport mode, distance and offset values, and heart rate, plus an
 * optional list of further points of the same type. Every method only reads or writes a field, and
 * no value is checked or derived.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TrackListEntity implements Serializable{
	private static final long serialVersionUID = 4326177972749197925L;
	private double latitude;
	private double longitude;
	private int isIntegerKM;
	private double deviceX;
	private double deviceY;
	private double deviceZ;
	private Date timeStamp;
	/**
	 * Null until setTrackListEntity is called; the getter returns the stored list itself.
	 */
	private List<TrackListEntity> trackListEntity;
	/**
	 * Neither constructor sets it, so it stays null until setRid is called.
	 */
	private String rid;
	private double speed;
	private double altitude;
	private int sportMode;
	private double pointDist;
	private double planeOffset;
	private double altOffset;
	private int heartRate;
	
	/**
	 * Leaves every number at 0 and every reference at null.
	 */
	public TrackListEntity() {
		super();
	}
	/**
	 * Takes the three device values as int and stores them widened to double, although their
	 * setters take double. rid and trackListEntity are not set here.
	 */
	public TrackListEntity(double latitude, double longitude, int isIntegerKM,
			Date timeStamp,double speed,double altitude,int deviceX,int deviceY,int deviceZ,int sportMode,
			double pointDist,double planeOffset,double altOffset,int heartRate) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.isIntegerKM = isIntegerKM;
		// The Date is stored by reference, not copied, so later changes to that object show
		// through getTimeStamp.
		this.timeStamp = timeStamp;
		this.speed = speed;
		this.altitude = altitude;
		this.deviceX = deviceX;
		this.deviceY = deviceY;
		this.deviceZ = deviceZ;
		this.sportMode = sportMode;
		this.pointDist = pointDist;
		this.planeOffset = planeOffset;
		this.altOffset = altOffset;
		this.heartRate = heartRate;
	}


	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public double getAltitude() {
		return altitude;
	}


	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}


	public List<TrackListEntity> getTrackListEntity() {
		return trackListEntity;
	}
	
	public void setTrackListEntity(List<TrackListEntity> trackListEntity) {
		this.trackListEntity = trackListEntity;
	}
	
	
	public double getLatitude() {
		return latitude;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public int getIsIntegerKM() {
		return isIntegerKM;
	}
	
	public void setIsIntegerKM(int isIntegerKM) {
		this.isIntegerKM = isIntegerKM;
	}
	
	public Date getTimeStamp() {
		return timeStamp;
	}
	
	
	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public double getDeviceX() {
		return deviceX;
	}
	
	public void setDeviceX(double deviceX) {
		this.deviceX = deviceX;
	}

	public double getDeviceY() {
		return deviceY;
	}


	public void setDeviceY(double deviceY) {
		this.deviceY = deviceY;
	}


	public double getDeviceZ() {
		return deviceZ;
	}


	public void setDeviceZ(double deviceZ) {
		this.deviceZ = deviceZ;
	}

	public int getSportMode() {
		return sportMode;
	}
	
	public void setSportMode(int sportMode) {
		this.sportMode = sportMode;
	}
	public double getPointDist() {
		return pointDist;
	}
	
	public void setPointDist(double pointDist) {
		this.pointDist = pointDist;
	}
	
	public double getPlaneOffset() {
		return planeOffset;
	}

	public void setPlaneOffset(double planeOffset) {
		this.planeOffset = planeOffset;
	}
	
	public double getAltOffset() {
		return altOffset;
	}
	
	public void setAltOffset(double altOffset) {
		this.altOffset = altOffset;
	}
	
	public int getHeartRate() {
		return heartRate;
	}
	
	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}
	
}
