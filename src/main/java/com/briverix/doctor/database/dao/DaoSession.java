/*
 * Builds one greenDAO session over an open SQLite database, with a DAO for each of four bean
 * tables: blood oxygen, blood pressure, blood sugar and member. The constructor clones each
 * table's shared DaoConfig and gives the clone its own identity scope. It then builds each DAO on
 * its config and registers the DAO under its entity class. Callers take the DAOs through the
 * getters, and clear empties the four caches.
 */
package com.briverix.doctor.database.dao;

import android.database.sqlite.SQLiteDatabase;

import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.bean.MemberBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each holds this session's identity scope, which clear empties.
     */
    private final DaoConfig bloodOxygenBeanDaoConfig;
    private final DaoConfig bloodPressureBeanDaoConfig;
    private final DaoConfig bloodSugarBeanDaoConfig;
    private final DaoConfig memberBeanDaoConfig;

    private final BloodOxygenBeanDao bloodOxygenBeanDao;
    private final BloodPressureBeanDao bloodPressureBeanDao;
    private final BloodSugarBeanDao bloodSugarBeanDao;
    private final MemberBeanDao memberBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up below private to this session, so the map's
        // shared config is left as it was. A missing map entry throws NullPointerException here.
        bloodOxygenBeanDaoConfig = daoConfigMap.get(BloodOxygenBeanDao.class).clone();
        bloodOxygenBeanDaoConfig.initIdentityScope(type);

        bloodPressureBeanDaoConfig = daoConfigMap.get(BloodPressureBeanDao.class).clone();
        bloodPressureBeanDaoConfig.initIdentityScope(type);

        bloodSugarBeanDaoConfig = daoConfigMap.get(BloodSugarBeanDao.class).clone();
        bloodSugarBeanDaoConfig.initIdentityScope(type);

        memberBeanDaoConfig = daoConfigMap.get(MemberBeanDao.class).clone();
        memberBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, since each DAO takes its config
        // when it is constructed.
        bloodOxygenBeanDao = new BloodOxygenBeanDao(bloodOxygenBeanDaoConfig, this);
        bloodPressureBeanDao = new BloodPressureBeanDao(bloodPressureBeanDaoConfig, this);
        bloodSugarBeanDao = new BloodSugarBeanDao(bloodSugarBeanDaoConfig, this);
        memberBeanDao = new MemberBeanDao(memberBeanDaoConfig, this);

        // Registration links each entity class to its DAO, so the inherited session calls that
        // take an entity or an entity class reach the right table.
        registerDao(BloodOxygenBean.class, bloodOxygenBeanDao);
        registerDao(BloodPressureBean.class, bloodPressureBeanDao);
        registerDao(BloodSugarBean.class, bloodSugarBeanDao);
        registerDao(MemberBean.class, memberBeanDao);
    }
    
    /**
     * Drops the cached entities of all four tables, so later loads read rows from the database
     * again.
     */
    public void clear() {
        bloodOxygenBeanDaoConfig.getIdentityScope().clear();
        bloodPressureBeanDaoConfig.getIdentityScope().clear();
        bloodSugarBeanDaoConfig.getIdentityScope().clear();
        memberBeanDaoConfig.getIdentityScope().clear();
    }

    public BloodOxygenBeanDao getBloodOxygenBeanDao() {
        return bloodOxygenBeanDao;
    }

    public BloodPressureBeanDao getBloodPressureBeanDao() {
        return bloodPressureBeanDao;
    }

    public BloodSugarBeanDao getBloodSugarBeanDao() {
        return bloodSugarBeanDao;
    }

    public MemberBeanDao getMemberBeanDao() {
        return memberBeanDao;
    }

}
