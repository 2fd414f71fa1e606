/*
 * Opens the application's SQLite database on first use and hands out one shared DaoSession, so
 * every helper's DAOs work on the same writable connection.
 */
package com.briverix.doctor.database;

import com.briverix.doctor.App;
import com.briverix.doctor.database.dao.DaoMaster;
import com.briverix.doctor.database.dao.DaoSession;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * 应用数据库,首次使用时打开
 */
public class DbHelper {
    private static final String DB_NAME = "doctor.db";

    private static DaoSession daoSession;

    /**
     * 不使用实体缓存:服务里有直接执行的 SQL 更新,每次查询都要读到库里的最新值
     */
    public static synchronized DaoSession getDaoSession() {
        // The synchronized method plus this null check means the database is opened once, even
        // when several threads ask at the same moment.
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(App.getInstance(), DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession(IdentityScopeType.None);
        }
        return daoSession;
    }
}
