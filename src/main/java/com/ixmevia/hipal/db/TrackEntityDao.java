/*
 * Maps TrackEntity objects to rows of the SQLite table TRACK for the greenDAO AbstractDao base
 * class, keyed by a Long. createTable and dropTable manage the schema, bindValues copies an
 * entity's fields into a statement, readKey and the two readEntity methods rebuild values from a
 * cursor, and updateKeyAfterInsert stores the new row id in the entity. The column order in
 * Properties, the CREATE TABLE text, the bind indices and the cursor offsets must all agree, so a
 * column added or moved in one place has to be changed in all four.
 */
package com.ixmevia.hipal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TRACK".
*/
public class TrackEntityDao extends AbstractDao<TrackEntity, Long> {

    /**
     * Table name used both here and in the SQL strings below, which spell "TRACK" out separately.
     */
    public static final String TABLENAME = "TRACK";

    /**
     * Properties of entity TrackEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, equal to its cursor offset in readEntity;
         * TrackList_id is the only one flagged as primary key, matching getKey and readKey.
         */
        public final static Property TrackList_id = new Property(0, Long.class, "trackList_id", true, "TRACK_LIST_ID");
        public final static Property RecordId = new Property(1, String.class, "recordId", false, "RECORD_ID");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Speed = new Property(4, Double.class, "speed", false, "SPEED");
        public final static Property Altitude = new Property(5, Double.class, "altitude", false, "ALTITUDE");
        public final static Property IsIntegerKM = new Property(6, Integer.class, "isIntegerKM", false, "IS_INTEGER_KM");
        public final static Property TimeStamp = new Property(7, java.util.Date.class, "timeStamp", false, "TIME_STAMP");
        public final static Property DeviceX = new Property(8, Double.class, "deviceX", false, "DEVICE_X");
        public final static Property DeviceY = new Property(9, Double.class, "deviceY", false, "DEVICE_Y");
        public final static Property SportMode = new Property(10, Integer.class, "sportMode", false, "SPORT_MODE");
        public final static Property PointDist = new Property(11, Double.class, "pointDist", false, "POINT_DIST");
        public final static Property PlaneOffset = new Property(12, Double.class, "planeOffset", false, "PLANE_OFFSET");
        public final static Property AltOffset = new Property(13, Double.class, "altOffset", false, "ALT_OFFSET");
        public final static Property HeartRate = new Property(14, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property DeviceZ = new Property(15, Double.class, "deviceZ", false, "DEVICE_Z");
        public final static Property LocationType = new Property(16, Integer.class, "locationType", false, "LOCATION_TYPE");
        public final static Property Step = new Property(17, Integer.class, "step", false, "STEP");
    }


    /**
     * Passes the config straight to AbstractDao.
     */
    public TrackEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above but also hands the session to AbstractDao.
     */
    public TrackEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has TRACK does nothing;
        // with false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes TRACK_LIST_ID an alias of SQLite's rowid, so inserting a row
        // with a null key gets an id assigned by SQLite; TIME_STAMP is INTEGER because dates are
        // stored as milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK\" (" +
                "\"TRACK_LIST_ID\" INTEGER PRIMARY KEY UNIQUE ," + // 0: trackList_id
                "\"RECORD_ID\" TEXT," + // 1: recordId
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LONGITUDE\" REAL," + // 3: longitude
                "\"SPEED\" REAL," + // 4: speed
                "\"ALTITUDE\" REAL," + // 5: altitude
                "\"IS_INTEGER_KM\" INTEGER," + // 6: isIntegerKM
                "\"TIME_STAMP\" INTEGER," + // 7: timeStamp
                "\"DEVICE_X\" REAL," + // 8: deviceX
                "\"DEVICE_Y\" REAL," + // 9: deviceY
                "\"SPORT_MODE\" INTEGER," + // 10: sportMode
                "\"POINT_DIST\" REAL," + // 11: pointDist
                "\"PLANE_OFFSET\" REAL," + // 12: planeOffset
                "\"ALT_OFFSET\" REAL," + // 13: altOffset
                "\"HEART_RATE\" INTEGER," + // 14: heartRate
                "\"DEVICE_Z\" REAL," + // 15: deviceZ
                "\"LOCATION_TYPE\" INTEGER," + // 16: locationType
                "\"STEP\" INTEGER);"); // 17: step
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TrackEntity entity) {
        // Clearing first means every field that is null below stays bound as SQL NULL; if the
        // statement is reused, a null field would otherwise keep the value bound for an earlier
        // entity.
        stmt.clearBindings();
 
        // Bind indices are 1-based, one more than each column's ordinal: trackList_id with ordinal
        // 0 binds at 1, and step with ordinal 17 binds at 18.
        Long trackList_id = entity.getTrackList_id();
        if (trackList_id != null) {
            stmt.bindLong(1, trackList_id);
        }
 
        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(2, recordId);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        Double speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(5, speed);
        }
 
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(6, altitude);
        }
 
        // Integer fields are widened to long for bindLong, matching the INTEGER column type.
        Integer isIntegerKM = entity.getIsIntegerKM();
        if (isIntegerKM != null) {
            stmt.bindLong(7, isIntegerKM);
        }
 
        // A Date is stored as its getTime value; a Date 1500 ms after the epoch is written as
        // 1500, and readEntity turns it back into a Date of 1500 ms.
        java.util.Date timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(8, timeStamp.getTime());
        }
 
        Double deviceX = entity.getDeviceX();
        if (deviceX != null) {
            stmt.bindDouble(9, deviceX);
        }
 
        Double deviceY = entity.getDeviceY();
        if (deviceY != null) {
            stmt.bindDouble(10, deviceY);
        }
 
        Integer sportMode = entity.getSportMode();
        if (sportMode != null) {
            stmt.bindLong(11, sportMode);
        }
 
        Double pointDist = entity.getPointDist();
        if (pointDist != null) {
            stmt.bindDouble(12, pointDist);
        }
 
        Double planeOffset = entity.getPlaneOffset();
        if (planeOffset != null) {
            stmt.bindDouble(13, planeOffset);
        }
 
        Double altOffset = entity.getAltOffset();
        if (altOffset != null) {
            stmt.bindDouble(14, altOffset);
        }
 
        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(15, heartRate);
        }
 
        Double deviceZ = entity.getDeviceZ();
        if (deviceZ != null) {
            stmt.bindDouble(16, deviceZ);
        }
 
        Integer locationType = entity.getLocationType();
        if (locationType != null) {
            stmt.bindLong(17, locationType);
        }
 
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(18, step);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is at offset + 0;
        // the isNull check keeps a NULL key as null rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TrackEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull because getDouble and getInt give 0 for NULL, which
        // would be indistinguishable from a real zero; with offset 3, for example, latitude comes
        // from cursor column 5 and step from column 20.
        TrackEntity entity = new TrackEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // trackList_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recordId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // speed
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // altitude
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // isIntegerKM
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // timeStamp
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // deviceX
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // deviceY
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // sportMode
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // pointDist
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // planeOffset
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // altOffset
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // heartRate
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // deviceZ
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // locationType
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // step
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TrackEntity entity, int offset) {
        // Fills an existing instance in place and assigns every field, including nulls, so no
        // value left on the instance from before survives the read.
        entity.setTrackList_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setSpeed(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setAltitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setIsIntegerKM(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTimeStamp(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setDeviceX(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setDeviceY(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setSportMode(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPointDist(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setPlaneOffset(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setAltOffset(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setHeartRate(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setDeviceZ(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setLocationType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setStep(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TrackEntity entity, long rowId) {
        // Because TRACK_LIST_ID aliases the rowid, the rowId returned by the insert is the stored
        // key, and it replaces any value set beforehand.
        entity.setTrackList_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TrackEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getTrackList_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances of this entity may be changed and
        // written back through its update methods.
        return true;
    }
    
}
