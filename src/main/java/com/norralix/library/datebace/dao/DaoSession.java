/*
 * greenDAO session that owns the single BleDebug DAO; the DAO is built from the shared config map
 * and registered so the session can route BleDebug entities to it.
 */
package com.norralix.library.datebace.dao;

import android.database.sqlite.SQLiteDatabase;

import com.norralix.library.datebace.model.BleDebug;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bleDebugDaoConfig;

    private final BleDebugDao bleDebugDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope set up next is not
        // shared with other sessions that use the same map.
        bleDebugDaoConfig = daoConfigMap.get(BleDebugDao.class).clone();
        bleDebugDaoConfig.initIdentityScope(type);

        bleDebugDao = new BleDebugDao(bleDebugDaoConfig, this);
        registerDao(BleDebug.class, bleDebugDao);
    }

    public void clear() {
        bleDebugDaoConfig.getIdentityScope().clear();
    }

    public BleDebugDao getBleDebugDao() {
        return bleDebugDao;
    }

}
