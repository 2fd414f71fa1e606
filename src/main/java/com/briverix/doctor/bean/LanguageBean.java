/*
 * Splits one login_language entry at "|" into a country name and a phone prefix; getInstance
 * builds the default from the first entry in the array.
 */
package com.briverix.doctor.bean;

import android.content.Context;

import com.briverix.doctor.R;

import java.io.Serializable;

/**
 * 国家/地区及手机区号,由 R.array.login_language 的一项 "国家|区号" 解析而来,例如 "中国|+86"
 */
public class LanguageBean implements Serializable
{
    // 国家/地区名称
    public String country;
    // 手机区号
    public String prefix;

    public LanguageBean( String entry )
    {
        // The pipe is escaped because split takes a regex. An entry without "|" keeps the whole
        // text as country and gets an empty prefix.
        String[] data = entry.split( "\\|" );
        country = data[0];
        prefix = data.length > 1 ? data[1] : "";
    }

    /**
     * 默认地区:login_language 的第一项
     */
    public static LanguageBean getInstance( Context context )
    {
        return new LanguageBean( context.getResources().getStringArray( R.array.login_language )[0] );
    }
}
