/*
 * Holds the values of one record in a mutable bean: string identifiers, four Date timestamps,
 * numeric measures, device and version strings, coordinates and integer status fields. Every field
 * is a nullable wrapper or reference type, so a field that was never set reads back as null rather
 * than zero. The class keeps no state beyond its fields, and its getters and setters can be called
 * in any order. toString renders every field into one string. The constants sit beside the fields
 * and this class never reads them.
 */
package com.ixmevia.hipal.db;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable is implemented without a declared serialVersionUID, so the JVM computes one from
 * the class's structure. Adding, removing or retyping a field changes that value, and instances
 * serialized before the change will then fail to deserialize.
 */
public class RecordEntity implements Serializable {

    /**
     * These are plain int constants while the fields are Integer, so comparing a field to a
     * constant with == unboxes the field. That comparison throws NullPointerException whenever the
     * field is still null.
     */
    public static final int NORMAL_RECORD = 0;
    public static final int ILLEGAL_RECORD = 1;

    /**
     * The four upload values run from 0 to 3. Numerically ALL_UPLOAD equals TRACK_UPLOAD plus
     * RECORD_UPLOAD (1 + 2), which is also their bitwise OR, 1 | 2 = 3.
     */
    public static final int NOTHING_UPLOAD = 0;
    public static final int TRACK_UPLOAD = 1;
    public static final int RECORD_UPLOAD = 2;
    public static final int ALL_UPLOAD = 3;

    /**
     * These names are spelled with a lowercase l; any code that refers to them must use that exact
     * spelling.
     */
    public static final int NOTDOWNlOAD = 0;
    public static final int ISDOWNlOAD = 1;

    /**
     * No field is validated or constrained. Each setter stores whatever it receives, including
     * null, negative numbers or an empty string.
     */
    private String recordId;
    private String userId;
    /**
     * Both satellite timestamps and both plain timestamps are java.util.Date, which is mutable.
     * The getters and setters below pass the same object through without copying it.
     */
    private Date satelliteStartTime;
    private Date satelliteEndTime;
    private Date startTime;
    private Date endTime;
    /**
     * timeZone is an Integer and is stored apart from the Date fields. A Date holds only an
     * instant, so this class never combines the two.
     */
    private Integer timeZone;
    private Integer type;
    private Double mileage;
    private Double kilocalorie;
    private Integer steps;
    private Double pace;
    private Double maxSpeed;
    private Double avgSpeed;
    /**
     * timeCost is the only Long field; it is held separately from the four Date fields, and
     * nothing here derives it from them.
     */
    private Long timeCost;
    private String countryCode;
    private Integer phoneSysType;
    private String phoneModel;
    private String phoneSysVersion;
    private String appVersion;
    private Double heightAsc;
    private Double heightDesc;
    /**
     * The end point is stored longitude first, then latitude, while the start point further down
     * is stored latitude first. The full constructor follows the same orders.
     */
    private Double endPointLng;
    private Double endPointLat;
    private Double avgPace;
    private Double maxPace;
    /**
     * isUploaded and isDownloadTrackFile accept any Integer; nothing in this class checks them
     * against the constants above.
     */
    private Integer isUploaded;
    private Integer isDownloadTrackFile;
    private String trackUrl;
    private Integer sportState;
    private Integer overSpeed;
    private Integer heartRate;
    private Integer point;
    private Double nonSportMileage;
    private Double startLat;
    private Double startLng;
    private String cityCode;

    /**
     * Leaves every field null, so a caller must set each value it needs before reading it.
     */
    public RecordEntity() {
    }

    /**
     * Sets only recordId; the other fields stay null.
     */
    public RecordEntity(String recordId) {
        this.recordId = recordId;
    }

    /**
     * The parameters follow the field declaration order exactly. Because many neighbouring
     * parameters share a type, swapping two of them still compiles and silently stores the values
     * in the wrong fields, for example endPointLng with endPointLat, or startLat with startLng.
     */
    public RecordEntity(String recordId, String userId, Date satelliteStartTime, Date satelliteEndTime, Date startTime, Date endTime, Integer timeZone, Integer type, Double mileage, Double kilocalorie, Integer steps, Double pace, Double maxSpeed, Double avgSpeed, Long timeCost, String countryCode, Integer phoneSysType, String phoneModel, String phoneSysVersion, String appVersion, Double heightAsc, Double heightDesc, Double endPointLng, Double endPointLat, Double avgPace, Double maxPace, Integer isUploaded, Integer isDownloadTrackFile, String trackUrl, Integer sportState, Integer overSpeed, Integer heartRate, Integer point, Double nonSportMileage, Double startLat, Double startLng, String cityCode) {
        this.recordId = recordId;
        this.userId = userId;
        this.satelliteStartTime = satelliteStartTime;
        this.satelliteEndTime = satelliteEndTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeZone = timeZone;
        this.type = type;
        this.mileage = mileage;
        this.kilocalorie = kilocalorie;
        this.steps = steps;
        this.pace = pace;
        this.maxSpeed = maxSpeed;
        this.avgSpeed = avgSpeed;
        this.timeCost = timeCost;
        this.countryCode = countryCode;
        this.phoneSysType = phoneSysType;
        this.phoneModel = phoneModel;
        this.phoneSysVersion = phoneSysVersion;
        this.appVersion = appVersion;
        this.heightAsc = heightAsc;
        this.heightDesc = heightDesc;
        this.endPointLng = endPointLng;
        this.endPointLat = endPointLat;
        this.avgPace = avgPace;
        this.maxPace = maxPace;
        this.isUploaded = isUploaded;
        this.isDownloadTrackFile = isDownloadTrackFile;
        this.trackUrl = trackUrl;
        this.sportState = sportState;
        this.overSpeed = overSpeed;
        this.heartRate = heartRate;
        this.point = point;
        this.nonSportMileage = nonSportMileage;
        this.startLat = startLat;
        this.startLng = startLng;
        this.cityCode = cityCode;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored Date itself, so mutating the returned object, for example with setTime,
     * also changes this entity's value.
     */
    public Date getSatelliteStartTime() {
        return satelliteStartTime;
    }

    /**
     * Stores the caller's Date by reference, so later changes the caller makes to that object show
     * through this entity.
     */
    public void setSatelliteStartTime(Date satelliteStartTime) {
        this.satelliteStartTime = satelliteStartTime;
    }

    public Date getSatelliteEndTime() {
        return satelliteEndTime;
    }

    public void setSatelliteEndTime(Date satelliteEndTime) {
        this.satelliteEndTime = satelliteEndTime;
    }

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

    public Integer getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(Integer timeZone) {
        this.timeZone = timeZone;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * The Double and Integer getters return the wrapper, which may be null. Assigning the result
     * to a primitive such as double unboxes it and throws NullPointerException when the field was
     * never set.
     */
    public Double getMileage() {
        return mileage;
    }

    public void setMileage(Double mileage) {
        this.mileage = mileage;
    }

    public Double getKilocalorie() {
        return kilocalorie;
    }

    public void setKilocalorie(Double kilocalorie) {
        this.kilocalorie = kilocalorie;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Double getPace() {
        return pace;
    }

    public void setPace(Double pace) {
        this.pace = pace;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(Double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public Long getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(Long timeCost) {
        this.timeCost = timeCost;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Integer getPhoneSysType() {
        return phoneSysType;
    }

    public void setPhoneSysType(Integer phoneSysType) {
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

    public Double getHeightAsc() {
        return heightAsc;
    }

    public void setHeightAsc(Double heightAsc) {
        this.heightAsc = heightAsc;
    }

    public Double getHeightDesc() {
        return heightDesc;
    }

    public void setHeightDesc(Double heightDesc) {
        this.heightDesc = heightDesc;
    }

    public Double getEndPointLng() {
        return endPointLng;
    }

    public void setEndPointLng(Double endPointLng) {
        this.endPointLng = endPointLng;
    }

    public Double getEndPointLat() {
        return endPointLat;
    }

    public void setEndPointLat(Double endPointLat) {
        this.endPointLat = endPointLat;
    }

    public Double getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(Double avgPace) {
        this.avgPace = avgPace;
    }

    public Double getMaxPace() {
        return maxPace;
    }

    public void setMaxPace(Double maxPace) {
        this.maxPace = maxPace;
    }

    /**
     * May return null when the field was never set, for instance after the no-argument or
     * one-argument constructor.
     */
    public Integer getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(Integer isUploaded) {
        this.isUploaded = isUploaded;
    }

    public Integer getIsDownloadTrackFile() {
        return isDownloadTrackFile;
    }

    public void setIsDownloadTrackFile(Integer isDownloadTrackFile) {
        this.isDownloadTrackFile = isDownloadTrackFile;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public Integer getSportState() {
        return sportState;
    }

    public void setSportState(Integer sportState) {
        this.sportState = sportState;
    }

    public Integer getOverSpeed() {
        return overSpeed;
    }

    public void setOverSpeed(Integer overSpeed) {
        this.overSpeed = overSpeed;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public Double getNonSportMileage() {
        return nonSportMileage;
    }

    public void setNonSportMileage(Double nonSportMileage) {
        this.nonSportMileage = nonSportMileage;
    }

    public Double getStartLat() {
        return startLat;
    }

    public void setStartLat(Double startLat) {
        this.startLat = startLat;
    }

    public Double getStartLng() {
        return startLng;
    }

    public void setStartLng(Double startLng) {
        this.startLng = startLng;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Prints every field in declaration order. String fields are wrapped in single quotes and all
     * other fields are not.
     */
    @Override
    public String toString() {
        // String concatenation turns a null field into the text null. An unset recordId therefore
        // prints as recordId='null', which cannot be told apart from the four-character string
        // "null". Date fields print through Date.toString, which uses the JVM's default time zone
        // and not the timeZone field.
        return "RecordEntity{" +
                "recordId='" + recordId + '\'' +
                ", userId='" + userId + '\'' +
                ", satelliteStartTime=" + satelliteStartTime +
                ", satelliteEndTime=" + satelliteEndTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", timeZone=" + timeZone +
                ", type=" + type +
                ", mileage=" + mileage +
                ", kilocalorie=" + kilocalorie +
                ", steps=" + steps +
                ", pace=" + pace +
                ", maxSpeed=" + maxSpeed +
                ", avgSpeed=" + avgSpeed +
                ", timeCost=" + timeCost +
                ", countryCode='" + countryCode + '\'' +
                ", phoneSysType=" + phoneSysType +
                ", phoneModel='" + phoneModel + '\'' +
                ", phoneSysVersion='" + phoneSysVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", heightAsc=" + heightAsc +
                ", heightDesc=" + heightDesc +
                ", endPointLng=" + endPointLng +
                ", endPointLat=" + endPointLat +
                ", avgPace=" + avgPace +
                ", maxPace=" + maxPace +
                ", isUploaded=" + isUploaded +
                ", isDownloadTrackFile=" + isDownloadTrackFile +
                ", trackUrl='" + trackUrl + '\'' +
                ", sportState=" + sportState +
                ", overSpeed=" + overSpeed +
                ", heartRate=" + heartRate +
                ", point=" + point +
                ", nonSportMileage=" + nonSportMileage +
                ", startLat=" + startLat +
                ", startLng=" + startLng +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}
