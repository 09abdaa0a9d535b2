/*
 * Gives callers a WorkDao bound to one database and one identity scope, built from the config that
 * DaoMaster registered.
 */
package com.ixtafen.colorfit.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig workDaoConfig;

    private final WorkDao workDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the shared config and from other
        // sessions.
        workDaoConfig = daoConfigMap.get(WorkDao.class).clone();
        workDaoConfig.initIdentityScope(type);

        workDao = new WorkDao(workDaoConfig, this);

        registerDao(Work.class, workDao);
    }
    
    public WorkDao getWorkDao() {
        return workDao;
    }

}
