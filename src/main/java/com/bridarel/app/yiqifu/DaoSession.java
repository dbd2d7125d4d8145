/*
 * Gives one session over the database with its own LocalDataDao, built from a copy of the master's
 * config so each session keeps a separate identity scope.
 */
package com.bridarel.app.yiqifu;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig localDataDaoConfig;

    private final LocalDataDao localDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is its own; the lookup needs
        // LocalDataDao registered in DaoMaster, or get returns null and this throws.
        localDataDaoConfig = daoConfigMap.get(LocalDataDao.class).clone();
        localDataDaoConfig.initIdentityScope(type);

        localDataDao = new LocalDataDao(localDataDaoConfig, this);

        registerDao(LocalData.class, localDataDao);
    }
    
    public void clear() {
        // Empties only the cached entities of this session; rows in the database are untouched.
        localDataDaoConfig.getIdentityScope().clear();
    }

    public LocalDataDao getLocalDataDao() {
        return localDataDao;
    }

}
