/*
 * Keeps one process-wide greenDAO session over the HipalDaoEncrypted database and offers queries,
 * inserts, updates, deletes and totals for sport records and their track points. getInstance
 * lazily opens the database through the static master and session fields and gives the record and
 * track DAOs to the single instance. exitDb closes that database and clears those fields, so the
 * next getInstance reopens it. copyDatebase reads pending records and their tracks from the
 * separate HipalDao database and writes them through the same DAOs. Most read methods run a
 * QueryBuilder filtered by user, record id, upload state or a start-time window, then return the
 * list or sum one field over it.
 */
package com.ixmevia.hipal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.orhanobut.logger.Logger;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final String TAG = "DbUtils";

    /**
     * Older database read only by copyDatebase, which opens it with a new helper on each call and
     * closes it before writing.
     */
    private static String dbName = "HipalDao";
    /**
     * Database file behind the shared master and session that every DAO method of the instance
     * uses.
     */
    private static String dbNameEncrypted = "HipalDaoEncrypted";

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile DbUtils instance;
    /**
     * Master and session are static, shared by every instance and cleared together by exitDb; they
     * are only built inside the locked block of getInstance.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    /**
     * Application context taken from the first getInstance call; exitDb does not clear it, and
     * getRecordEntity reads it for the app version.
     */
    private static Context mContext;

    /**
     * Both DAOs are taken from the shared session when the instance is built and are not
     * refreshed, so they stay bound to that session's connection.
     */
    private RecordEntityDao recordEntityDao;
    private TrackEntityDao trackEntityDao;

    // 避免反复执行这个方法
    public static DbUtils getInstance(Context context) {

        // The context argument is only read on the first build. Later calls, including calls after
        // exitDb, reuse the stored application context. The DAOs are assigned before instance is
        // published, so no thread sees an instance with null DAOs.
        if (instance == null) {
            synchronized (DbUtils.class) {
                if (instance == null) {

                    DbUtils dbUtils = new DbUtils();

                    if (mContext == null) {
                        mContext = context.getApplicationContext();
                    }

                    // Opens, or creates, the database on the calling thread if it is not already
                    // open.
                    DaoSession daoSession = getDaoSession(mContext);
                    dbUtils.recordEntityDao = daoSession.getRecordEntityDao();
                    dbUtils.trackEntityDao = daoSession.getTrackEntityDao();
                    instance = dbUtils;
                }
            }
        }

        return instance;
    }

    private DbUtils() {}

    private static DaoMaster getDaoMasterEncrypted(Context context) {

        // Returns the cached master when one exists; otherwise it builds one over a writable
        // connection.
        if (daoMaster == null) {

            // The empty onUpgrade means a schema version bump leaves the existing encrypted tables
            // and rows as they are. Any new column or table needed by a later schema has to be
            // created elsewhere.
            // SQLCipher is not available, so this helper opens HipalDaoEncrypted as a plain SQLite
            // database and the password "hipal" is no longer used.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, dbNameEncrypted) {
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // 升级时不做任何处理
                }
            };

            // getWritableDatabase creates the file if it is absent and may run the helper's
            // onCreate or the empty onUpgrade above before it returns.
            SQLiteDatabase db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);

            Log.d(TAG, "DbName : " + dbNameEncrypted);
        }

        return daoMaster;
    }

    private static DaoSession getDaoSession(Context context) {

        // The session is made from the cached master, so both wrap the same connection until
        // exitDb.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMasterEncrypted(context);
            }
            daoSession = daoMaster.newSession();
        }

        return daoSession;
    }

    /**
     * Closes the open database and clears the static references, so the next getInstance rebuilds
     * the master, session and DAOs. Code still holding the old instance must not use its DAOs.
     */
    public void exitDb() {
        // The cached session and DAOs wrap this same connection, so they stop working once it
        // closes. The fields are reset even when nothing was opened, so a second call only resets
        // fields that are already null.
        if (daoMaster != null) {
            daoMaster.getDatabase().close();
        }
        instance = null;
        daoSession = null;
        daoMaster = null;
    }

    // 把普通数据库中未上传成功的数据写入加密数据库
    //有两个数据库 HipalDao(普通数据库) 和  HipalDaoEncrypted(加密的数据库)
    public void copyDatebase(Context context) {

    	//获取普通数据库的Session
        DaoSession daoMaster = getDaoMaster(context);
    	
    	//获取 record表的dao
        RecordEntityDao recordEntityDao = daoMaster.getRecordEntityDao();
        
        //获取普通数据库record表中未上传成功的记录
        List<RecordEntity> recordEntityList = getNotuploadedRecords(recordEntityDao);
        
        // The local named daoMaster is a session over HipalDao, not the static master. An empty
        // result closes HipalDao and writes nothing to the encrypted database.
        if (recordEntityList == null || recordEntityList.size() == 0) {
            daoMaster.getDatabase().close();
            return;
        }

        //根据record表未上传记录值在track表中获取其下每条运动轨迹数据。
        List<TrackEntity> trackEntityList = getNotuploadedTracks(daoMaster.getTrackEntityDao(), recordEntityList);
        // HipalDao is closed before the writes because both lists are already in memory. The
        // inserts then go through the instance's encrypted DAOs, where a row whose primary key
        // already exists is replaced rather than duplicated.
        daoMaster.getDatabase().close();

        //把未上传的record表数据写入到加密数据库中相应的表中
        insertOrReplaceRecordEntities(recordEntityList);
        //把未上传的track表数据写入到加密数据库中相应的表中
        insertOrReplaceTrackEntities(trackEntityList);
    }

    //获取普通数据库(HipalDao)的Session
    private DaoSession getDaoMaster(Context context) {
    	
        // Builds a new helper and connection on every call and caches nothing, so the caller must
        // close the session's database. This helper keeps greenDAO's DevOpenHelper upgrade, which
        // drops and recreates all tables when the schema version changes.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, dbName);
        
    	//获取可写数据
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    //获取普通数据库record表 未上传成功的数据项
    private List<RecordEntity> getNotuploadedRecords(RecordEntityDao recordEntityDao) {

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        // The built Query is discarded. The list() call below builds the query again from the same
        // builder, so the where condition still applies; the same pattern is used throughout this
        // class.
        queryBuilder.where(
        		
        		RecordEntityDao.Properties.IsUploaded.notEq('3')//取出不等于3（未上传成功）的数据项
        ).build();

        return queryBuilder.list();
    }

    //根据普通数据库record表 未上传成功的数据项 获取其track数据
    private List<TrackEntity> getNotuploadedTracks(TrackEntityDao trackEntityDao, List<RecordEntity> recordEntityList) {

        List<TrackEntity> trackList = new ArrayList<>();

        // Runs one query per record, so the cost grows with the number of pending records. Tracks
        // are appended in record order, and a record with no tracks adds nothing.
        for (int i = 0; i < recordEntityList.size(); i++) {
        	
        	//每次都获取一条未上传的记录，在track表中获取其下每条运动轨迹数据
            QueryBuilder<TrackEntity> queryBuilder = trackEntityDao.queryBuilder();

            RecordEntity recordEntity = recordEntityList.get(i);

            queryBuilder.where(TrackEntityDao.Properties.RecordId.eq(recordEntity.getRecordId())).build();

            // The logged count comes from a separate run of the same query, not from the list
            // added below.
            Logger.t("haha" + i).d(queryBuilder.list().size() + "");
            
            //把当前record数据项下每条运动轨迹数据加载到List trackList中
            trackList.addAll(queryBuilder.list());
        }

        return trackList;
    }

    public List<RecordEntity> getRecordsByUserId(String userId) {

        // Returns all records of the user, with no mileage or state filter and no set order.
        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        queryBuilder.where(RecordEntityDao.Properties.UserId.eq(userId)).build();

        return queryBuilder.list();
    }

    public List<RecordEntity> getRecordsByUserIdOrderDescByTime(String userId) {

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        // Only records with mileage above zero are kept, newest StartTime first.
        // getAllRecordByUserId instead keeps any non-zero mileage and orders by
        // SatelliteStartTime.
        queryBuilder.where(RecordEntityDao.Properties.UserId.eq(userId),RecordEntityDao.Properties.Mileage.gt(0.0))
                .orderDesc(RecordEntityDao.Properties.StartTime).build();

        List<RecordEntity> list = queryBuilder.list();

        return list;
    }

    public void insertOrReplaceRecordEntities(List<RecordEntity> recordEntityList) {

        // Runs in one transaction, and rows whose primary key already exists are replaced.
        // copyDatebase uses it to move rows into the encrypted database.
        recordEntityDao.insertOrReplaceInTx(recordEntityList);
    }

    public RecordEntity getRecordEntityByRecordId(String recordId) {

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        queryBuilder.where(RecordEntityDao.Properties.RecordId.eq(recordId)).build();

        // With several matches, the first row the database returns is used, with no ordering. The
        // query runs twice when a match exists.
        return queryBuilder.list().isEmpty() ? null : queryBuilder.list().get(0);
    }

    public RecordEntity getRecordsByUserIdAndRecordId(String userId, String recordId) {

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        queryBuilder.where(RecordEntityDao.Properties.UserId.eq(userId), RecordEntityDao.Properties.RecordId.eq(recordId)).build();

        return queryBuilder.list().isEmpty() ? null : queryBuilder.list().get(0);
    }

    public void updateRecordEntity(RecordEntity recordEntity) {

        // update writes by the entity's primary key, so the entity must already have been loaded
        // or inserted.
        recordEntityDao.update(recordEntity);
    }

    public void addRecordEntity(RecordEntity recordEntity) {

        recordEntityDao.insert(recordEntity);
    }

    public void updateSportStateByRecordId(String recordId, int sportState) {

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        queryBuilder.where(RecordEntityDao.Properties.RecordId.eq(recordId)).build();

        // An unknown record id is ignored. With several matches, only the first is changed.
        if (!queryBuilder.list().isEmpty()) {

            RecordEntity recordEntity = queryBuilder.list().get(0);

            recordEntity.setSportState(sportState);

            updateRecordEntity(recordEntity);
        }
    }

    public RecordEntity getLastRecordByUserIdWhichSportStateNotEnd(String userId) {

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        queryBuilder.where(RecordEntityDao.Properties.UserId.eq(userId)).build();

        // The first list() has no ordering and only tells whether the user has any record. The
        // ordering added next applies to the later calls.
        if (queryBuilder.list().isEmpty()) {
            return null;
        } else {
            // The record with the latest EndTime is returned only while its sport state differs
            // from SPORT_STATE_END. A finished latest record gives null even if an older one is
            // still open. intValue() needs that record's sport state to be non-null.
            queryBuilder.orderDesc(RecordEntityDao.Properties.EndTime);

            if (queryBuilder.list().get(0).getSportState().intValue() != CommonConstant.SPORT_STATE_END) {
                return queryBuilder.list().get(0);
            } else {
                return null;
            }
        }
    }

    public List<RecordEntity> getAllRecordByUserId(String userId)
    {
        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();
        // Zero-mileage records are left out of every total built on this list, newest satellite
        // start first.
        queryBuilder.where(RecordEntityDao.Properties.UserId.eq(userId),
                RecordEntityDao.Properties.Mileage.notEq(0.0)).build();
        queryBuilder.orderDesc(RecordEntityDao.Properties.SatelliteStartTime);
        return queryBuilder.list();
    }

    public  List<RecordEntity> getAllRecordWithoutUnsportByUserId(String userId)
    {
        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();
        // OverSpeed must also be 0. The mileage and time totals without unsport are summed from
        // this list.
        queryBuilder.where(RecordEntityDao.Properties.UserId.eq(userId),
                RecordEntityDao.Properties.Mileage.notEq(0.0),
                RecordEntityDao.Properties.OverSpeed.eq(0)).build();
        queryBuilder.orderDesc(RecordEntityDao.Properties.SatelliteStartTime);
        return queryBuilder.list();
    }

    public void deleteRecordEntityByRecordId(String recordId) {

        // Ids that are empty or shorter than five characters are ignored. Only the first matching
        // record is deleted and its track rows stay; deleteRecordEntityAndTrackEntityByRecordId
        // removes both.
        if (TextUtils.isEmpty(recordId) || recordId.length() < 5) {
            return;
        }

        RecordEntity recordEntity = getRecordEntityByRecordId(recordId);

        if (recordEntity != null && !TextUtils.isEmpty(recordEntity.getRecordId())) {
            recordEntityDao.delete(recordEntity);
        }
    }

    // 获取某年某月的 RecordEntities 一个月

    private List<RecordEntity> getOneMonthRecords(String userId, Date selectedDate) {

        // The window runs from selectedDate to the same time one month later. between includes
        // both ends, so a record starting exactly at the end instant counts here and again in the
        // next month's window.
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(selectedDate);
        calendarEnd.add(Calendar.MONTH, 1);

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        queryBuilder.where(
        		RecordEntityDao.Properties.UserId.eq(userId),
                RecordEntityDao.Properties.Mileage.notEq(0.0),
                RecordEntityDao.Properties.StartTime.between(selectedDate, calendarEnd.getTime()))
                .build();

        return queryBuilder.list();
    }
    private List<RecordEntity> getOneWeekRecords(String userId, Date selectedDate) {

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(selectedDate);
        // Covers seven days from selectedDate with both ends included. OverSpeed records are kept,
        // unlike in getOneWeekRecorddWithoutUnsportByUserId.
        calendarEnd.add(Calendar.DATE, 7);

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        queryBuilder.where(RecordEntityDao.Properties.UserId.eq(userId),
                RecordEntityDao.Properties.Mileage.notEq(0.0),
                RecordEntityDao.Properties.StartTime.between(selectedDate, calendarEnd.getTime()))
                .build();

        return queryBuilder.list();
    }

    public List<RecordEntity> getOneWeekRecorddWithoutUnsportByUserId(String userId, Date selectedDate)
    {
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(selectedDate);
        calendarEnd.add(Calendar.DATE, 7);

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        queryBuilder.where(RecordEntityDao.Properties.UserId.eq(userId),
                RecordEntityDao.Properties.Mileage.notEq(0.0),
                RecordEntityDao.Properties.StartTime.between(selectedDate, calendarEnd.getTime()),
                RecordEntityDao.Properties.OverSpeed.eq(0))
                .build();

        // Uses the same window as getOneWeekRecords, also requires OverSpeed 0, and orders by
        // newest satellite start.
        queryBuilder.orderDesc(RecordEntityDao.Properties.SatelliteStartTime);
        return queryBuilder.list();
    }

    // 获取某天某年的 RecordEntities 一年

    private List<RecordEntity> getOneYearRecords(String userId, Date selectedDate) {

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(selectedDate);
        // Covers one year from selectedDate with both ends included; getOneYearMileage sums over
        // this list.
        calendarEnd.add(Calendar.YEAR, 1);

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        queryBuilder.where(RecordEntityDao.Properties.UserId.eq(userId),
                RecordEntityDao.Properties.Mileage.notEq(0.0),
                RecordEntityDao.Properties.StartTime.between(selectedDate, calendarEnd.getTime()))
                .build();

        return queryBuilder.list();
    }

    // 获取某天某月的 RecordEntities 一天

    private List<RecordEntity> getOneDayRecords(String userId, Date selectedDate) {

        Calendar calendarEnd = Calendar.getInstance();
        // java.sql.Date keeps the same millisecond value, so the time of day is kept. Raising DATE
        // by one lets the lenient Calendar roll over: a day value of 31 plus 1 becomes day 1 of
        // the next month at the same clock time.
        java.sql.Date sqlDate = new java.sql.Date(selectedDate.getTime());
        calendarEnd.setTime(sqlDate);
        calendarEnd.set(Calendar.DATE, calendarEnd.get(Calendar.DATE) + 1);

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        queryBuilder.where(RecordEntityDao.Properties.UserId.eq(userId),
                RecordEntityDao.Properties.Mileage.notEq(0.0),
                RecordEntityDao.Properties.OverSpeed.eq(0),
                RecordEntityDao.Properties.StartTime.between(selectedDate, calendarEnd.getTime()))
                .build();

        return queryBuilder.list();
    }

    // 获取某一天到某一天的 RecordEntities

    private List<RecordEntity> getRecordsBetweenDates(String userId, Date startDate, Date endDate) {

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        // Both bounds are used as given and included. Zero-mileage and OverSpeed records are
        // dropped.
        queryBuilder.where(RecordEntityDao.Properties.UserId.eq(userId),
                RecordEntityDao.Properties.Mileage.notEq(0.0),
                RecordEntityDao.Properties.OverSpeed.eq(0),
                RecordEntityDao.Properties.StartTime.between(startDate, endDate))
                .build();

        return queryBuilder.list();
    }

    // 获取某年某月的里程
    public double getOneMonthRecordsMileage(String userId, Date selectedDate) {

        // Month totals come from getOneMonthRecords, which keeps OverSpeed records. Each total
        // method runs its own query.
        double mileage = 0;

        List<RecordEntity> list = getOneMonthRecords(userId, selectedDate);

        for (RecordEntity recordEntity : list) {
            mileage += recordEntity.getMileage();
        }

        return mileage;
    }

    // 获取某年某月的总用时
    public double getOneMonthRecordsTimeCost(String userId, Date selectedDate) {

        double timeCost = 0;

        List<RecordEntity> list = getOneMonthRecords(userId, selectedDate);

        for (RecordEntity recordEntity : list) {
            timeCost += recordEntity.getTimeCost();
        }

        return timeCost;
    }

    // 获取某年某月的积分
    public int getOneMonthRecordsPoint(String userId, Date selectedDate) {

        int point = 0;

        List<RecordEntity> list = getOneMonthRecords(userId, selectedDate);

        for (RecordEntity recordEntity : list) {
            // A null point counts as zero.
            point += recordEntity.getPoint() == null ? 0 : recordEntity.getPoint();
        }

        return point;
    }

    //其中IsUploaded =0表示没上传
    public List<RecordEntity> getNotUploadRecords() {

        // The in list holds only 0, the IsUploaded value that getRecordEntity gives a new record.
        // The user id comes from the application's current user info, which must be set before
        // this runs.
        List<Integer> uploadStateList = new ArrayList<Integer>();
        uploadStateList.add(0);
        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        queryBuilder.where(RecordEntityDao.Properties.IsUploaded.in(uploadStateList),
                RecordEntityDao.Properties.Mileage.notEq(0.0),
                RecordEntityDao.Properties.UserId.eq(ApplicationOutsystems.getInstance().getUserInfo().getUserId())).build();

        return queryBuilder.list();
    }

    //IsUploaded =2 （轨迹数据未上传）
    public List<RecordEntity> getTrackNotUploadRecords() {

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        // Matches only IsUploaded 2 for the current user, with no mileage filter.
        queryBuilder.where(RecordEntityDao.Properties.IsUploaded.eq(2)
                ,RecordEntityDao.Properties.UserId.eq(ApplicationOutsystems.getInstance().getUserInfo().getUserId())
        ).build();

        return queryBuilder.list();
    }
    public List<RecordEntity> getTrackNotdownLoadRecords() {

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        // Matches IsDownloadTrackFile 0 for the current user; getRecordEntity sets 1 on records it
        // builds.
        queryBuilder.where(RecordEntityDao.Properties.IsDownloadTrackFile.eq(0)
                ,RecordEntityDao.Properties.UserId.eq(ApplicationOutsystems.getInstance().getUserInfo().getUserId())
        ).build();

        return queryBuilder.list();
    }

    public List<RecordEntity> getAllUploadRecords(String userId) {

        QueryBuilder<RecordEntity> queryBuilder = recordEntityDao.queryBuilder();

        // Matches IsUploaded 3 only, for the given user.
        queryBuilder.where(RecordEntityDao.Properties.IsUploaded.eq(3),
                RecordEntityDao.Properties.UserId.eq(userId)).build();

        return queryBuilder.list();
    }

    public List<TrackEntity> getTrackEntitiesByRecordId(String recordId) {

        QueryBuilder<TrackEntity> queryBuilder = trackEntityDao.queryBuilder();

        queryBuilder.where(TrackEntityDao.Properties.RecordId.eq(recordId)).build();

        return queryBuilder.list();
    }

    public List<TrackEntity> getTrackEntitiesByRecordId(String recordId, boolean isValid) {

        QueryBuilder<TrackEntity> queryBuilder = trackEntityDao.queryBuilder();

        // With isValid, track points whose SportMode is -1 are left out; otherwise every point of
        // the record is returned.
        if (isValid) {
            queryBuilder.where(TrackEntityDao.Properties.RecordId.eq(recordId),
                    //排除 SportMode 为 -1 的轨迹点
                    TrackEntityDao.Properties.SportMode.notEq(-1)).build();
        } else {
            queryBuilder.where(TrackEntityDao.Properties.RecordId.eq(recordId)).build();
        }

        return queryBuilder.list();
    }


    //将一条记录的，属性状态更新。
    public void updateTrackEntity(TrackEntity trackEntity) {

        // Writes by primary key, so the entity must already be stored.
        trackEntityDao.update(trackEntity);
    }


    //根据trackListId查出单条轨迹数据。
    public TrackEntity getTrackEntitiesByTrackListId(int trackListId) {

        TrackEntity trackEntity = null;
        QueryBuilder<TrackEntity> queryBuilder = trackEntityDao.queryBuilder();
        // The int argument is compared with TrackList_id. With several matches the first is
        // returned, and no match gives null.
        queryBuilder.where(TrackEntityDao.Properties.TrackList_id.eq(trackListId)).build();
        if (queryBuilder.list().size() > 0) {
            trackEntity = queryBuilder.list().get(0);
        }
        return trackEntity;
    }

    //根据RecordID查出整公里处的点。
    public List<TrackEntity> getWholeKmTrackEntitiesByRecordID(String recordId) {
        QueryBuilder<TrackEntity> queryBuilder = trackEntityDao.queryBuilder();
        // Keeps only the points with IsIntegerKM 1.
        queryBuilder.where(TrackEntityDao.Properties.RecordId.eq(recordId),
                TrackEntityDao.Properties.IsIntegerKM.eq(1)). //此处eq(1)表示true
                build();
        return queryBuilder.list();
    }

    //根据RecordID查出运动的终点
    public List<TrackEntity> getEndTrackEntitiesByRecordId(String recordId) {
        QueryBuilder<TrackEntity> queryBuilder = trackEntityDao.queryBuilder();
        // Keeps only the points with LocationType 2; the result is a list, empty when none match.
        queryBuilder.where(TrackEntityDao.Properties.RecordId.eq(recordId),
                TrackEntityDao.Properties.LocationType.eq(2)).
                build();
        return queryBuilder.list();
    }


    public void insertOrReplaceTrackEntities(List<TrackEntity> trackEntityList) {

        // Uses one transaction for the whole list, and rows with an existing primary key are
        // replaced.
        trackEntityDao.insertOrReplaceInTx(trackEntityList);
    }

    public void addTrackEntity(TrackEntity trackEntity) {

        trackEntityDao.insert(trackEntity);
    }

    public Map<String, Object> getRecordEntityAndTrackEntityByRecordId(String recordId, boolean isValid) {

        // The map holds "record", which is null for an unknown id, and "track", a list that may be
        // empty. With isValid, the SportMode -1 filter of getTrackEntitiesByRecordId is repeated
        // inline.
        Map<String, Object> hashMap = new HashMap<>();

        RecordEntity recordEntity = getRecordEntityByRecordId(recordId);
        List<TrackEntity> trackEntityList;

        if (!isValid) {
            trackEntityList = getTrackEntitiesByRecordId(recordId);
        } else {
            QueryBuilder<TrackEntity> queryBuilder = trackEntityDao.queryBuilder();
            queryBuilder.where(TrackEntityDao.Properties.RecordId.eq(recordId),
            		TrackEntityDao.Properties.SportMode.notEq(-1)).build();
            trackEntityList = queryBuilder.list();
        }

        hashMap.put("record", recordEntity);
        hashMap.put("track", trackEntityList);

        return hashMap;
    }

    public void delTrackEntityByRecordId(String recordId) {
        // Runs one bulk SQL delete. Track objects the session already loaded stay in its identity
        // scope and may still be returned by key lookups afterwards.
        trackEntityDao.queryBuilder()
                .where(TrackEntityDao.Properties.RecordId.eq(recordId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes the record rows and then the track rows in two statements with no transaction, so a
     * failure in the second leaves tracks without their record. Loaded entities are not detached,
     * as in delTrackEntityByRecordId.
     */
    public void deleteRecordEntityAndTrackEntityByRecordId(String recordId) {
        // 删除运动记录
        recordEntityDao.queryBuilder()
                .where(RecordEntityDao.Properties.RecordId.eq(recordId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        // 删除运动轨迹
        trackEntityDao.queryBuilder()
                .where(TrackEntityDao.Properties.RecordId.eq(recordId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    // 批量删除记录
    public void deleteRecordEntityAndTrackEntityByRecordIds(List<String> recordIdList) {

        // Deletes each id in turn. An exception stops the loop, leaving earlier ids deleted and
        // later ones untouched.
        for (String recordId : recordIdList) {
            deleteRecordEntityAndTrackEntityByRecordId(recordId);
        }
    }

    private String getBurnCountByUserId(String userId) {

        // += into an int narrows each sum, so fractions are dropped at every step. Kilocalories
        // 1.7 and 1.7 give 0+1.7 → 1, then 1+1.7 → 2, returned as "2".
        int burnCount = 0;

        List<RecordEntity> recordEntityList = getAllRecordByUserId(userId);

        for (RecordEntity recordEntity : recordEntityList) {
            burnCount += recordEntity.getKilocalorie();
        }

        return burnCount + "";
    }

    private String getTimeCostByUserId(String userId) {

        // Time costs are summed into an int with the same per-step narrowing; totals past the int
        // range wrap.
        int timeCostCount = 0;

        List<RecordEntity> recordEntityList = getAllRecordByUserId(userId);

        for (RecordEntity recordEntity : recordEntityList) {
            timeCostCount += recordEntity.getTimeCost();
        }

        return timeCostCount + "";
    }

    private String getRunningCountByUserId(String userId) {

        // Counts the user's non-zero-mileage records and returns the count as a decimal string.
        return getAllRecordByUserId(userId).size() + "";
    }

    private String getMyMileageTotalByUserId(String userId) {

        // Uses the same per-step int narrowing as the calorie sum: mileages 2.5 and 2.5 give 2,
        // then 4, not 5.
        int myMileageTotal = 0;

        List<RecordEntity> recordEntityList = getAllRecordByUserId(userId);

        for (RecordEntity recordEntity : recordEntityList) {

            myMileageTotal += recordEntity.getMileage();
        }

        return myMileageTotal + "";
    }

    public double getMileageTotalWithoutUnSportByUserId(String userId)
    {
        // Keeps a full double sum over non-zero, OverSpeed 0 records, with no unit change.
        double myMileageTotal = 0;
        List<RecordEntity> recordEntityList = getAllRecordWithoutUnsportByUserId(userId);
        for (RecordEntity recordEntity : recordEntityList) {
            myMileageTotal += recordEntity.getMileage();
        }
        return myMileageTotal;
    }

    public long getTimeTotalWithoutUnSportByUserId(String userId)
    {
        // Sums into a long, so time costs from getAllRecordWithoutUnsportByUserId add without
        // narrowing.
        long myTimetTotal = 0;
        List<RecordEntity> recordEntityList = getAllRecordWithoutUnsportByUserId(userId);
        for (RecordEntity recordEntity : recordEntityList) {
            myTimetTotal += recordEntity.getTimeCost();
        }
        return myTimetTotal;
    }

    public RecordEntity getRecordEntity(String recordId, String userId, java.sql.Date startTime, java.sql.Date satelliteStartTime, int type) {

        // Builds a record with zeroed stats plus device and app details, but does not store it;
        // addRecordEntity or insertOrReplaceRecordEntities must persist it. It starts with
        // IsUploaded 0 and the running sport state, so getNotUploadRecords lists it once its
        // mileage is non-zero.
        RecordEntity recordEntity = new RecordEntity();

        recordEntity.setRecordId(recordId);
        recordEntity.setUserId(userId);
        recordEntity.setSatelliteStartTime(satelliteStartTime);
        recordEntity.setStartTime(startTime);
        recordEntity.setTimeZone(1);
        recordEntity.setType(type);
        recordEntity.setTimeCost(0L);
        recordEntity.setMileage(0.0);
        recordEntity.setSteps(0);
        recordEntity.setKilocalorie(0.0);
        recordEntity.setAvgSpeed(0.0);
        recordEntity.setMaxSpeed(0.0);
        recordEntity.setAvgPace(0.0);
        recordEntity.setMaxPace(0.0);
        recordEntity.setHeightAsc(0.0);
        recordEntity.setHeightDesc(0.0);
        recordEntity.setEndPointLng(0.0);
        recordEntity.setEndPointLat(0.0);
        recordEntity.setCountryCode(CommonConstant.COUNTRY_CODE);
        recordEntity.setPhoneSysType(0);
        recordEntity.setPhoneModel(Build.MODEL);
        recordEntity.setPhoneSysVersion(Build.VERSION.RELEASE);
        recordEntity.setAppVersion(MobileUtils.getAppVersionName(mContext));
        recordEntity.setIsUploaded(0);
        recordEntity.setSportState(CommonConstant.SPORT_STATE_RUNNING);
        recordEntity.setIsDownloadTrackFile(1);
        recordEntity.setTrackUrl("");

        return recordEntity;
    }

    //总里程
    public double getMyMileageTotal(String userId) {

        // Keeps a double sum over getAllRecordByUserId, unlike getMyMileageTotalByUserId, which
        // narrows to int.
        double myMileageTotal = 0;

        List<RecordEntity> recordEntityList = getAllRecordByUserId(userId);

        for (RecordEntity recordEntity : recordEntityList) {

            myMileageTotal += recordEntity.getMileage();
        }

        return myMileageTotal;
    }

    //本周里程
    public double getMyWeekMileage(String userId) {

        double myWeekMileage = 0;

        // The week starts at the value from DateTimeUtils.getFirstDayOfWeek and spans seven days.
        // OverSpeed records are included here; getMyWeekMileageWithoutUnsport excludes them.
        List<RecordEntity> recordEntityList = getOneWeekRecords(userId, DateTimeUtils.toDate(DateTimeUtils.getFirstDayOfWeek().getTime()));

        for (RecordEntity recordEntity : recordEntityList) {

            myWeekMileage += recordEntity.getMileage();
        }

        return myWeekMileage;
    }

    public double getMyWeekMileageWithoutUnsport(String userId)
    {
        double myWeekMileage = 0;
        List<RecordEntity> recordEntityList = getOneWeekRecorddWithoutUnsportByUserId(userId, DateTimeUtils.toDate(DateTimeUtils.getFirstDayOfWeek().getTime()));
        for (RecordEntity recordEntity : recordEntityList) {
            myWeekMileage += recordEntity.getMileage();
        }
        return myWeekMileage;
    }

    //本周积分
    public  double getMyWeekPoints(String userId)
    {
        // Points are summed in an int and widened to double on return; null points count as zero.
        int point = 0;

        List<RecordEntity> list = getOneWeekRecords(userId, DateTimeUtils.toDate(DateTimeUtils.getFirstDayOfWeek().getTime()));

        for (RecordEntity recordEntity : list) {
            point += recordEntity.getPoint() == null ? 0 : recordEntity.getPoint();
        }

        return point;
    }

    //获取用户当前的积分   通过数据库的积分总和计算
    public int getUserRecordPoints(String userId)
    {
        // Totals points over non-zero-mileage records only, counting null points as zero.
        int totalPoints = 0;
        List<RecordEntity> list = getAllRecordByUserId(userId);
        for (RecordEntity recordEntity : list)
        {
            totalPoints += recordEntity.getPoint() == null ? 0 : recordEntity.getPoint();
        }
        return totalPoints;
    }

    // 获取某一天的总里程
    public double getOneDayMileage(String userId, Date selectedDate) {

        double mileage = 0;

        // The date passes through DateTimeUtils.toDate before the one-day window is built, and the
        // day query drops OverSpeed records.
        List<RecordEntity> list = getOneDayRecords(userId, DateTimeUtils.toDate(selectedDate.getTime()));

        for (RecordEntity recordEntity : list) {
            mileage += recordEntity.getMileage();
        }

        return mileage;
    }

    //两个日期之间的跑步里程
    public double getMileageBetweenDates(String userId, Date startDate, Date endDate) {

        double mileage = 0;

        // Sums raw mileage over the inclusive range given by the caller.
        List<RecordEntity> list = getRecordsBetweenDates(userId, startDate, endDate);

        for (RecordEntity recordEntity : list) {
            mileage += recordEntity.getMileage();
        }

        return mileage;
    }

    //某月里程
    public double getOneMonthMileage(String userId, Date selectedDate) {

        double mileage = 0;

        // Gives the same sum as getOneMonthRecordsMileage, in stored mileage units.
        List<RecordEntity> list = getOneMonthRecords(userId, selectedDate);

        for (RecordEntity recordEntity : list) {
            mileage += recordEntity.getMileage();
        }
        return mileage ;
    }
    //某年里程，单位公里
    public double getOneYearMileage(String userId, Date selectedDate) {

        double mileage = 0;
        List<RecordEntity> list = getOneYearRecords(userId, selectedDate);
        for (RecordEntity recordEntity : list) {
            mileage += recordEntity.getMileage();
        }
        // Only this total is divided by 1000. Stored mileages 5200 and 3800 give 9000 / 1000 =
        // 9.0, while the month and day totals return the raw sum.
        return mileage / 1000.0;
    }

}
