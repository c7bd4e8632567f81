/*
 * Holds one stored track point as a plain mutable bean: a numeric key, a record id, position,
 * speed and altitude, a timestamp, three device axis readings, distance and offset values, heart
 * rate, a location type and a step count. Every field is a boxed type, so null can stand for an
 * empty database column. TrackEntityDao reads and writes these fields through the getters, setters
 * and the full constructor, mapping each one to a column of the TRACK table.
 */
package com.ixmevia.hipal.db;

public class TrackEntity {
    /**
     * Flag values kept as plain int constants; nothing in this class checks that sportMode,
     * isIntegerKM or locationType holds one of them, so any Integer, including null, can be
     * stored.
     */
    public static final int TYPE_NOT_SPORT=0x1;
    public static final int TYPE_SPORT=0x0;
    public static final int ISNOTWHOLEKM=0;
    public static final int ISWHOLEKM=1;
    public static final int LOCATION_TYPE_NORMAL=0;
    public static final int LOCATION_TYPE_START=1;
    public static final int LOCATION_TYPE_END=2;
    /**
     * Primary key; null on a new instance until TrackEntityDao.updateKeyAfterInsert writes the
     * inserted row id back through setTrackList_id.
     */
    private Long trackList_id;
    private String recordId;
    private Double latitude;
    private Double longitude;
    private Double speed;
    private Double altitude;
    private Integer isIntegerKM;
    /**
     * Persisted as epoch milliseconds via getTime, so precision finer than one millisecond is not
     * kept; the setter stores the given Date object itself, so later changes to that object change
     * this entity too.
     */
    private java.util.Date timeStamp;
    private Double deviceX;
    private Double deviceY;
    private Integer sportMode;
    private Double pointDist;
    private Double planeOffset;
    private Double altOffset;
    private Integer heartRate;
    private Double deviceZ;
    private Integer locationType;
    private Integer step;

    /**
     * Leaves every field null; TrackEntityDao.readEntity(Cursor, TrackEntity, int) can fill such
     * an instance afterwards.
     */
    public TrackEntity()
    {

    }

    /**
     * Sets only the key; every other field stays null.
     */
    public TrackEntity(Long trackList_id)
    {
        this.trackList_id = trackList_id;
    }

    /**
     * Parameter order matches column offsets 0 to 17 in TrackEntityDao, which calls this
     * constructor positionally; since most parameters share the type Double, swapping two of them
     * would still compile but would silently store values in the wrong fields.
     */
    public TrackEntity(Long trackList_id, String recordId, Double latitude, Double longitude, Double speed, Double altitude, Integer isIntegerKM, java.util.Date timeStamp, Double deviceX, Double deviceY, Integer sportMode, Double pointDist, Double planeOffset, Double altOffset, Integer heartRate, Double deviceZ, Integer locationType, Integer step) {
        this.trackList_id = trackList_id;
        this.recordId = recordId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.altitude = altitude;
        this.isIntegerKM = isIntegerKM;
        this.timeStamp = timeStamp;
        this.deviceX = deviceX;
        this.deviceY = deviceY;
        this.sportMode = sportMode;
        this.pointDist = pointDist;
        this.planeOffset = planeOffset;
        this.altOffset = altOffset;
        this.heartRate = heartRate;
        this.deviceZ = deviceZ;
        this.locationType = locationType;
        this.step = step;
    }

    public Long getTrackList_id() {
        return trackList_id;
    }

    public void setTrackList_id(Long trackList_id) {
        this.trackList_id = trackList_id;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Integer getIsIntegerKM() {
        return isIntegerKM;
    }

    public void setIsIntegerKM(Integer isIntegerKM) {
        this.isIntegerKM = isIntegerKM;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it changes this entity's
     * timestamp.
     */
    public java.util.Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(java.util.Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Double getDeviceX() {
        return deviceX;
    }

    public void setDeviceX(Double deviceX) {
        this.deviceX = deviceX;
    }

    public Double getDeviceY() {
        return deviceY;
    }

    public void setDeviceY(Double deviceY) {
        this.deviceY = deviceY;
    }

    public Integer getSportMode() {
        return sportMode;
    }

    public void setSportMode(Integer sportMode) {
        this.sportMode = sportMode;
    }

    public Double getPointDist() {
        return pointDist;
    }

    public void setPointDist(Double pointDist) {
        this.pointDist = pointDist;
    }

    public Double getPlaneOffset() {
        return planeOffset;
    }

    public void setPlaneOffset(Double planeOffset) {
        this.planeOffset = planeOffset;
    }

    public Double getAltOffset() {
        return altOffset;
    }

    public void setAltOffset(Double altOffset) {
        this.altOffset = altOffset;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Double getDeviceZ() {
        return deviceZ;
    }

    public void setDeviceZ(Double deviceZ) {
        this.deviceZ = deviceZ;
    }

    public Integer getLocationType() {
        return locationType;
    }

    public void setLocationType(Integer locationType) {
        this.locationType = locationType;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    /**
     * Prints every field, with null ones shown as "null" and recordId in single quotes; the Date
     * uses its own toString form.
     */
    @Override
    public String toString() {
        return "TrackEntity{" +
                "trackList_id=" + trackList_id +
                ", recordId='" + recordId + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", altitude=" + altitude +
                ", isIntegerKM=" + isIntegerKM +
                ", timeStamp=" + timeStamp +
                ", deviceX=" + deviceX +
                ", deviceY=" + deviceY +
                ", sportMode=" + sportMode +
                ", pointDist=" + pointDist +
                ", planeOffset=" + planeOffset +
                ", altOffset=" + altOffset +
                ", heartRate=" + heartRate +
                ", deviceZ=" + deviceZ +
                ", locationType=" + locationType +
                ", step=" + step +
                '}';
    }
}
