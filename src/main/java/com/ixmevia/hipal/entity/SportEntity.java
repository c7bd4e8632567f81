/*
 * Gathers the running state of one workout: nested lists of LocationEntity points, totals for
 * distance, time, burn, steps and height, current and fastest speed, pace values and pace lists, a
 * TimerEntity and the last point seen. setExtremePoint widens a bounding box of minimum and
 * maximum latitude and longitude with each point it is given, starting from the first one. All
 * other members are plain storage that callers read and write. Serializing this object also runs
 * LocationEntity's own writeObject for each stored point.
 */
package com.ixmevia.hipal.entity;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SportEntity implements Serializable {
	private static final long serialVersionUID = -2772639821075979477L;
	/**
	 * The getter returns this list itself, so callers add points straight into it, and
	 * setLat_lng_List stores the given list by reference.
	 */
	private List<List<LocationEntity>> lat_lng_List = new ArrayList<List<LocationEntity>>();
	private double curr_Altitude;
	private double distance;
	private long cost_time;
	private int peiSu;
	private double burn;
	private long startTime;
	private long endTime;
	private String imagePath;
	private int stepCount;
	private double heightAsc;
	private double heightDesc;
	private double speed;
	private int lastRecordDistance;
	private double maxLon;
	private double minLon;
	private double maxLat;
	private double minLat;
	/**
	 * Holds whatever point a caller last stored; it is not taken from lat_lng_List automatically.
	 */
	private LocationEntity lastLocationEntity;
	/**
	 * An int set only by callers; this class never changes it after the initial 0.
	 */
	private int filterLocation = 0;
	private double fastSpeed;
	private double lastPointBurn;
	private double heartRate;
	private int lastWholeMilePoint;
	private int sportState;

	public int getSportState() {
		return sportState;
	}

	public void setSportState(int sportState) {
		this.sportState = sportState;
	}

	public int getLastWholeMilePoint() {
		return lastWholeMilePoint;
	}

	public void setLastWholeMilePoint(int lastWholeMilePoint) {
		this.lastWholeMilePoint = lastWholeMilePoint;
	}

	public double getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(double heartRate) {
		this.heartRate = heartRate;
	}

	/**
	 * sportStatus is a boolean kept apart from the int sportState, and the two are set
	 * independently.
	 */
	public boolean isSportStatus() {
		return sportStatus;
	}

	/**
	 * paceList_wb and paceList have no setters; they start as empty ArrayLists and change only
	 * through the references their getters return.
	 */
	public List<Long> getPaceList_wb() {
		return paceList_wb;
	}

	public void setSportStatus(boolean sportStatus) {
		this.sportStatus = sportStatus;
	}

	public double getLastPointBurn() {
		return lastPointBurn;
	}

	public void setLastPointBurn(double lastPointBurn) {
		this.lastPointBurn = lastPointBurn;
	}

	private boolean sportStatus = false;
	private int maxPace;

	private List<Long> paceList = new ArrayList<Long>();
	private List<Long> paceList_wb = new ArrayList<Long>();

	public List<Long> getPaceList() {
		return paceList;
	}

	public int getMaxPace() {
		return maxPace;
	}

	public void setMaxPace(int maxPace) {
		this.maxPace = maxPace;
	}

	private long lastKmTimeCost;

	public long getLastKmTimeCost() {
		return lastKmTimeCost;
	}

	public TimerEntity getTimerEntity() {
		return timerEntity;
	}

	public void setTimerEntity(TimerEntity timerEntity) {
		this.timerEntity = timerEntity;
	}

	/**
	 * TimerEntity is also Serializable, so the timer's counts travel with this object when it is
	 * serialized.
	 */
	private TimerEntity timerEntity;

	public void setLastKmTimeCost(long lastKmTimeCost) {
		this.lastKmTimeCost = lastKmTimeCost;
	}

	public SportEntity() {
		super();

	}

	/**
	 * Sets only the summary totals and the start time; endTime, the speeds, the bounding box and
	 * timerEntity keep their defaults, and the lists stay empty.
	 */
	public SportEntity(double distance, long cost_time, int peiSu,
			double burn, long startTime, int stepCount, double heightAsc,
			double heightDesc) {
		super();
		this.distance = distance;
		this.cost_time = cost_time;
		this.peiSu = peiSu;
		this.burn = burn;
		this.startTime = startTime;
		this.stepCount = stepCount;
		this.heightAsc = heightAsc;
		this.heightDesc = heightDesc;
	}

	public int getSportType() {
		return sportType;
	}

	public void setSportType(int sportType) {
		this.sportType = sportType;
	}

	private int sportType;

	public int getLastRecordDistance() {
		return lastRecordDistance;
	}

	public void setLastRecordDistance(int lastRecordDistance) {
		this.lastRecordDistance = lastRecordDistance;
	}

	public LocationEntity getLastLocationEntity() {
		return lastLocationEntity;
	}

	public void setLastLocationEntity(LocationEntity lastLocationEntity) {
		this.lastLocationEntity = lastLocationEntity;
	}

	public double getHeightAsc() {
		return heightAsc;
	}

	public void setHeightAsc(double heightAsc) {
		this.heightAsc = heightAsc;
	}

	public double getHeightDesc() {
		return heightDesc;
	}

	public void setHeightDesc(double heightDesc) {
		this.heightDesc = heightDesc;
	}

	public int getFilterLocation() {
		return filterLocation;
	}

	public void setFilterLocation(int filterLocation) {
		this.filterLocation = filterLocation;
	}

	public double getFastSpeed() {
		return fastSpeed;
	}

	public void setFastSpeed(double fastSpeed) {
		this.fastSpeed = fastSpeed;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getPeiSu() {
		return peiSu;
	}

	public void setPeiSu(int peiSu) {
		this.peiSu = peiSu;
	}

	public double getCurr_Altitude() {
		return curr_Altitude;
	}

	public List<List<LocationEntity>> getLat_lng_List() {
		return lat_lng_List;
	}

	public void setLat_lng_List(List<List<LocationEntity>> lat_lng_List) {
		this.lat_lng_List = lat_lng_List;
	}

	public void setCurr_Altitude(double curr_Altitude) {
		this.curr_Altitude = curr_Altitude;
	}

	public int getStepCount() {
		return stepCount;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public long getCost_time() {
		return cost_time;
	}

	public void setCost_time(long cost_time) {
		this.cost_time = cost_time;
	}

	public double getBurn() {
		return burn;
	}

	public void setBurn(double burn) {
		this.burn = burn;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * The int overloads of the bound setters widen the value to double, and a call with an int
	 * argument picks them over the double versions.
	 */
	public void setMinLon(int minLon) {
		this.minLon = minLon;
	}

	public void setMaxLon(int maxLon) {
		this.maxLon = maxLon;
	}

	public void setMinLat(int minLat) {
		this.minLat = minLat;
	}

	public double getMinLon() {
		return minLon;
	}

	public void setMinLon(double minLon) {
		this.minLon = minLon;
	}

	public double getMaxLon() {
		return maxLon;
	}

	public void setMaxLon(double maxLon) {
		this.maxLon = maxLon;
	}

	public double getMinLat() {
		return minLat;
	}

	public void setMinLat(double minLat) {
		this.minLat = minLat;
	}

	public double getMaxLat() {
		return maxLat;
	}

	public void setMaxLat(double maxLat) {
		this.maxLat = maxLat;
	}

	public void setMaxLat(int maxLat) {
		this.maxLat = maxLat;
	}

	/**
	 * A minLat still at 0 is read as no point recorded yet, so the first call seeds all four
	 * bounds with that point and later calls only push a bound outward. Example: (22.5, 114.25)
	 * then (22.4, 114.3) give minLat 22.4, maxLat 22.5, minLon 114.25 and maxLon 114.3.
	 */
	public void setExtremePoint(LatLng latLng) {
		double lat = latLng.latitude;
		double lon = latLng.longitude;
		if (minLat == 0) {
			minLon = lon;
			minLat = lat;
			maxLat = lat;
			maxLon = lon;
		} else {
			if (lat < minLat)
				minLat = lat;
			if (lat > maxLat)
				maxLat = lat;
			if (lon < minLon)
				minLon = lon;
			if (lon > maxLon)
				maxLon = lon;
		}

	}

	public void setExtremePoint(Location location) {
		// Scales degrees by 1E6 and truncates to int before comparing, so bounds built through
		// this overload are in millionths of a degree; latitude 22.5 becomes 22500000.
		int lat = (int) (location.getLatitude() * 1E6);
		int lon = (int) (location.getLongitude() * 1E6);
		if (minLat == 0) {
			minLon = lon;
			minLat = lat;
			maxLat = lat;
			maxLon = lon;
		} else {
			if (lat < minLat)
				minLat = lat;
			if (lat > maxLat)
				maxLat = lat;
			if (lon < minLon)
				minLon = lon;
			if (lon > maxLon)
				maxLon = lon;
		}

	}

}
