/*
 * Holds the backend base address, the request paths grouped by area, and the type and UserType
 * values that NetAdapter's builders inherit and reuse. Each full address is the base from
 * getServer() with a relative path appended.
 */
package com.briverix.doctor.http;

import com.briverix.doctor.App;

public class NetConfig {
    private static final String SERVER = "https://api.example/cat/";

    /**
     * type is 1 for every request that uses it. UserType is read from App.getUserType() once, when
     * the class initializes, so later changes there do not reach requests.
     */
    protected static final int type = 1;
    protected static final int UserType = App.getUserType();

    // the system property briverix.server points the app at another backend, e.g. the stand-in on this machine
    protected static String getServer() {
        // The briverix.server system property is read on every call, so setting it at runtime
        // redirects later URLs; when it is unset, SERVER is used.
        return System.getProperty("briverix.server", SERVER);
    }

    protected static String getUrl(String url) {
        // Plain concatenation: the base ends with a slash and the paths start without one, as in
        // "login/checkLogin".
        return getServer() + url;
    }

    //获取图片
    public static String getImageUrl(String path) {
        // Joins exactly like getUrl, but is public so callers outside this hierarchy can resolve
        // server-relative image paths.
        return getServer() + path;
    }

    //获取文件路径
    public static String getFileUrl(String path) {
        // Same joining as getImageUrl, for file paths.
        return getServer() + path;
    }

    /**
     * 用户相关
     */
    protected static class USER_URL {
        protected static final String LOGIN = "login/checkLogin";
        protected static final String GET_REGISTER_CODE = "register/sms_code";
        protected static final String REGISTER = "register/register";
        protected static final String GET_RESET_CODE = "reset/send_code";
        protected static final String RESET_PASSWORD = "reset/resetPassword";

        protected static final String GET_USER_INFO = "user/getUserInfo";
        protected static final String UPDATE_USER_INFO = "user/updateUserInfo";
        protected static final String UPDATE_USER_IMG = "user/updateUserImg";
        protected static final String UPDATE_LANGUAGE = "user/updateLanguage";


        /**
         * Despite its name, LOGOFF holds the index path, which USER.logoff posts to.
         */
        protected static final String LOGOFF = "index/index";
    }

    /**
     * 会员相关
     */
    protected static class MEMBERS_URL {
        protected static final String GET_LIST = "member/getList";
        protected static final String UPLOAD_INFO = "member/uploadInfo";
        protected static final String DELETE_INFO = "member/delByList";
        protected static final String UPDATE_USER_IMG = "member/updateImage";
    }

    protected static class INVITE_URL {
        protected static final String GET_COUNT = "memberApplyRecord/getCount";
        protected static final String GET_LIST = "memberApplyRecord/getList";
        protected static final String UPLOAD_INFO = "memberApplyRecord/uploadInfo";
        protected static final String PASS_OR_REGECT = "memberApplyRecord/passOrReject";
    }

    /**
     * 系统相关
     */
    protected static class SYSTEM_URL {
        protected static final String GET_APP_BY_TYPE = "appUpgrade/getList";
        protected static final String GET_BANNER_PAGE = "banner/getBannerPage";
    }

    /**
     * 数据相关
     */
    protected static class DATA_URL {
        /**
         * The HEART_ names hold the oxygen endpoints.
         */
        protected static final String GET_HEART_LIST = "oxygen/getListForMember";
        protected static final String HEART_UPLOAD = "oxygen/saveInfo";
        protected static final String GET_BP_LIST = "bPressure/getListForMember";
        protected static final String BP_UPLOAD = "bPressure/saveInfo";
        protected static final String GET_BG_LIST = "bsugar/getListForMember";
        protected static final String BG_UPLOAD = "bsugar/saveInfo";
    }
}
