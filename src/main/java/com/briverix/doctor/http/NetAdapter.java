/*
 * Builds JSON requests for the backend without sending them. Each method fills a HashMap of
 * parameters and passes it, with the full URL from getUrl and a text label, to
 * Handler_Http.getJsonRequest. Each nested class extends the matching path holder in NetConfig, so
 * the path constants and the shared type and UserType values are reachable by name. Most methods
 * read the logged-in session from UserInfoConfig.userInfo and fail if it is null; login,
 * registration, password reset, updateUserInfo and getAPPByType do not. The three data queries
 * also read MemberConfig.bean.
 */
package com.briverix.doctor.http;

import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.bean.MemberBean;
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.config.UserInfoConfig;
import com.briverix.doctor.database.MemberHelper;
import com.briverix.doctor.util.BitmapUtil;
import com.squareup.okhttp.Request;
import com.norralix.library.http.Handler_Http;
import com.norralix.library.util.Handler_LanguageSetting;
import com.norralix.library.util.Handler_Md5;
import com.norralix.library.util.Handler_Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetAdapter extends NetConfig{
    //用户信息修改相关
    public static class USER extends USER_URL{
        /**
         * The five methods from here to resetPassword identify the account by loginName, built as
         * prefix, hyphen, phone: prefix "86" and phone "5551234" give "86-5551234". None of them
         * read the session.
         */
        public static Request login(String mobile_prefix,String phone,String password){
            HashMap<String, Object> params = new HashMap<>();
            params.put("loginName",mobile_prefix + "-" + phone );
            // Handler_Md5.getMD5String receives the loginName together with the raw password, and
            // only its result goes into the map, never the password itself.
            params.put("password", Handler_Md5.getMD5String(mobile_prefix + "-" + phone,password));
            // langType is 0 when the device language setting is exactly "zh" and 1 for any other
            // language; the session methods further down send a stored language value instead.
            params.put("langType",Handler_LanguageSetting.get().getLanguage().equals("zh") ? 0 : 1);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(NetConfig.USER_URL.LOGIN), "登录", params);
        }

        /**
         * Asks for a registration code for loginName; its value is later sent back as code by
         * register.
         */
        public static Request getRegisterCode(String mobile_prefix,String phone){
            HashMap<String, Object> params = new HashMap<>();
            params.put("loginName",mobile_prefix + "-" + phone);
            params.put("langType",Handler_LanguageSetting.get().getLanguage().equals("zh") ? 0 : 1);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(NetConfig.USER_URL.GET_REGISTER_CODE), "获取验注册证码", params);
        }

        /**
         * password and code go into the map exactly as the caller passes them.
         */
        public static Request register(String mobile_prefix,String phone,String password,String code){
            HashMap<String, Object> params = new HashMap<>();
            params.put("loginName",mobile_prefix + "-" + phone);
            params.put("password",password);
            params.put("code",code);
            params.put("langType",Handler_LanguageSetting.get().getLanguage().equals("zh") ? 0 : 1);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(NetConfig.USER_URL.REGISTER), "注册", params);
        }

        /**
         * Same parameters as getRegisterCode, sent to the reset-code path; the code it yields is
         * the one resetPassword sends.
         */
        public static Request getResetCode(String mobile_prefix,String phone){
            HashMap<String, Object> params = new HashMap<>();
            params.put("loginName",mobile_prefix + "-" + phone);
            params.put("langType",Handler_LanguageSetting.get().getLanguage().equals("zh") ? 0 : 1);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(NetConfig.USER_URL.GET_RESET_CODE), "获修改密码取验证码", params);
        }

        public static Request resetPassword(String mobile_prefix,String phone,String code,String password) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("loginName",mobile_prefix + "-" + phone);
            params.put("code",code);
            params.put("password",password);
            params.put("langType",Handler_LanguageSetting.get().getLanguage().equals("zh") ? 0 : 1);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(NetConfig.USER_URL.RESET_PASSWORD), "重置密码", params);
        }

        /**
         * The account is identified only by the session id and token from userInfo.
         */
        public static Request getUserInfo(String phone){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(NetConfig.USER_URL.GET_USER_INFO), "获取用户信息", params);
        }

        /**
         * Every value but UserType and type comes from bean, so the bean must carry the current
         * token; bean.id goes out under both id and userId.
         */
        public static Request updateUserInfo(UserInfoBean bean){
            HashMap<String, Object> params = new HashMap<>();
            params.put("id",bean.id);
            params.put("userId",bean.id);
            params.put("token",bean.token);
            params.put("langType",bean.language);
            params.put("loginName",bean.loginName);
            params.put("nickName",bean.nickName);
            params.put("age",bean.age);
            params.put("weight",bean.weight);
            params.put("height",bean.height);
            params.put("sex",bean.sex);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(NetConfig.USER_URL.UPDATE_USER_INFO), "更新用户信息", params);
        }

        /**
         * BitmapUtil.getImageStr reads the file at filepath while the map is built, on the
         * caller's thread, and its string is sent under imgurl_base64.
         */
        public static Request updateUserImg(String filepath){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("imgurl_base64",BitmapUtil.getImageStr(filepath));
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(NetConfig.USER_URL.UPDATE_USER_IMG), "更新用户头像", params);
        }

        /**
         * The new language goes out under both langType and language. userInfo.language is not
         * touched here, so later requests keep the old value until it is updated elsewhere.
         */
        public static Request updateLanguage(int language) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("id",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",language);
            params.put("language",language);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(NetConfig.USER_URL.UPDATE_LANGUAGE), "修改语言", params);
        }
        /**
         * Posts the usual session fields to the LOGOFF path; nothing in userInfo is cleared here.
         */
        public static Request logoff() {
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("id",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(NetConfig.USER_URL.LOGOFF), "挤下线", params);
        }
    }

    //会员操作相关
    public static class MEMBERS extends MEMBERS_URL{
        /**
         * Fetches the session user's members; no filter or paging parameters are sent.
         */
        public static Request getList (){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(NetConfig.MEMBERS_URL.GET_LIST), "获取会员", params);
        }
        public static Request uploadInfo (){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("userType",UserType);
            // MemberHelper.getUploadList() runs while the map is built, so the request carries the
            // members it returns at that moment.
            params.put("jsonData", MemberHelper.getUploadList());
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(MEMBERS_URL.UPLOAD_INFO), "上传会员", params);
        }
        /**
         * Like updateUserImg but tied to memberNumber and sent to the member image path; the file
         * is read during the build.
         */
        public static Request updateMembersImg (String  memberNumber,String filepath){
            HashMap<String, Object> params = new HashMap<>();
            params.put("memberNumber",memberNumber);
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("imgurl_base64",BitmapUtil.getImageStr(filepath));
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(MEMBERS_URL.UPDATE_USER_IMG), "更新会员头像", params);
        }

        /**
         * Only member numbers are sent. They are copied in list order into an array, joined by
         * Handler_Text.join into one string under attribute, and that one-entry map becomes
         * jsonData. data must not be null; an empty list joins an empty array.
         */
        public static Request delByList(List<MemberBean> data){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("userType",UserType);
            String[] strings = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                strings[i] = data.get(i).getMemberNumber();
            }
            HashMap<String,String> lists = new HashMap<>();
            lists.put("attribute",Handler_Text.join(strings));
            params.put("jsonData", lists);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(NetConfig.MEMBERS_URL.DELETE_INFO), "删除会员", params);
        }
    }

    //邀请好友
    public static class INVITE extends INVITE_URL{
        /**
         * Same parameters as getList: the session id fills userId, id and recipentId, and isPass
         * is 0, a value that neither branch of passOrReject sends.
         */
        public  static Request getCount(){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("id",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("userType",UserType);
            params.put("recipentId",UserInfoConfig.userInfo.id);
            params.put("isPass",0);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(INVITE_URL.GET_COUNT), "未通过条数", params);
        }
        public static Request getList(){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("id",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("userType",UserType);
            params.put("recipentId",UserInfoConfig.userInfo.id);
            params.put("isPass",0);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(INVITE_URL.GET_LIST), "获取列表", params);
        }
        /**
         * jsonData is a list holding one map, {inviteCode: code}, not the bare code.
         */
        public static Request uploadInfo(String code){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("id",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("userType",UserType);
            params.put("langType",UserInfoConfig.userInfo.language);
            HashMap<String,String> maps = new HashMap<>();
            maps.put("inviteCode",code);
            List<HashMap> list = new ArrayList<>();
            list.add(maps);
            params.put("jsonData",list);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(INVITE_URL.UPLOAD_INFO), "邀请好友", params);
        }
        /**
         * isPass is 1 when accepting and -1 when rejecting.
         */
        public static Request passOrReject(long id,boolean isPass){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("id",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("userType",UserType);
            params.put("langType",UserInfoConfig.userInfo.language);
            // This second put of id replaces the session id put above, since a HashMap keeps the
            // last value; the request's id is the record id argument, while userId still carries
            // the user.
            params.put("id",id);
            params.put("isPass",isPass ? 1 : -1);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(INVITE_URL.PASS_OR_REGECT), "同意/拒绝", params);
        }
    }
    //系统信息获取
    public static class SYSTEM extends SYSTEM_URL{
        /**
         * Reads no session, so it works before login; the only parameter is type, fixed at 1 here.
         */
        public  static Request getAPPByType(){
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 1);
            return Handler_Http.getJsonRequest(getUrl(SYSTEM_URL.GET_APP_BY_TYPE), "获取app版本", params);
        }
        /**
         * isShow is fixed at 1, and pageIndex, pageSize and positionType are sent unchanged, so
         * where page numbering starts is up to the server.
         */
        public  static Request getBannerPage(int pageIndex,int pageSize,int positionType){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("id",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("userType",UserType);
            params.put("isShow",1);
            params.put("pageIndex",pageIndex);
            params.put("pageSize",pageSize);
            params.put("positionType",positionType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(SYSTEM_URL.GET_BANNER_PAGE), "获取首页轮播", params);
        }
    }

    //查询
    public static class DATA extends DATA_URL{
        /**
         * Queries oxygen readings for MemberConfig.bean between start and end, sent as the strings
         * given. bean must be set, or the getMemberNumber call throws. The path constant is
         * GET_HEART_LIST, which holds the oxygen list path.
         */
        public  static Request getOxygenList(String start,String end){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("id",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("start_time",start);
            params.put("end_time",end);
            params.put("userType",UserType);
            params.put("memberNumber",MemberConfig.bean.getMemberNumber());
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(DATA_URL.GET_HEART_LIST), "获取血氧数据", params);
        }
        /**
         * The upload methods send the list object itself as jsonData, along with the session
         * fields but no id or memberNumber key.
         */
        public static Request setOxygenList(List<BloodOxygenBean> list){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("jsonData",list);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(DATA_URL.HEART_UPLOAD), "上传血氧数据", params);
        }

        /**
         * Same shape as getOxygenList, using the blood pressure list path; MemberConfig.bean must
         * be set.
         */
        public  static Request getPressureList(String start,String end){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("id",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("start_time",start);
            params.put("end_time",end);
            params.put("userType",UserType);
            params.put("memberNumber",MemberConfig.bean.getMemberNumber());
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(DATA_URL.GET_BP_LIST), "获取血压数据", params);
        }
        /**
         * Same shape as setOxygenList, posting to the blood pressure save path.
         */
        public static Request setPressureList(List<BloodPressureBean> list){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("jsonData",list);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(DATA_URL.BP_UPLOAD), "上传血压数据", params);
        }

        /**
         * Same shape as getOxygenList, using the blood sugar list path; MemberConfig.bean must be
         * set.
         */
        public  static Request getSugarList(String start,String end){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("id",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("start_time",start);
            params.put("end_time",end);
            params.put("userType",UserType);
            params.put("memberNumber",MemberConfig.bean.getMemberNumber());
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(DATA_URL.GET_BG_LIST), "获取血糖数据", params);
        }
        /**
         * Same shape as setOxygenList, posting to the blood sugar save path.
         */
        public static Request setSugarList(List<BloodSugarBean> list){
            HashMap<String, Object> params = new HashMap<>();
            params.put("userId",UserInfoConfig.userInfo.id);
            params.put("token",UserInfoConfig.userInfo.token);
            params.put("langType",UserInfoConfig.userInfo.language);
            params.put("jsonData",list);
            params.put("userType",UserType);
            params.put("type", type);
            return Handler_Http.getJsonRequest(getUrl(DATA_URL.BG_UPLOAD), "上传血糖数据", params);
        }
    }
}
