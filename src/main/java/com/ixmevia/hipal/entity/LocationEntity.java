/*
 * Stores one track point: altitude, timestamp, speed, double coordinates x, y and z, an int
 * roundPoint, and map positions as a Baidu GeoPoint, an Android Location and a Google LatLng. The
 * three map objects are transient, so writeObject packs them into an Android Parcel byte array
 * written after the default fields, and readObject unpacks that array in the same order.
 * Constructors fill either the LatLng or the GeoPoint, and setData and initData overwrite LatLng,
 * altitude, time and speed together.
 */
package com.ixmevia.hipal.entity;

import android.location.Location;
import android.os.Parcel;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class LocationEntity implements Serializable {

	private double Altitude;
	private long time;
	/**
	 * Transient, so default serialization skips it; only readObject restores it from the Parcel
	 * bytes.
	 */
	private transient GeoPoint geoPoint;
	private transient Location lastLocation;
	private double speed ;
	// 四舍五入后的点
	private int roundPoint;
	private double x;
	private double y;
	private double z;
	private transient LatLng latLng;
	private static final long serialVersionUID = 5873724986030211131L;
	/**
	 * The values go into the Parcel as geoPoint, lastLocation, latLng, and readObject must read
	 * them back in exactly this order. The parcel is recycled in finally, so it is released even
	 * if marshalling or writing throws.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeValue(geoPoint);
			parcel.writeValue(lastLocation);
			parcel.writeValue(latLng);
			out.writeObject(parcel.marshall());
		} finally {
			parcel.recycle();
		}
	}
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		byte[] data;
		try {
			data = (byte[]) in.readObject();
		} catch (OptionalDataException e) {
			// With eof set, the stream held nothing after the default fields, so the method
			// returns and leaves the three map fields null; any other optional-data condition is
			// rethrown.
			if (!e.eof) {
				throw e;
			}
			return;
		}
		Parcel parcel = Parcel.obtain();
		try {
			parcel.unmarshall(data, 0, data.length);
			// The read position is rewound to the start before reading, because readValue reads
			// from the current position.
			parcel.setDataPosition(0);
			// The class's own loader is passed so that readValue can resolve the map types when it
			// rebuilds them.
			ClassLoader loader = LocationEntity.class.getClassLoader();
			geoPoint = (GeoPoint) parcel.readValue(loader);
			lastLocation = (Location) parcel.readValue(loader);
			latLng = (LatLng) parcel.readValue(loader);
		} finally {
			parcel.recycle();
		}
	}
	public LocationEntity() {
		super();

	}
	public LocationEntity(LatLng latLng, double Altitude, long time,double speed) {
		super();
		this.latLng = latLng;
		this.Altitude = Altitude;
		this.time = time;
		this.speed = speed;
	}
	public LocationEntity(LatLng latLng, double Altitude, long time,double speed,double x,double y,double z,int roundPoint ) {
		super();
		this.latLng = latLng;
		this.Altitude = Altitude;
		this.time = time;
		this.speed = speed;
		this.x =x;
		this.y = y;
		this.z = z;
		this.roundPoint = roundPoint;
	}
	public LocationEntity(GeoPoint geoPoint, double Altitude, long time,
			 double x,double y,double z,int roundPoint) {
		super();
		this.geoPoint = geoPoint;
		this.Altitude = Altitude;
		this.time = time;
		this.x =x;
		this.y = y;
		this.z = z;
		this.roundPoint = roundPoint;
	}
	/**
	 * The int coordinates are widened into the double fields; no map object is set, so all three
	 * stay null.
	 */
	public LocationEntity(double Altitude, long time,
			int x,int y,int z,int roundPoint) {
		super();
		this.Altitude = Altitude;
		this.time = time;
		this.x =x;
		this.y = y;
		this.z = z;
		this.roundPoint = roundPoint;
	}
	public Location getLastLocation() {
		return lastLocation;
	}
	public void setLastLocation(Location lastLocation) {
		this.lastLocation = lastLocation;
	}
	public GeoPoint getGeoPoint() {
		return geoPoint;
	}
	public void setGeoPoint(GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}
	public double getSpeed() {
		return speed;
	}
	public void setSpeed(double speed) {
		this.speed = speed;
	}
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
	public LatLng getLatLng() {
		return latLng;
	}
	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
	public double getAltitude() {
		return Altitude;
	}
	public void setAltitude(double Altitude) {
		this.Altitude = Altitude;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setData(LatLng latLng, double altitude, long time,double speed) {
		this.latLng = latLng;
		this.Altitude = altitude;
		this.time = time;
		this.speed = speed;
	}
	/**
	 * Resets to marker values: time and speed become -1, altitude becomes 0 and latLng becomes
	 * null, while geoPoint, lastLocation, x, y, z and roundPoint keep their values.
	 */
	public void initData(){
		this.latLng = null;
		this.Altitude = 0;
		this.time = -1;
		this.speed = -1;
	}

}
