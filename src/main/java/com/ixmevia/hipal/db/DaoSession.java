/*
 * Opens a session holding one RecordEntityDao and one TrackEntityDao. Each gets its own copy of
 * the master's DaoConfig, so identity scopes belong to the session.
 */
package com.ixmevia.hipal.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recordEntityDaoConfig;
    private final DaoConfig trackEntityDaoConfig;

    private final RecordEntityDao recordEntityDao;
    private final TrackEntityDao trackEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope off the shared config. A class missing from
        // the map gives null, and the clone call then throws.
        recordEntityDaoConfig = daoConfigMap.get(RecordEntityDao.class).clone();
        recordEntityDaoConfig.initIdentityScope(type);

        trackEntityDaoConfig = daoConfigMap.get(TrackEntityDao.class).clone();
        trackEntityDaoConfig.initIdentityScope(type);

        recordEntityDao = new RecordEntityDao(recordEntityDaoConfig, this);
        trackEntityDao = new TrackEntityDao(trackEntityDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic insert, load and delete calls
        // can find it.
        registerDao(RecordEntity.class, recordEntityDao);
        registerDao(TrackEntity.class, trackEntityDao);
    }

    public RecordEntityDao getRecordEntityDao() {
        return recordEntityDao;
    }

    public TrackEntityDao getTrackEntityDao() {
        return trackEntityDao;
    }

}
