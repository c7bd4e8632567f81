/*
 * Serializable record of one user's sport session: identifiers, start and end Dates, time zone and
 * sport type, totals such as duration, mileage, steps and calorie, speed and pace figures, climb
 * and descent, the end point, track file details, device and app details and an upload flag.
 * Besides the no-argument form, one constructor fills only identity, start time and device data,
 * while the other also takes every measured total. All other members are plain getters and setters
 * with no checks or derived values, so consistency, such as endTime falling after startTime, is
 * left to callers.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户的运动数据
 * 
 *
 */
public class RecordEntity implements Serializable{
	

	private static final long serialVersionUID = 1522197102652453523L;
	/**
	 * overSpeed is explicitly 0; neither it nor sportState is set by any constructor, so both
	 * change only through their setters.
	 */
	private int overSpeed = 0;
	private int sportState;
	
	/** 运动ID */
	private String rid;
	
	/** 用户ID */
	private String uid;

	/** 起始时间  */
	private Date  startTime;

	/** 结束时间  */
	private Date  endTime;
	
	/** 时区 */
	private int timeZone;
	
	/** 运动类型 */
	private int sportType;
	
	/** 时长 */
	private long timeCost;

	/** 里程 */
	private double mileage;
	
	/** 步数 */
	private int steps;
	
	/** 卡路里 */
	private double calorie;

	/** 平均速度 */
	private double avgSpeed;

	/** 最大速度 */
	private double maxSpeed;
	
	/** 平均配速 */
	private double avgPace;
	
	/** 最大配速 */
	private double maxPace;
	
	/** 上升高度 */
	private double heightAsc;

	/** 下降高度 */
	private double heightDesc;

	/** 结束点经度 */
	private double endPointLng;
	

	/** 结束点纬度 */
	private double endPointLat;
	
	/**
	 * 运动轨迹的url.
	 */
	private String trackURL;
	/**
	 * 是否已经下载轨迹文件
	 */
	
	private int isDownloadTrackFile;
	
	/** 国家码 */
	private String countryCode;
		
	/** 手机系统  */
	private String phoneSysType;
	
	/** 手机型号  */
	private String phoneModel;
	
	/** 手机操作系统 */
	private String phoneSysVersion;
	
	/** 版本信息 */
	private String appVersion;
	
	/** 是否已经上传到服务器 */
	private int isUploaded;
	
	/**
	 * Leaves every field at its Java default, null for references and 0 for numbers, so rid, uid
	 * and both Dates are null until set.
	 */
	public RecordEntity(){
		
	}
	//空记录
	public RecordEntity(String rid,String uid,Date startTime,
			int timeZone,int sportType,String countryCode,
			String phoneSysType,String phoneModel,String phoneSysVersion,
			String appVersion,int isUploaded){
		// Fills identity, start time, zone, sport type and device fields only; endTime stays null
		// and every measured value (timeCost, mileage, steps, calorie, speeds, paces, heights, end
		// point) stays 0 until setters run.
		this.rid=rid;
		this.uid=uid;
		this.startTime=startTime;
		this.timeZone=timeZone;
		this.sportType=sportType;
		this.countryCode=countryCode;
		this.phoneSysType=phoneSysType;
		this.phoneModel=phoneModel;
		this.phoneSysVersion=phoneSysVersion;
		this.appVersion=appVersion;
		this.isUploaded=isUploaded;
	}
	
	/**
	 * Takes every measured total but not trackURL, isDownloadTrackFile, overSpeed or sportState,
	 * which keep their defaults. Many adjacent parameters share the type double, so an argument
	 * passed in the wrong position still compiles.
	 */
	public RecordEntity(	
			String rid,
			String uid,
			Date startTime,
			Date endTime,
			int timeZone,
			int sportType,
			long timeCost,
			double mileage,
			int steps,
			double calorie,
			
			double avgSpeed,
			double maxSpeed,
			double avgPace,
			double maxPace,
			
			
			double heightAsc,
			double heightDesc,
			double endPointLng,
			double endPointLat,
			
			String countryCode,
			String phoneSysType,
			String phoneModel,
			String phoneSysVersion,
			String appVersion,
			int isUploaded
			){
		this.rid = rid;
		this.uid = uid;
		// Dates are stored by reference, so later changes to the caller's Date objects also change
		// this record.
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
		
		this.heightAsc = heightAsc;
		this.heightDesc = heightDesc;
		// Longitude precedes latitude in the parameter list; a call passing 116.4 then 39.9 sets
		// endPointLng to 116.4 and endPointLat to 39.9.
		this.endPointLng = endPointLng;
		this.endPointLat = endPointLat;
		
		this.countryCode = countryCode;
		this.phoneSysType = phoneSysType;
		this.phoneModel = phoneModel;
		this.phoneSysVersion = phoneSysVersion;
		this.appVersion = appVersion;
		this.isUploaded = isUploaded;
	}

	
	public int getOverSpeed() {
		return overSpeed;
	}
	public void setOverSpeed(int overSpeed) {
		this.overSpeed = overSpeed;
	}
	
	public int getSportState() {
		return sportState;
	}
	public void setSportState(int sportState) {
		this.sportState = sportState;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	
	/**
	 * Int flag kept apart from trackURL: setting a new URL does not reset it, so callers update
	 * both.
	 */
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
	 * Returns the stored Date itself, not a copy, so mutating the result changes this record.
	 */
	public Date getStartTime() {
		return startTime;
	}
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
	public void setHeightAsc(double heightAsc) {
		this.heightAsc = heightAsc;
	}
	public double getHeightDesc() {
		return heightDesc;
	}
	public void setHeightDesc(double heightDesc) {
		this.heightDesc = heightDesc;
	}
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
	 * Set by both constructors and held as an int; after construction only setIsUploaded changes
	 * it.
	 */
	public int getIsUploaded() {
		return isUploaded;
	}
	public void setIsUploaded(int isUploaded) {
		this.isUploaded = isUploaded;
	}
	
	
}
