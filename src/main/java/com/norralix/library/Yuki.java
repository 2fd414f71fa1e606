/*
 * Holds process-wide library objects in static fields of the nested Ext class and hands them out
 * through static getters. Ext.init must run first with the Application, because until then every
 * getter returns null.
 */
package com.norralix.library;

import android.app.Application;
import android.support.annotation.NonNull;

import com.norralix.library.bluetooth.FastBluetooth;
import com.norralix.library.log.Logger;
import com.norralix.library.permissions.FastPermissions;
import com.norralix.library.util.Handler_Toast;

import de.greenrobot.dao.query.QueryBuilder;

public class Yuki{
    private Yuki(){}

    public static class Ext {
        private static Application application;
        private static Logger logger;
        private static FastBluetooth fastBluetooth;
        private static FastPermissions fastPermissions;

        public static void init(@NonNull Application app) {
            // The null check lets init run only once, so the first Application passed wins and
            // later calls change nothing.
            if (application == null){
                application = app;
                logger = Logger.getLogger("");
                fastPermissions = FastPermissions.getInstance();
                //init the fast bluetooth instance
                fastBluetooth = FastBluetooth.getFastBluetooth().init(app);
                // Lack of support is only logged and init continues, so callers still get a
                // non-null instance.
                if (!fastBluetooth.isBluetoothSupported()) {
                    Ext.getLogger().e("\u5fa1\u4e3b\u4eba\u69d8\uff0c\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u84dd\u72594.0\u54e6 \u3012_\u3012 ");
                }
                Handler_Toast.init(app);
            }
        }

        public static Application getApplication(){
            return application;
        }

        public static Logger getLogger(){
            return logger;
        }

        public static FastBluetooth getBluetooth(){
            return  fastBluetooth;
        }

        public static FastPermissions getPermissions(){
            return  fastPermissions;
        }


        /**
         * Sets both QueryBuilder logging flags together; they are static, so the choice covers
         * every query in the process and does not depend on init.
         */
        public static void setDatabaseDebug(boolean debug){
            QueryBuilder.LOG_SQL = debug;
            QueryBuilder.LOG_VALUES = debug;
        }

    }
}
