/*
 * Keeps one-shot flags in SharedPreferences: isGuide reads a key that defaults to true and writes
 * false after a true read, so later calls return false until the key is set back to true.
 */
package com.briverix.doctor.config;

import com.briverix.doctor.App;
import com.norralix.library.util.Handler_SharedPreferences;

public class Constants {

    /**
     * 引导是否待显示:首次使用或在设置中重新打开引导后返回 true,只返回一次
     *
     * @param key 引导的标记名,如 "guide_data"
     */
    public static boolean isGuide(String key) {
        boolean guide = Handler_SharedPreferences.getValueByName(App.getInstance(), key, true);
        if (guide) {
            Handler_SharedPreferences.writeSharedPreferences(App.getInstance(), key, false);
        }
        return guide;
    }
}
