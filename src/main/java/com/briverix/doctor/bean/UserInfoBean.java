/*
 * Holds the logged-in user's profile and session token as public fields, which fastjson writes and
 * reads when UserInfoConfig saves and restores the user. newInstance supplies sign-up defaults and
 * takes the language from the current locale setting.
 */
package com.briverix.doctor.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.norralix.library.util.Handler_LanguageSetting;
import com.norralix.library.util.Handler_Time;

/**
 * 登录用户信息;无参构造的字段保持 0/null
 */
public class UserInfoBean
{
    public long   id;
    public String token;
    // 登录名 "区号-手机号"
    public String loginName;
    public String nickName;
    // 出生日期 yyyy-MM-dd
    public String age;
    public String headImageUrl;
    // 0 女, 1 男
    public int    sex;
    public int    height;
    public int    weight;
    // 0 中文, 1 英文
    public int    language;

    /**
     * 注册时的默认资料,身高体重在选择器的范围内
     */
    public static UserInfoBean newInstance()
    {
        UserInfoBean bean = new UserInfoBean();
        bean.sex = 1;
        bean.height = 170;
        bean.weight = 60;
        // Any language setting other than "zh" is stored as 1.
        bean.language = Handler_LanguageSetting.get().getLanguage().equals( "zh" ) ? 0 : 1;
        return bean;
    }

    /**
     * 根据出生日期计算年龄
     */
    @JSONField( serialize = false )
    public int getAgeInteger()
    {
        // Kept out of JSON so that the computed age is not saved alongside the birth date.
        return Handler_Time.getAge( Handler_Time.getInstance( age ).getCalendar() );
    }
}
