/*
 * Holds one blood-oxygen reading: pulse rate, oxygen value, perfusion index, a status flag, and
 * the capture time as a seconds timestamp plus separate year, month, day, hour, minute and date
 * fields. The three-number constructor builds a new reading for the current member from a live
 * measurement and derives the flag and date fields. The full constructor takes every field as
 * given. setTime keeps the broken-down fields in step with the timestamp, getState and getState_
 * map the flag to string resources, and getDateTime formats the time. Readings sort by timestamp.
 */
package com.briverix.doctor.bean;

import android.support.annotation.NonNull;

import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.config.DeviceConfig;
import com.briverix.doctor.config.MemberConfig;
import com.briverix.doctor.util.NumberUtil;
import com.norralix.library.util.Handler_Time;

import java.io.Serializable;

public class BloodOxygenBean implements Comparable< com.briverix.doctor.bean.BloodOxygenBean >, Serializable
{
    /**
     * 构造法
     */
    public BloodOxygenBean( Long id )
    {
        this.id = id;
    }

    /**
     * Takes every value as passed, without recomputing the flag or the date fields from oxygen or
     * time.
     */
    public BloodOxygenBean(
            Long id,
            String deviceName,
            String memberNumber,
            Long time,
            Integer oxygen,
            Double perfusionIndex,
            Integer pulseRate,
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
        this.oxygen = oxygen;
        this.perfusionIndex = perfusionIndex;
        this.pulseRate = pulseRate;
        this.flag = flag;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.date = date;
        this.upload = upload;
    }

    private Long    id;
    private String  deviceName;
    private String  memberNumber;
    /**
     * Held in seconds: the measuring constructor divides the clock by 1000 before storing it, and
     * setTime and getDateTime multiply by 1000 when handing it to Handler_Time.
     */
    private Long    time;
    // 脉率
    private Integer pulseRate;
    // 血氧值
    private Integer oxygen;
    // 氧灌注指标
    private Double  perfusionIndex;
    // 状态标记,( 2 极低, 1 偏低, 0 理想 )
    private Integer flag;
    /**
     * Only the measuring constructor and setTime recompute these from the timestamp; their own
     * setters can put them out of step with time.
     */
    private Integer year;
    private Integer month;
    private Integer day;
    private Integer hour;
    private Integer minute;
    private String  date;
    // 是否已上传云
    private Boolean upload;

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

    public Integer getOxygen()
    {
        return oxygen;
    }

    public void setOxygen( Integer oxygen )
    {
        this.oxygen = oxygen;
    }

    public Double getPerfusionIndex()
    {
        return perfusionIndex;
    }

    public void setPerfusionIndex( Double perfusionIndex )
    {
        this.perfusionIndex = perfusionIndex;
    }

    public Integer getPulseRate()
    {
        return pulseRate;
    }

    public void setPulseRate( Integer pulseRate )
    {
        this.pulseRate = pulseRate;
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
     * Only the device name is filled, from DeviceConfig; every other field stays null until set.
     */
    public BloodOxygenBean()
    {
        deviceName = DeviceConfig.getDeviceName( 3 );
    }

    /**
     * Needs MemberConfig.bean to be set for the member number. pi is divided by 10, so a raw 35 is
     * stored as 3.5.
     */
    public BloodOxygenBean( int bpm, int oxygen, double pi )
    {
        deviceName = DeviceConfig.getDeviceName( 3 );
        memberNumber = MemberConfig.bean.getMemberNumber();
        this.pulseRate = bpm;
        this.oxygen = oxygen;
        this.perfusionIndex = pi / 10;
        time = System.currentTimeMillis();

        // 设置时间
        Handler_Time handler_time = Handler_Time.getInstance( time );
        year = handler_time.getYear();
        month = handler_time.getMonth();
        day = handler_time.getDay();
        hour = handler_time.getHour();
        minute = handler_time.getMinute();
        date = handler_time.getYYYYMMDD();
        time = time / 1000;
        upload = false;

        // The flag is 2 below 90, 1 in the range 90 to 94 as judged by NumberUtil.inRange, and 0
        // otherwise, so 95 and above count as ideal.
        if ( oxygen < 90 )
            flag = 2;
        else if ( NumberUtil.inRange( oxygen, 90, 94 ) )
            flag = 1;
        else
            flag = 0;
    }

    /**
     * 设置时间戳,记得设置单位,是 秒 还是 毫秒
     *
     * @param time 时间戳单位( S )
     */
    public void setTime( Long time )
    {
        // Expects seconds and hands Handler_Time the value times 1000. A null clears only the
        // timestamp and leaves the old date fields in place.
        this.time = time;
        if ( time != null )
        {
            Handler_Time handler_time = Handler_Time.getInstance( time * 1000 );
            year = handler_time.getYear();
            month = handler_time.getMonth();
            day = handler_time.getDay();
            hour = handler_time.getHour();
            minute = handler_time.getMinute();
            date = handler_time.getYYYYMMDD();
        }
    }

    /**
     * 获取状态
     */
    public int getState()
    {
        // A null flag, or any value other than 1 or 2, gives the ideal text.
        int res = R.string.blood_oxygen_ideal;
        if ( flag != null )
        {
            if ( flag == 2 )
                res = R.string.blood_oxygen_extremely_low;
            else if ( flag == 1 )
                res = R.string.blood_oxygen_low;
        }
        return res;
    }

    /**
     * 返回简化短句
     */
    public int getState_()
    {
        // Unboxes flag directly, so the flag must be non-null here, unlike in getState. A flag of
        // 2 gives the short extremely-low text, 1 the short low text, and anything else the short
        // ideal text.
        return ( flag == 2 ) ? R.string.blood_oxygen_extremely_low_ : ( ( flag == 1 ) ? R.string.blood_oxygen_low_ : R.string.blood_oxygen_ideal_ );
    }


    /**
     * 返回测量的月、日、时、分
     */
    public String getDateTime()
    {
        // time must be a non-null seconds value. It is scaled back to milliseconds, and then the
        // month, day, hour string and minute string fill R.string.history_date_time.
        Handler_Time handler_time = Handler_Time.getInstance( time * 1000 );
        return App.getInstance().getString( R.string.history_date_time,
                handler_time.getMonth(), handler_time.getDay(),
                handler_time.getHourStr(), handler_time.getMinuteStr()
        );
    }

    // 排序
    @Override
    public int compareTo( @NonNull com.briverix.doctor.bean.BloodOxygenBean o )
    {
        // Sorts by ascending timestamp; both times must be non-null.
        return time.compareTo( o.time );
    }
}
