/*
 * Sets up process-wide state at startup: MultiDex is installed first, then onCreate records the
 * instance, initializes FIR, Yuki.Ext, language settings, ConfigLoader and WeiXinHelp, and sets
 * debug flags. It then reads the GUIDANCE manifest meta-data into the static appType, which
 * getUserType turns into a numeric code read by classes such as MyMembersAdapter, so these static
 * getters depend on onCreate having run.
 */
package com.briverix.doctor;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.briverix.doctor.config.ConfigLoader;
import com.briverix.doctor.share.WeiXinHelp;
import com.briverix.doctor.ui.fragment.DetectFragment;
import com.norralix.library.Yuki;
import com.norralix.library.util.Handler_LanguageSetting;

import im.fir.sdk.FIR;

public class App extends Application {

    public static final int FAMILY = 3;
    public static final int CAT = 4;
    public static final int MERCHANT = 5;

    private static App mApplication;

    public static String appType;

    public static DetectFragment detectFragment;

    /**
     * MultiDex is installed as the base context is attached, before any other class is loaded, so
     * classes in secondary dex files can load.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mApplication is static, so this sets the shared singleton; getInstance returns null
        // before onCreate.
        this.mApplication = this;

        FIR.init(this);
        Yuki.Ext.init(this);
        Handler_LanguageSetting.init(this);
        Handler_LanguageSetting.get().refreshLanguage();

        ConfigLoader.initConfig();

        WeiXinHelp.init(this);

        // Logger and database debug follow BuildConfig.LOG_DEBUG, but Bluetooth debug below is
        // enabled in every build.
        Yuki.Ext.getLogger().setDebug(BuildConfig.LOG_DEBUG);
        Yuki.Ext.setDatabaseDebug(BuildConfig.LOG_DEBUG);
        Yuki.Ext.getBluetooth().enableDebug();

        PackageManager packageManager = this.getPackageManager();

        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);

            // Bundle.getString returns null when the GUIDANCE key is absent, leaving appType null.
            appType = appInfo.metaData.getString("GUIDANCE");
        } catch (PackageManager.NameNotFoundException e) {
            Yuki.Ext.getLogger().e(e);
        }
    }

    public static App getInstance() {
        return mApplication;
    }

    public static String getAppType() {
        return appType;
    }

    /**
     * Maps appType to a code, e.g. "family" gives FAMILY (3), "caremax" 1, "familycare" 0 and any
     * other string -1; a switch on a null String throws NullPointerException, so appType must be
     * set before this is called.
     */
    public static int getUserType() {
        int userType = -1;

        switch (appType) {
            case "caremax":
                userType = 1;
                break;
            case "family":
                userType = FAMILY;
                break;
            case "cat":
                userType = CAT;
                break;
            case "merchant":
                userType = MERCHANT;
                break;
            case "familycare":
                userType = 0;
                break;
            default:
                userType = -1;
        }

        return userType;
    }
}
