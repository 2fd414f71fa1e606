/*
 * Restores the saved login user first, then makes the first stored member the current one.
 */
package com.briverix.doctor.config;

/**
 * 应用启动时加载配置
 */
public class ConfigLoader {

    public static void initConfig() {
        UserInfoConfig.init();
        MemberConfig.init();
    }
}
