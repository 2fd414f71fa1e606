/*
 * Lazily builds one BleDebugService over the BleDebug DAO from DbCore's session and returns the
 * same instance on later calls.
 */
package com.norralix.library.datebace;

import com.norralix.library.datebace.dao.BleDebugDao;
import com.norralix.library.datebace.service.BleDebugService;

public class DbUtil {
    private static BleDebugService bleDebugService;


    private static BleDebugDao getBleDebugDao() {
        return DbCore.getDaoSession().getBleDebugDao();
    }


    public static BleDebugService getBleDebugService() {
        if (bleDebugService == null) {
            bleDebugService = new BleDebugService(getBleDebugDao());
        }
        return bleDebugService;
    }
}
