/*
 * Registers the app id with the WeChat SDK. Each call of init creates a new API object, registers
 * APP_ID on it and keeps no reference to it.
 */
package com.briverix.doctor.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台
 */
public class WeiXinHelp {
    /**
     * 微信开放平台分配给本应用的 AppID
     */
    public static final String APP_ID = "wx0000000000000000";

    /**
     * 将应用注册到微信
     */
    public static void init(Context context) {
        WXAPIFactory.createWXAPI(context, APP_ID, true).registerApp(APP_ID);
    }
}
