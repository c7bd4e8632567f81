/*
 * Holds one position sample: a Google Maps LatLng or a Baidu LatLng, altitude, timestamp, speed,
 * x/y/z values, a roundPoint int and an optional android Location. Each constructor fills a
 * different subset and leaves the rest at null or 0, so which fields are meaningful depends on how
 * the instance was built. setData and initData refill and clear the same instance in place.
 */
package com.ixmevia.hipal.bean;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class LocationEntity implements Serializable {

	private static final long serialVersionUID = 5873724986030211131L;

	private double x;
	private double y;
	private double z;

	private com.google.android.gms.maps.model.LatLng latLng;
	private LatLng geoPoint;
	private Location lastLocation;
	public LocationEntity(){
	}
	
	private double Altitude;

	private long time;
	private int roundPoint;

	
	/**
	 * Baidu-coordinate form: sets geoPoint with x, y, z and roundPoint, but leaves latLng null and
	 * speed 0.
	 */
	public LocationEntity(
			LatLng geoPoint, 
			double altitude,
			long time,
			double x,
			double y,
			double z,
			int roundPoint){
		this.geoPoint = geoPoint;
		Altitude = altitude;
		this.time = time;
		this.x = x;
		this.y = y;
		this.z = z;
		this.roundPoint = roundPoint;
	}
	
	/**
	 * Google-coordinate form: sets latLng and speed; geoPoint stays null and x, y, z and
	 * roundPoint stay 0.
	 */
	public LocationEntity(com.google.android.gms.maps.model.LatLng latLng, double altitude, long time,
			double speed) {
		super();
		this.latLng = latLng;
		Altitude = altitude;
		this.time = time;
		this.speed = speed;
	
	}

	
	public Location getLastLocation() {
		return lastLocation;
	}

	public void setLastLocation(Location lastLocation) {
		this.lastLocation = lastLocation;
	}
	
	public LatLng getGeoPoint() {
		return geoPoint;
	}

	public void setGeoPoint(LatLng geoPoint) {
		this.geoPoint = geoPoint;
	}


	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	private double speed;

	public int getRoundPoint() {
		return roundPoint;
	}

	public void setRoundPoint(int roundPoint) {
		this.roundPoint = roundPoint;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public com.google.android.gms.maps.model.LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(com.google.android.gms.maps.model.LatLng latLng) {
		this.latLng = latLng;
	}

	public double getAltitude() {
		return Altitude;
	}

	public void setAltitude(double altitude) {
		Altitude = altitude;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Sets no position at all; the int x, y and z arguments widen to double, so 3 is stored as
	 * 3.0.
	 */
	public LocationEntity(double altitude, long time,
			int x,int y,int z,int roundPoint) {
		super();
		Altitude = altitude;
		this.time = time;
		this.x=x;
		this.y=y;
		this.z=z;
		this.roundPoint=roundPoint;
	}

	public LocationEntity(com.google.android.gms.maps.model.LatLng latLng, double altitude, long time,
			double speed, double x, double y, double z, int roundPoint) {
		super();
		this.latLng = latLng;
		Altitude = altitude;
		this.time = time;
		this.speed = speed;
		this.x=x;
		this.y=y;
		this.z=z;
		this.roundPoint = roundPoint;
	}
	

	/**
	 * Overwrites only latLng, altitude, time and speed; geoPoint, lastLocation, x, y, z and
	 * roundPoint keep their values.
	 */
	public void setData(com.google.android.gms.maps.model.LatLng latLng, double altitude, long time,
			double speed) {
		this.latLng = latLng;
		Altitude = altitude;
		this.time = time;
		this.speed = speed;
	}

	/**
	 * Resets latLng to null and altitude to 0, but time and speed to -1, so a cleared sample
	 * differs from one with a real zero speed; the other fields are untouched.
	 */
	public void initData() {
		this.latLng = null;
		this.Altitude = 0;
		this.time = -1;
		this.speed = -1;
	}

	

}
