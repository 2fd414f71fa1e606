/*
 * Reads and writes single values in the app's default SharedPreferences, picking the boolean or
 * string accessor from the runtime type of the default or of the value.
 */
package com.norralix.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 工具类,支持 String 和 boolean
 */
public class Handler_SharedPreferences {

    /**
     * 按默认值的类型读取,没有保存过时返回默认值
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValueByName(Context context, String name, T defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(name, (Boolean) defaultValue));
        }
        // Any non-Boolean default, null included, takes the string path; a default of another
        // type, such as an Integer, throws ClassCastException.
        return (T) sp.getString(name, (String) defaultValue);
    }

    public static void writeSharedPreferences(Context context, String name, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else {
            // Other types are stored as text, so 5 is saved as "5"; apply writes to disk
            // asynchronously.
            editor.putString(name, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }
}
