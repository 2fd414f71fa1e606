/*
 * Opens the library's database on first use and shares it through static fields. init must run
 * first, because getDaoMaster opens the database with the saved context; later getDaoSession calls
 * return the same session.
 */
package com.norralix.library.datebace;

import android.content.Context;

import com.norralix.library.datebace.dao.DaoMaster;
import com.norralix.library.datebace.dao.DaoSession;

/**
 * 库自己的数据库（蓝牙调试日志），首次 getDaoSession 时才打开
 */
public class DbCore {
    private static final String DB_NAME = "norralix_library.db";

    private static Context mContext;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    public static void init(Context context) {
        // The application context is kept so the static field does not hold an activity.
        mContext = context.getApplicationContext();
    }

    private static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(mContext, DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }
}
