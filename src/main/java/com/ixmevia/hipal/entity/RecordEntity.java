/*
 * Holds one record as plain fields: ids for the record and the user, start and end Date values,
 * time zone, sport type and state, totals such as time cost, mileage, steps and calorie, speed and
 * pace figures, height gain and loss, end point coordinates, device and app details, and int flags
 * for upload and track-file download plus a track URL. Two constructors fill either the fields
 * known at the start or the full set of results. Everything else goes through getters and setters
 * that do no checks and derive no values.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;
import java.util.Date;

public class RecordEntity implements Serializable {
	private String rid;
	private int sportState;
	private String uid;
	private Date startTime;
	private Date endTime;
	/**
	 * The time zone is kept as an int beside the Date values; nothing in this class applies it to
	 * them.
	 */
	private int timeZone;
	private int sportType;
	private long timeCost;
	private double mileage;
	private int steps;
	private double calorie;
	private double avgSpeed;
	private double maxSpeed;
	private double avgPace;
	private double maxPace;
	private double heightAsc;
	private double heightDesc;
	private double endPointLng;
	private double endPointLat;
	private String countryCode;
	private String phoneSysType;
	private String phoneModel;
	private String phoneSysVersion;
	private String appVersion;
	/**
	 * isUploaded and isDownloadTrackFile are int flags rather than booleans, and the class gives
	 * their values no meaning of its own; isDownloadTrackFile and trackURL can only be set through
	 * setters.
	 */
	private int isUploaded;
	private int isDownloadTrackFile;
	private String trackURL;
	private static final long serialVersionUID = 1522197102652453523L;

	public int getSportState() {
		return sportState;
	}

	public void setSportState(int sportState) {
		this.sportState = sportState;
	}

	/**
	 * Leaves every field at its Java default, which is null for strings and dates and 0 for
	 * numbers.
	 */
	public RecordEntity() {
	}

	/**
	 * Fills only the fields known when a record begins; endTime, timeCost, mileage and the other
	 * results stay 0 or null, and neither constructor sets sportState.
	 */
	public RecordEntity(String rid, String uid, Date startTime,
			int timeZone, int sportType, String countryCode,
			String phoneSysType, String phoneModel, String phoneSysVersion,
			String appVersion, int isUploaded) {
		this.rid = rid;
		this.uid = uid;
		this.startTime = startTime;
		this.timeZone = timeZone;
		this.sportType = sportType;
		this.countryCode = countryCode;
		this.phoneSysType = phoneSysType;
		this.phoneModel = phoneModel;
		this.phoneSysVersion = phoneSysVersion;
		this.appVersion = appVersion;
		this.isUploaded = isUploaded;
	}

	/**
	 * Takes every result in one call and stores heightAscend and heightDescend in heightAsc and
	 * heightDesc. The arguments are positional, so doubles passed in the wrong order, such as
	 * endPointLng and endPointLat swapped, still compile.
	 */
	public RecordEntity(String rid, String uid, Date startTime, Date endTime,
			int timeZone, int sportType, long timeCost, double mileage,
			int steps, double calorie, double avgSpeed, double maxSpeed,
			double avgPace, double maxPace, double heightAscend,
			double heightDescend, double endPointLng, double endPointLat,
			String countryCode, String phoneSysType, String phoneModel,
			String phoneSysVersion, String appVersion, int isUploaded) {
		super();
		this.rid = rid;
		this.uid = uid;
		this.startTime = startTime;
		this.endTime = endTime;
		this.timeZone = timeZone;
		this.sportType = sportType;
		this.timeCost = timeCost;
		this.mileage = mileage;
		this.steps = steps;
		this.calorie = calorie;
		this.avgSpeed = avgSpeed;
		this.maxSpeed = maxSpeed;
		this.avgPace = avgPace;
		this.maxPace = maxPace;
		this.heightAsc = heightAscend;
		this.heightDesc = heightDescend;
		this.endPointLng = endPointLng;
		this.endPointLat = endPointLat;
		this.countryCode = countryCode;
		this.phoneSysType = phoneSysType;
		this.phoneModel = phoneModel;
		this.phoneSysVersion = phoneSysVersion;
		this.appVersion = appVersion;
		this.isUploaded = isUploaded;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public int getIsDownloadTrackFile() {
		return isDownloadTrackFile;
	}

	public void setIsDownloadTrackFile(int isDownloadTrackFile) {
		this.isDownloadTrackFile = isDownloadTrackFile;
	}

	public String getTrackURL() {
		return trackURL;
	}

	public void setTrackURL(String trackURL) {
		this.trackURL = trackURL;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns the stored Date object itself, so a caller that changes it changes this record.
	 */
	public Date getStartTime() {
		return startTime;
	}

	/**
	 * Keeps the caller's Date reference, so later changes to that Date show up in this record.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}

	public int getSportType() {
		return sportType;
	}

	public void setSportType(int sportType) {
		this.sportType = sportType;
	}

	public long getTimeCost() {
		return timeCost;
	}

	public void setTimeCost(long timeCost) {
		this.timeCost = timeCost;
	}

	/**
	 * mileage is a double here, while EventDynamicEntity keeps its mileage as an int.
	 */
	public double getMileage() {
		return mileage;
	}

	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public double getCalorie() {
		return calorie;
	}

	public void setCalorie(double calorie) {
		this.calorie = calorie;
	}

	public double getAvgSpeed() {
		return avgSpeed;
	}

	public void setAvgSpeed(double avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public double getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public double getAvgPace() {
		return avgPace;
	}

	public void setAvgPace(double avgPace) {
		this.avgPace = avgPace;
	}

	public double getMaxPace() {
		return maxPace;
	}

	public void setMaxPace(double maxPace) {
		this.maxPace = maxPace;
	}

	public double getHeightAsc() {
		return heightAsc;
	}

	/**
	 * The parameter is named heightAscend but sets heightAsc, the same mapping the full
	 * constructor uses.
	 */
	public void setHeightAsc(double heightAscend) {
		this.heightAsc = heightAscend;
	}

	public double getHeightDesc() {
		return heightDesc;
	}

	public void setHeightDesc(double heightDescend) {
		this.heightDesc = heightDescend;
	}

	/**
	 * The end point is kept as separate longitude and latitude doubles, not as a LatLng.
	 */
	public double getEndPointLng() {
		return endPointLng;
	}

	public void setEndPointLng(double endPointLng) {
		this.endPointLng = endPointLng;
	}

	public double getEndPointLat() {
		return endPointLat;
	}

	public void setEndPointLat(double endPointLat) {
		this.endPointLat = endPointLat;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getPhoneSysType() {
		return phoneSysType;
	}

	public void setPhoneSysType(String phoneSysType) {
		this.phoneSysType = phoneSysType;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getPhoneSysVersion() {
		return phoneSysVersion;
	}

	public void setPhoneSysVersion(String phoneSysVersion) {
		this.phoneSysVersion = phoneSysVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Any int is accepted; nothing limits the flag to particular values.
	 */
	public int getIsUploaded() {
		return isUploaded;
	}

	public void setIsUploaded(int isUploaded) {
		this.isUploaded = isUploaded;
	}

}
