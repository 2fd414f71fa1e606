/*
 * Static helpers that read device and app information from a Context. Each method catches its
 * failure and returns a fallback instead: false, 0, an empty string or null.
 */
package com.norralix.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.norralix.library.Yuki;

/**
 * 系统操作 工具类
 *
 */
public class Handler_System {

    /**
     * 判断模拟器
     */
    public static boolean isEmulator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // && binds tighter than ||, so this is true when the device id matches the fixed
            // value, or when the model is "sdk" or "google_sdk".
            return imei != null && imei.equals("000000000000000") || Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
        }
        return false;
    }

    /**
     * 获取当前应用版本号
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flags are 0, so no optional package information is requested.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Stays 0 when the package is not found.
        return versionCode;
    }

    /**
     * 获取当前应用版本名(字符)
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Stays "" when the package is not found.
        return versionName;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        // Left null if reading the name throws.
        String packageName = null;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
        }
        return packageName;
    }
}
