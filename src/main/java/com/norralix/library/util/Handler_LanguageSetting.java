/*
 * Singleton holding the app's chosen language, "zh" or "en", under one key in the default
 * SharedPreferences. init must run before get returns non-null. getLanguage falls back to the
 * system locale when nothing is stored, and refreshLanguage pushes the result into the default
 * Locale and the application Resources.
 */
package com.norralix.library.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 应用语言设置(中文 "zh" / 英文 "en"),保存在 SharedPreferences 中<br>
 * 没有设置过时跟随系统语言
 */
public class Handler_LanguageSetting {

    private static final String KEY_LANGUAGE = "language_setting";

    private static Handler_LanguageSetting instance;

    private Context context;

    private Handler_LanguageSetting(Context context) {
        // Keeps the application context, so the singleton does not hold on to whichever activity
        // was passed in.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new Handler_LanguageSetting(context);
    }

    public static Handler_LanguageSetting get() {
        return instance;
    }

    /**
     * 当前语言 "zh" 或 "en"
     */
    public String getLanguage() {
        String language = Handler_SharedPreferences.getValueByName(context, KEY_LANGUAGE, "");
        if (Handler_Text.isBlank(language)) {
            // Any system language other than Chinese maps to "en".
            language = Locale.getDefault().getLanguage().equals("zh") ? "zh" : "en";
        }
        return language;
    }

    /**
     * 语言与当前不同时保存新的语言
     */
    public void checkSysChanged(String language) {
        // Compares with the stored raw value rather than getLanguage, so a first call with the
        // system's language still writes it.
        if (!language.equals(Handler_SharedPreferences.getValueByName(context, KEY_LANGUAGE, ""))) {
            Handler_SharedPreferences.writeSharedPreferences(context, KEY_LANGUAGE, language);
        }
    }

    /**
     * 把保存的语言应用到应用的资源上
     */
    @SuppressWarnings("deprecation")
    public void refreshLanguage() {
        Locale locale = getLanguage().equals("zh") ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
        // This also changes the JVM-wide default locale that later formatting uses.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
