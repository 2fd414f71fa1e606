/*
 * Keeps the logged-in user in a static field and mirrors it as JSON in SharedPreferences under one
 * key. init restores it and treats a blank stored string as logged out. saveUser updates both
 * copies. logout blanks the key, drops the current member and deletes all local members.
 */
package com.briverix.doctor.config;

import com.alibaba.fastjson.JSON;
import com.briverix.doctor.App;
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.database.MemberHelper;
import com.norralix.library.util.Handler_SharedPreferences;
import com.norralix.library.util.Handler_Text;

/**
 * 登录用户,以 JSON 保存在 SharedPreferences 中,重启后仍保持登录
 */
public class UserInfoConfig {
    private static final String KEY = "user_info";

    /**
     * 当前登录用户,null 为未登录
     */
    public static UserInfoBean userInfo;

    /**
     * 读取保存的用户
     */
    public static void init() {
        String json = Handler_SharedPreferences.getValueByName(App.getInstance(), KEY, "");
        // Both the missing-key default and the value logout writes are blank, so either one reads
        // back as logged out.
        userInfo = Handler_Text.isBlank(json) ? null : JSON.parseObject(json, UserInfoBean.class);
    }

    public static void saveUser(UserInfoBean bean) {
        userInfo = bean;
        Handler_SharedPreferences.writeSharedPreferences(App.getInstance(), KEY, JSON.toJSONString(bean));
    }

    /**
     * 退出登录:清除保存的用户和本地会员,下一个登录的账号重新从服务器取会员
     */
    public static void logout() {
        userInfo = null;
        Handler_SharedPreferences.writeSharedPreferences(App.getInstance(), KEY, "");
        // The current member belongs to the list deleted below, so it is dropped along with it.
        MemberConfig.bean = null;
        MemberHelper.deleteAll();
    }
}
