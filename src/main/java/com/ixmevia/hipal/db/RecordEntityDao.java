/*
 * Maps RecordEntity objects to rows of the SQLite table RECORD, which has 37 columns and uses the
 * text column RECORD_ID as its key, through greenDAO's AbstractDao. Properties describes each
 * column with an ordinal. createTable and dropTable manage the schema. bindValues writes an entity
 * into a prepared statement, and readKey and the two readEntity overloads turn cursor rows back
 * into entities. One column order holds across all of these: the Properties ordinals, the CREATE
 * TABLE column list, the 1-based bind index (ordinal + 1) and the cursor offset (offset +
 * ordinal). Adding or moving a column means changing all four together, plus the RecordEntity
 * constructor order.
 */
package com.ixmevia.hipal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RECORD".
*/
public class RecordEntityDao extends AbstractDao<RecordEntity, String> {

    /**
     * The CREATE and DROP statements below spell "RECORD" out literally instead of using this
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "RECORD";

    /**
     * Properties of entity RecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * This is the only property with the primary-key flag set. Ordinal 0 means it is read from
         * cursor offset + 0 and bound at statement index 1.
         */
        public final static Property RecordId = new Property(0, String.class, "recordId", true, "RECORD_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * Date properties are stored as INTEGER columns holding epoch milliseconds, so queries on
         * them compare numbers, not text dates.
         */
        public final static Property SatelliteStartTime = new Property(2, java.util.Date.class, "satelliteStartTime", false, "SATELLITE_START_TIME");
        public final static Property SatelliteEndTime = new Property(3, java.util.Date.class, "satelliteEndTime", false, "SATELLITE_END_TIME");
        public final static Property StartTime = new Property(4, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, java.util.Date.class, "endTime", false, "END_TIME");
        /**
         * Integer properties are written with bindLong and read back with getInt, so the column
         * must stay within int range when it is read.
         */
        public final static Property TimeZone = new Property(6, Integer.class, "timeZone", false, "TIME_ZONE");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property Mileage = new Property(8, Double.class, "mileage", false, "MILEAGE");
        public final static Property Kilocalorie = new Property(9, Double.class, "kilocalorie", false, "KILOCALORIE");
        public final static Property Steps = new Property(10, Integer.class, "steps", false, "STEPS");
        public final static Property Pace = new Property(11, Double.class, "pace", false, "PACE");
        public final static Property MaxSpeed = new Property(12, Double.class, "maxSpeed", false, "MAX_SPEED");
        public final static Property AvgSpeed = new Property(13, Double.class, "avgSpeed", false, "AVG_SPEED");
        /**
         * TimeCost is the only Long property, and it is read with getLong, so unlike the Integer
         * columns it keeps the full 64-bit range.
         */
        public final static Property TimeCost = new Property(14, Long.class, "timeCost", false, "TIME_COST");
        public final static Property CountryCode = new Property(15, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property PhoneSysType = new Property(16, Integer.class, "phoneSysType", false, "PHONE_SYS_TYPE");
        public final static Property PhoneModel = new Property(17, String.class, "phoneModel", false, "PHONE_MODEL");
        public final static Property PhoneSysVersion = new Property(18, String.class, "phoneSysVersion", false, "PHONE_SYS_VERSION");
        public final static Property AppVersion = new Property(19, String.class, "appVersion", false, "APP_VERSION");
        public final static Property HeightAsc = new Property(20, Double.class, "heightAsc", false, "HEIGHT_ASC");
        public final static Property HeightDesc = new Property(21, Double.class, "heightDesc", false, "HEIGHT_DESC");
        public final static Property EndPointLng = new Property(22, Double.class, "endPointLng", false, "END_POINT_LNG");
        public final static Property EndPointLat = new Property(23, Double.class, "endPointLat", false, "END_POINT_LAT");
        public final static Property AvgPace = new Property(24, Double.class, "avgPace", false, "AVG_PACE");
        public final static Property MaxPace = new Property(25, Double.class, "maxPace", false, "MAX_PACE");
        public final static Property IsUploaded = new Property(26, Integer.class, "isUploaded", false, "IS_UPLOADED");
        public final static Property IsDownloadTrackFile = new Property(27, Integer.class, "isDownloadTrackFile", false, "IS_DOWNLOAD_TRACK_FILE");
        public final static Property TrackUrl = new Property(28, String.class, "trackUrl", false, "TRACK_URL");
        public final static Property SportState = new Property(29, Integer.class, "sportState", false, "SPORT_STATE");
        public final static Property OverSpeed = new Property(30, Integer.class, "overSpeed", false, "OVER_SPEED");
        public final static Property HeartRate = new Property(31, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property Point = new Property(32, Integer.class, "point", false, "POINT");
        public final static Property NonSportMileage = new Property(33, Double.class, "nonSportMileage", false, "NON_SPORT_MILEAGE");
        public final static Property StartLat = new Property(34, Double.class, "startLat", false, "START_LAT");
        public final static Property StartLng = new Property(35, Double.class, "startLng", false, "START_LNG");
        /**
         * CityCode has the last ordinal, 36. A new column would take ordinal 37, bind index 38 and
         * cursor offset + 37.
         */
        public final static Property CityCode = new Property(36, String.class, "cityCode", false, "CITY_CODE");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session passed to AbstractDao.
     */
    public RecordEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the DaoSession to AbstractDao.
     */
    public RecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS \"RECORD\" (", so
        // running it on a database that already has the table does nothing. With false, SQLite
        // raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only RECORD_ID carries constraints (PRIMARY KEY NOT NULL UNIQUE). Every other column
        // accepts NULL, which matches the null checks in bindValues and readEntity. Column order
        // here must equal the Properties ordinals, because rows are read back by position, not by
        // name.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD\" (" +
                "\"RECORD_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: recordId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"SATELLITE_START_TIME\" INTEGER," + // 2: satelliteStartTime
                "\"SATELLITE_END_TIME\" INTEGER," + // 3: satelliteEndTime
                "\"START_TIME\" INTEGER," + // 4: startTime
                "\"END_TIME\" INTEGER," + // 5: endTime
                "\"TIME_ZONE\" INTEGER," + // 6: timeZone
                "\"TYPE\" INTEGER," + // 7: type
                "\"MILEAGE\" REAL," + // 8: mileage
                "\"KILOCALORIE\" REAL," + // 9: kilocalorie
                "\"STEPS\" INTEGER," + // 10: steps
                "\"PACE\" REAL," + // 11: pace
                "\"MAX_SPEED\" REAL," + // 12: maxSpeed
                "\"AVG_SPEED\" REAL," + // 13: avgSpeed
                "\"TIME_COST\" INTEGER," + // 14: timeCost
                "\"COUNTRY_CODE\" TEXT," + // 15: countryCode
                "\"PHONE_SYS_TYPE\" INTEGER," + // 16: phoneSysType
                "\"PHONE_MODEL\" TEXT," + // 17: phoneModel
                "\"PHONE_SYS_VERSION\" TEXT," + // 18: phoneSysVersion
                "\"APP_VERSION\" TEXT," + // 19: appVersion
                "\"HEIGHT_ASC\" REAL," + // 20: heightAsc
                "\"HEIGHT_DESC\" REAL," + // 21: heightDesc
                "\"END_POINT_LNG\" REAL," + // 22: endPointLng
                "\"END_POINT_LAT\" REAL," + // 23: endPointLat
                "\"AVG_PACE\" REAL," + // 24: avgPace
                "\"MAX_PACE\" REAL," + // 25: maxPace
                "\"IS_UPLOADED\" INTEGER," + // 26: isUploaded
                "\"IS_DOWNLOAD_TRACK_FILE\" INTEGER," + // 27: isDownloadTrackFile
                "\"TRACK_URL\" TEXT," + // 28: trackUrl
                "\"SPORT_STATE\" INTEGER," + // 29: sportState
                "\"OVER_SPEED\" INTEGER," + // 30: overSpeed
                "\"HEART_RATE\" INTEGER," + // 31: heartRate
                "\"POINT\" INTEGER," + // 32: point
                "\"NON_SPORT_MILEAGE\" REAL," + // 33: nonSportMileage
                "\"START_LAT\" REAL," + // 34: startLat
                "\"START_LNG\" REAL," + // 35: startLng
                "\"CITY_CODE\" TEXT);"); // 36: cityCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false this yields DROP TABLE "RECORD", which fails if the table is
        // missing. With true the drop is skipped silently in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD\"";
        db.execSQL(sql);
    }

    /**
     * AbstractDao calls this to fill its insert and update statements. Each value goes to index
     * ordinal + 1, because SQLiteStatement parameters start at 1 while Property ordinals start at
     * 0.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecordEntity entity) {
        // The statement object is reused across entities, and null fields below are skipped rather
        // than bound. Without clearing, a null field would keep the value bound for the previous
        // entity. Cleared parameters are bound as NULL.
        stmt.clearBindings();
 
        // A null recordId leaves index 1 as NULL, and the NOT NULL constraint on RECORD_ID then
        // makes the insert fail. Callers must set the id before inserting.
        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(1, recordId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        // Dates are stored as getTime() milliseconds, and readEntity rebuilds them with new
        // Date(long). For example, a Date of 1500 ms is stored as 1500 and read back as an equal
        // Date.
        java.util.Date satelliteStartTime = entity.getSatelliteStartTime();
        if (satelliteStartTime != null) {
            stmt.bindLong(3, satelliteStartTime.getTime());
        }
 
        java.util.Date satelliteEndTime = entity.getSatelliteEndTime();
        if (satelliteEndTime != null) {
            stmt.bindLong(4, satelliteEndTime.getTime());
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(5, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(6, endTime.getTime());
        }
 
        // The Integer is auto-unboxed and widened to long for bindLong. The null check comes first
        // because unboxing null would throw a NullPointerException.
        Integer timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindLong(7, timeZone);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        // Double fields go through bindDouble into REAL columns and come back through getDouble,
        // so the same double value is read back.
        Double mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindDouble(9, mileage);
        }
 
        Double kilocalorie = entity.getKilocalorie();
        if (kilocalorie != null) {
            stmt.bindDouble(10, kilocalorie);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(11, steps);
        }
 
        Double pace = entity.getPace();
        if (pace != null) {
            stmt.bindDouble(12, pace);
        }
 
        Double maxSpeed = entity.getMaxSpeed();
        if (maxSpeed != null) {
            stmt.bindDouble(13, maxSpeed);
        }
 
        Double avgSpeed = entity.getAvgSpeed();
        if (avgSpeed != null) {
            stmt.bindDouble(14, avgSpeed);
        }
 
        // The Long is bound unchanged, so values beyond int range are kept.
        Long timeCost = entity.getTimeCost();
        if (timeCost != null) {
            stmt.bindLong(15, timeCost);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(16, countryCode);
        }
 
        Integer phoneSysType = entity.getPhoneSysType();
        if (phoneSysType != null) {
            stmt.bindLong(17, phoneSysType);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(18, phoneModel);
        }
 
        String phoneSysVersion = entity.getPhoneSysVersion();
        if (phoneSysVersion != null) {
            stmt.bindString(19, phoneSysVersion);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(20, appVersion);
        }
 
        Double heightAsc = entity.getHeightAsc();
        if (heightAsc != null) {
            stmt.bindDouble(21, heightAsc);
        }
 
        Double heightDesc = entity.getHeightDesc();
        if (heightDesc != null) {
            stmt.bindDouble(22, heightDesc);
        }
 
        Double endPointLng = entity.getEndPointLng();
        if (endPointLng != null) {
            stmt.bindDouble(23, endPointLng);
        }
 
        Double endPointLat = entity.getEndPointLat();
        if (endPointLat != null) {
            stmt.bindDouble(24, endPointLat);
        }
 
        Double avgPace = entity.getAvgPace();
        if (avgPace != null) {
            stmt.bindDouble(25, avgPace);
        }
 
        Double maxPace = entity.getMaxPace();
        if (maxPace != null) {
            stmt.bindDouble(26, maxPace);
        }
 
        // IS_UPLOADED and IS_DOWNLOAD_TRACK_FILE are plain INTEGER columns. Nothing here limits
        // them to particular values.
        Integer isUploaded = entity.getIsUploaded();
        if (isUploaded != null) {
            stmt.bindLong(27, isUploaded);
        }
 
        Integer isDownloadTrackFile = entity.getIsDownloadTrackFile();
        if (isDownloadTrackFile != null) {
            stmt.bindLong(28, isDownloadTrackFile);
        }
 
        String trackUrl = entity.getTrackUrl();
        if (trackUrl != null) {
            stmt.bindString(29, trackUrl);
        }
 
        Integer sportState = entity.getSportState();
        if (sportState != null) {
            stmt.bindLong(30, sportState);
        }
 
        Integer overSpeed = entity.getOverSpeed();
        if (overSpeed != null) {
            stmt.bindLong(31, overSpeed);
        }
 
        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(32, heartRate);
        }
 
        Integer point = entity.getPoint();
        if (point != null) {
            stmt.bindLong(33, point);
        }
 
        Double nonSportMileage = entity.getNonSportMileage();
        if (nonSportMileage != null) {
            stmt.bindDouble(34, nonSportMileage);
        }
 
        Double startLat = entity.getStartLat();
        if (startLat != null) {
            stmt.bindDouble(35, startLat);
        }
 
        Double startLng = entity.getStartLng();
        if (startLng != null) {
            stmt.bindDouble(36, startLng);
        }
 
        // CityCode binds at index 37, its ordinal 36 plus one, and is the last parameter of the
        // statement.
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(37, cityCode);
        }
    }

    /**
     * Reads only the primary key, from the first column of this entity's block in the cursor. The
     * offset lets the caller place that block anywhere in a wider row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null when RECORD_ID is NULL in the cursor, rather than letting getString decide.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from 37 consecutive cursor columns starting at offset. Constructor
     * arguments must follow the Properties ordinal order, because values are matched by position
     * only.
     */
    @Override
    public RecordEntity readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so SQL NULL becomes a Java null instead of a
        // default 0 or 0.0. For example, with offset 0 mileage comes from column 8, and with
        // offset 5 it comes from column 13.
        RecordEntity entity = new RecordEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // satelliteStartTime
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // satelliteEndTime
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // startTime
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // timeZone
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // mileage
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // kilocalorie
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // steps
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // pace
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // maxSpeed
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // avgSpeed
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // timeCost
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // countryCode
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // phoneSysType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // phoneModel
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // phoneSysVersion
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // appVersion
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // heightAsc
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // heightDesc
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // endPointLng
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // endPointLat
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // avgPace
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // maxPace
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // isUploaded
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // isDownloadTrackFile
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // trackUrl
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // sportState
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // overSpeed
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // heartRate
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // point
            cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33), // nonSportMileage
            cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34), // startLat
            cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35), // startLng
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // cityCode
        );
        // The returned entity is fresh; any identity caching of it is left to AbstractDao.
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the same 37 columns, using setters in ordinal
     * order. Every field is overwritten, including with null when the column is NULL, so no stale
     * value survives a reload.
     */
    @Override
    public void readEntity(Cursor cursor, RecordEntity entity, int offset) {
        // The key is overwritten too, so passing an entity together with a cursor row for a
        // different record changes that entity's id.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSatelliteStartTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setSatelliteEndTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setTimeZone(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMileage(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setKilocalorie(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setSteps(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPace(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setMaxSpeed(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setAvgSpeed(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setTimeCost(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setCountryCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPhoneSysType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setPhoneModel(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPhoneSysVersion(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAppVersion(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHeightAsc(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setHeightDesc(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setEndPointLng(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setEndPointLat(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setAvgPace(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setMaxPace(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setIsUploaded(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setIsDownloadTrackFile(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setTrackUrl(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSportState(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setOverSpeed(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setHeartRate(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setPoint(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setNonSportMileage(cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33));
        entity.setStartLat(cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34));
        entity.setStartLng(cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35));
        entity.setCityCode(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }
    
    /**
     * The SQLite rowid is ignored because the key is the caller-supplied text recordId. The key
     * that was already set is returned unchanged as the entity's key after insert.
     */
    @Override
    protected String updateKeyAfterInsert(RecordEntity entity, long rowId) {
        return entity.getRecordId();
    }
    
    /**
     * Returns null for a null entity instead of throwing. Otherwise it returns the recordId, which
     * may itself be null if it was never set.
     */
    @Override
    public String getKey(RecordEntity entity) {
        // The null guard means callers that map keys over a collection holding nulls get null keys
        // back instead of an exception.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /**
     * RecordEntity has setters for every column, used by the in-place readEntity overload.
     * Returning true reports that instances can be modified by the DAO rather than treated as
     * immutable.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
