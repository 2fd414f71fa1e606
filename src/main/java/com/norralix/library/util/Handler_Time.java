/*
 * Wraps one mutable Calendar, built from the current time, a millisecond timestamp or a
 * "yyyy-MM-dd" string, and exposes its fields and zero-padded text forms. The getters read the
 * calendar live, so changes made through set, or through the Calendar returned by getCalendar,
 * show up in every later call. All padding goes through Handler_Text.addPrefixZero.
 */
package com.norralix.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间 工具类,包装一个 Calendar
 */
public class Handler_Time {

    private Calendar calendar;

    private Handler_Time(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * 当前时间
     */
    public static Handler_Time getInstance() {
        return new Handler_Time(Calendar.getInstance());
    }

    /**
     * @param timeInMillis 时间戳(毫秒)
     */
    public static Handler_Time getInstance(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        // Fields are read in the default time zone, so the same timestamp can give a different day
        // in another zone.
        calendar.setTimeInMillis(timeInMillis);
        return new Handler_Time(calendar);
    }

    /**
     * @param date 日期 "yyyy-MM-dd",无法解析时为当前时间
     */
    public static Handler_Time getInstance(String date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            try {
                // Locale.US keeps parsing independent of the default locale, which
                // Handler_LanguageSetting may change; the parsed date sets the time of day to
                // midnight.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            } catch (ParseException e) {
            }
        }
        return new Handler_Time(calendar);
    }

    /**
     * 根据生日计算周岁
     */
    public static int getAge(Calendar birthday) {
        Calendar now = Calendar.getInstance();
        // Starts from the year difference and subtracts one if this year's birthday is still
        // ahead; for example, a birthday on the 15th and today being the 14th of the same month
        // gives one year less.
        int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // 今年的生日还没到
        if (now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 月份从1开始
     */
    public int getMonth() {
        // Calendar.MONTH counts January as 0.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 两位的小时,如 "08"
     */
    public String getHourStr() {
        return Handler_Text.addPrefixZero(getHour());
    }

    /**
     * 两位的分钟,如 "05"
     */
    public String getMinuteStr() {
        return Handler_Text.addPrefixZero(getMinute());
    }

    /**
     * "yyyy-MM"
     */
    public String getYYYYMM() {
        // The year itself is not padded.
        return getYear() + "-" + Handler_Text.addPrefixZero(getMonth());
    }

    /**
     * "yyyy-MM-dd"
     */
    public String getYYYYMMDD() {
        return getYYYYMM() + "-" + Handler_Text.addPrefixZero(getDay());
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public Calendar getCalendar() {
        // Returns the wrapped instance itself, so changes to it affect this object.
        return calendar;
    }

    /**
     * 设置某个字段,如 set(Calendar.YEAR, 2000)
     */
    public void set(int field, int value) {
        // Sets the field on the shared calendar; the other fields are recomputed on the next get.
        calendar.set(field, value);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    @Override
    public String toString() {
        return getYYYYMMDD() + " " + getHourStr() + ":" + getMinuteStr() + ":"
                + Handler_Text.addPrefixZero(calendar.get(Calendar.SECOND));
    }
}
