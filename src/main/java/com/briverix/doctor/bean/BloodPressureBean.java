/*
 * Holds one blood-pressure reading for a member, with its grade in flag and date fields derived
 * from its timestamp. The three-int constructor records a new measurement for MemberConfig.bean
 * and grades it. getState and getState_ turn flag into string resource ids, and getDateTime
 * formats the stored time. Time is kept in seconds: the constructor divides by 1000, while setTime
 * and getDateTime multiply by 1000 before calling Handler_Time. compareTo orders readings by time.
 */
package com.briverix.doctor.bean;

import android.support.annotation.NonNull;

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.config.DeviceConfig;
import com.briverix.doctor.config.MemberConfig;
import com.norralix.library.util.Handler_Time;

import java.io.Serializable;

public class BloodPressureBean implements Comparable< BloodPressureBean >, Serializable
{
    private Long    id;
    // 设备名称
    private String  deviceName;
    // 会员编号
    private String  memberNumber;
    // 时间戳,精度S
    private Long    time;
    // 收缩压(高压),mmHg
    private Integer systolicPressure;
    // 舒张压(低压),mmHg
    private Integer diastolicPressure;
    // 心率
    private Integer heartRate;
    // 状态标记,( -1 无效, 0 低血压, 1 理想, 2 正常, 3 正常高值, 4 轻度, 5 中度, 6 重度高血压 )
    private Integer flag;

    // 冗余的时间字段
    private Integer year;
    private Integer month;
    private Integer day;
    private Integer hour;
    private Integer minute;
    /**
     * Filled from Handler_Time.getYYYYMMDD at the same moment as the numeric date fields, either
     * by the measuring constructor or by setTime.
     */
    private String  date;

    // 是否已上传云
    private Boolean upload;

    /**
     * Only deviceName is set; time stays null, so setTime must be called before getDateTime or
     * compareTo can use this object.
     */
    public BloodPressureBean()
    {
        // 血压读数都以设备 0 的名称标记
        deviceName = DeviceConfig.getDeviceName( 0 );
    }

    /**
     * Sets every field exactly as given and derives nothing, so the date fields must already agree
     * with time.
     */
    public BloodPressureBean(
            Long id,
            String deviceName,
            String memberNumber,
            Long time,
            Integer systolicPressure,
            Integer diastolicPressure,
            Integer heartRate,
            Integer flag,
            Integer year,
            Integer month,
            Integer day,
            Integer hour,
            Integer minute,
            String date,
            Boolean upload
    )
    {
        this.id = id;
        this.deviceName = deviceName;
        this.memberNumber = memberNumber;
        this.time = time;
        this.systolicPressure = systolicPressure;
        this.diastolicPressure = diastolicPressure;
        this.heartRate = heartRate;
        this.flag = flag;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.date = date;
        this.upload = upload;
    }

    /**
     * 测量结果,需要 MemberConfig.bean 为当前会员
     */
    public BloodPressureBean( int sbp, int dbp, int heartRate )
    {
        deviceName = DeviceConfig.getDeviceName( 0 );
        memberNumber = MemberConfig.bean.getMemberNumber();
        this.systolicPressure = sbp;
        this.diastolicPressure = dbp;
        this.heartRate = heartRate;
        // Read in milliseconds so that Handler_Time can split it into date fields. It is reduced
        // to seconds only after that split.
        time = System.currentTimeMillis();

        // 设置时间
        Handler_Time handler_time = Handler_Time.getInstance( time );
        year = handler_time.getYear();
        month = handler_time.getMonth();
        day = handler_time.getDay();
        hour = handler_time.getHour();
        minute = handler_time.getMinute();
        date = handler_time.getYYYYMMDD();
        // The stored time is in seconds, matching what setTime expects; for example,
        // 1,700,000,000,123 ms becomes 1,700,000,000 s, because integer division drops the
        // remainder.
        time = time / 1000;
        // New readings start unsent, and BloodPressureHelper.update later sets the flag to true.
        // The grading below tests low first and then the severe grades down to the mild ones, so
        // the first match wins and either pressure alone can decide the grade. For example, 125/92
        // grades 4 because 92 meets the diastolic 90, 85/70 grades 0, and 200/55 also grades 0
        // because the low test runs first.
        upload = false;

        // 高压不高于低压或低压为 0 的读数无法分级
        if ( sbp <= dbp || dbp <= 0 )
            flag = -1;
        else if ( sbp < 90 || dbp < 60 )
            flag = 0;
        else if ( sbp >= 180 || dbp >= 110 )
            flag = 6;
        else if ( sbp >= 160 || dbp >= 100 )
            flag = 5;
        else if ( sbp >= 140 || dbp >= 90 )
            flag = 4;
        else if ( sbp >= 130 || dbp >= 85 )
            flag = 3;
        else if ( sbp >= 120 || dbp >= 80 )
            flag = 2;
        else
            flag = 1;
    }

    /**
     * Database key. It is null until the row is stored; DataConfig clears it before inserting
     * downloaded readings.
     */
    public Long getId()
    {
        return id;
    }

    public void setId( Long id )
    {
        this.id = id;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName( String deviceName )
    {
        this.deviceName = deviceName;
    }

    public String getMemberNumber()
    {
        return memberNumber;
    }

    public void setMemberNumber( String memberNumber )
    {
        this.memberNumber = memberNumber;
    }

    public Long getTime()
    {
        return time;
    }

    /**
     * 设置时间戳,记得设置单位,是 秒 还是 毫秒
     *
     * @param time 时间戳单位( S )
     */
    public void setTime( Long time )
    {
        this.time = time;
        // A null time leaves the date fields at their earlier values rather than clearing them.
        if ( time != null )
        {
            // Converts seconds to milliseconds for Handler_Time; for example, 1,000 s becomes
            // 1,000,000 ms.
            Handler_Time handler_time = Handler_Time.getInstance( time * 1000 );
            year = handler_time.getYear();
            month = handler_time.getMonth();
            day = handler_time.getDay();
            hour = handler_time.getHour();
            minute = handler_time.getMinute();
            date = handler_time.getYYYYMMDD();
        }
    }

    public Integer getSystolicPressure()
    {
        return systolicPressure;
    }

    public void setSystolicPressure( Integer systolicPressure )
    {
        this.systolicPressure = systolicPressure;
    }

    public Integer getDiastolicPressure()
    {
        return diastolicPressure;
    }

    public void setDiastolicPressure( Integer diastolicPressure )
    {
        this.diastolicPressure = diastolicPressure;
    }

    public Integer getHeartRate()
    {
        return heartRate;
    }

    public void setHeartRate( Integer heartRate )
    {
        this.heartRate = heartRate;
    }

    public Integer getFlag()
    {
        return flag;
    }

    public void setFlag( Integer flag )
    {
        this.flag = flag;
    }

    public Integer getYear()
    {
        return year;
    }

    public void setYear( Integer year )
    {
        this.year = year;
    }

    public Integer getMonth()
    {
        return month;
    }

    public void setMonth( Integer month )
    {
        this.month = month;
    }

    public Integer getDay()
    {
        return day;
    }

    public void setDay( Integer day )
    {
        this.day = day;
    }

    public Integer getHour()
    {
        return hour;
    }

    public void setHour( Integer hour )
    {
        this.hour = hour;
    }

    public Integer getMinute()
    {
        return minute;
    }

    public void setMinute( Integer minute )
    {
        this.minute = minute;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate( String date )
    {
        this.date = date;
    }

    public Boolean getUpload()
    {
        return upload;
    }

    public void setUpload( Boolean upload )
    {
        this.upload = upload;
    }

    /**
     * 获取状态
     *
     * @return resID,无法分级的读数返回 -1
     */
    public int getState()
    {
        // -1 is not a resource id, so callers must check for it before they resolve a string.
        if ( flag == null || flag == -1 )
            return -1;
        switch ( flag )
        {
            case 0:
                return R.string.blood_pressure_low;
            case 1:
                return R.string.blood_pressure_ideal;
            case 2:
                return R.string.blood_pressure_normal;
            case 3:
                return R.string.blood_pressure_normal_high;
            case 4:
                return R.string.blood_pressure_high1;
            case 5:
                return R.string.blood_pressure_high2;
            // Every flag outside 0 to 5, including 6, lands here and maps to the most severe
            // string.
            default:
                return R.string.blood_pressure_high3;
        }
    }

    /**
     * 返回简化短句,即结果页刻度上的分级名称
     */
    public int getState_()
    {
        // Unlike getState, this maps an ungradable or missing flag to a real string resource, and
        // every branch returns an R.string id.
        if ( flag == null || flag == -1 )
            return R.string.blood_pressure_error1;
        switch ( flag )
        {
            case 0:
                return R.string.blood_pressure_results_degree1;
            case 1:
                return R.string.blood_pressure_results_degree2;
            case 2:
                return R.string.blood_pressure_results_degree3;
            case 3:
                return R.string.blood_pressure_results_degree4;
            case 4:
                return R.string.blood_pressure_results_degree5;
            case 5:
                return R.string.blood_pressure_results_degree6;
            default:
                return R.string.blood_pressure_results_degree7;
        }
    }

    /**
     * 返回测量的月、日、时、分
     */
    public String getDateTime()
    {
        // Needs a non-null time, which it scales from seconds back to milliseconds.
        Handler_Time handler_time = Handler_Time.getInstance( time * 1000 );
        // Passes month and day as numbers and hour and minute as their Str forms, filling the four
        // format arguments of history_date_time in that order.
        return App.getInstance().getString( R.string.history_date_time,
                handler_time.getMonth(), handler_time.getDay(),
                handler_time.getHourStr(), handler_time.getMinuteStr()
        );
    }

    // 排序
    @Override
    public int compareTo( @NonNull BloodPressureBean o )
    {
        // Sorts in ascending time order; both readings need a non-null time.
        return time.compareTo( o.time );
    }
}
