/*
 * Holds one blood-sugar reading with its measuring-period code (remark), whether that period
 * counts as fasting or before a meal (glu), a status flag, and the capture time as a seconds
 * timestamp plus broken-down date fields. The measuring constructor sorts the value into flag 0 to
 * 4, using thresholds that depend on glu. setRemark derives glu from the period code, and setTime
 * re-derives the date fields from a timestamp. The display methods turn flag and remark into
 * string resources through App and format the time with Handler_Time. Readings sort by timestamp.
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

public class BloodSugarBean implements Comparable< BloodSugarBean >, Serializable
{
    // 设备名称
    private String deviceName;
    // 会员编号
    private String memberNumber;

    // 时间戳,精度S
    private Long   time;
    // 血糖浓度,mmol/L
    private Double bloodSugar;
    // 是否为空腹或餐前测量
    private Boolean glu;
    // 测量时段
    private Integer remark;
    // 状态标记
    private Integer flag;

    // 冗余的时间字段
    private Integer year;
    /**
     * These, with year, are recomputed only by the measuring constructor and setTime; their
     * setters and the full constructor take values as given.
     */
    private Integer month;
    private Integer day;
    private Integer hour;
    private Integer minute;
    private String  date;

    // 是否已上传云
    private Boolean upload;

    /**
     * 构造法
     */
    public BloodSugarBean( Long id )
    {
        this.id = id;
    }

    /**
     * Takes every field as given; neither flag nor glu is recomputed from bloodSugar or remark.
     */
    public BloodSugarBean(
            Long id,
            String deviceName,
            String memberNumber,
            Long time,
            Double bloodSugar,
            Boolean glu,
            Integer remark,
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
        this.bloodSugar = bloodSugar;
        this.glu = glu;
        this.remark = remark;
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
     * Stays null for readings built by the no-argument or measuring constructors until setId is
     * called.
     */
    private Long id;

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

    public Double getBloodSugar()
    {
        return bloodSugar;
    }

    public void setBloodSugar( Double bloodSugar )
    {
        this.bloodSugar = bloodSugar;
    }

    public Boolean getGlu()
    {
        return glu;
    }

    public void setGlu( Boolean glu )
    {
        this.glu = glu;
    }

    public Integer getRemark()
    {
        return remark;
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
     * Fills only the device name from DeviceConfig. remark stays null, so getDateStr and
     * getTimeStr need setRemark first, because their switch unboxes it.
     */
    public BloodSugarBean()
    {
        deviceName = DeviceConfig.getDeviceName( 2 );
    }

    /**
     * Needs MemberConfig.bean to be set. state is stored as remark as it stands, and glu is taken
     * as passed rather than derived from state as setRemark does.
     */
    public BloodSugarBean( double bloodSugar, int state, boolean glu )
    {
        deviceName = DeviceConfig.getDeviceName( 2 );
        memberNumber = MemberConfig.bean.getMemberNumber();

        this.bloodSugar = bloodSugar;
        time = System.currentTimeMillis();

        // 设置时间
        Handler_Time handler_time = Handler_Time.getInstance( time );
        year = handler_time.getYear();
        month = handler_time.getMonth();
        day = handler_time.getDay();
        hour = handler_time.getHour();
        minute = handler_time.getMinute();
        date = handler_time.getYYYYMMDD();

        this.remark = state;
        this.glu = glu;

        time = time / 1000;
        upload = false;

        // Below 3.9 the flag is 0 whatever glu is. With glu true, the NumberUtil.inRange checks
        // give 1 for 3.9 to 6.1 and 2 for 6.1 to 7.0. With glu false, they give 1 for 3.9 to 7.8
        // and 3 for 7.8 to 11.1. Anything left over gets 4. For example, a 9.0 reading with glu
        // false fails the 3.9 to 7.8 check and lands in 3. The normal check runs first, so a value
        // that inRange accepts for two neighbouring ranges gets 1.
        if ( glu && bloodSugar < 3.9 || bloodSugar < 3.9 )
            flag = 0;
        else if ( glu && NumberUtil.inRange( bloodSugar, 3.9, 6.1 ) || !glu && NumberUtil.inRange( bloodSugar, 3.9, 7.8 ) )
            flag = 1;
        else if ( glu && NumberUtil.inRange( bloodSugar, 6.1, 7.0 ) )
            flag = 2;
        else if ( !glu && NumberUtil.inRange( bloodSugar, 7.8, 11.1 ) )
            flag = 3;
        else
            flag = 4;
    }

    /**
     * 设置体检结果备注
     */
    public void setRemark( Integer remark )
    {
        // Codes 0, 2 and 4 set glu to true and every other code sets it to false. remark must be
        // non-null, since it is unboxed for the comparisons.
        this.remark = remark;
        // 空腹及餐前测量时 glu 为 true
        this.glu = ( remark == 0 || remark == 2 || remark == 4 );
    }

    /**
     * 设置时间戳,记得设置单位,是 秒 还是 毫秒
     *
     * @param time 时间戳单位( S )
     */
    public void setTime( Long time )
    {
        // Expects seconds; Handler_Time gets the value times 1000, so 1234 becomes 1234000 ms. A
        // null clears only time and keeps the old date fields.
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
     * 根据状态返回对应的文字
     *
     * @return resID
     */
    public int getStateRes()
    {
        // Needs a non-null flag. Codes 0 to 3 each pick their own text, and any other value, 4
        // included, gives blood_sugar_height.
        return ( flag == 0 ) ? R.string.blood_sugar_low : ( ( flag == 1 ) ? R.string.blood_sugar_normal : ( ( flag == 2 ) ? R.string.blood_sugar_error1 : ( ( flag == 3 ) ? R.string.blood_sugar_error2 : R.string.blood_sugar_height ) ) );
    }

    /**
     * 状态描述缩减版
     *
     * @return resID
     */
    public int getState_()
    {
        // Short texts in the same order as getStateRes, with the same need for a non-null flag.
        return ( flag == 0 ) ? R.string.blood_sugar_low_ : ( ( flag == 1 ) ? R.string.blood_sugar_normal_ : ( ( flag == 2 ) ? R.string.blood_sugar_error1_ : ( ( flag == 3 ) ? R.string.blood_sugar_error2_ : R.string.blood_sugar_height_ ) ) );
    }

    /**
     * 返回测量的月、日、时、分
     */
    public String getDateTime()
    {
        // time must be a non-null seconds value; the month, day, hour string and minute string
        // fill R.string.history_date_time.
        Handler_Time handler_time = Handler_Time.getInstance( time * 1000 );
        return App.getInstance().getString( R.string.history_date_time,
                handler_time.getMonth(), handler_time.getDay(),
                handler_time.getHourStr(), handler_time.getMinuteStr()
        );
    }

    /**
     * 返回测量的月、日及测量时段
     */
    public String getDateStr()
    {
        // Codes 0 to 5 each pick a period string, and any other code leaves it empty, so
        // history_date then gets the month, the day and a blank period. A null remark throws when
        // the switch unboxes it.
        Handler_Time handler_time = Handler_Time.getInstance( time * 1000 );
        String remark = "";
        switch ( this.remark )
        {
            case 0:
                remark = App.getInstance().getString( R.string.blood_sugar_dialog_empty );
                break;
            case 1:
                remark = App.getInstance().getString( R.string.blood_sugar_dialog_breakfast_after );
                break;
            case 2:
                remark = App.getInstance().getString( R.string.blood_sugar_dialog_lunch_before );
                break;
            case 3:
                remark = App.getInstance().getString( R.string.blood_sugar_dialog_lunch_after );
                break;
            case 4:
                remark = App.getInstance().getString( R.string.blood_sugar_dialog_dinner_before );
                break;
            case 5:
                remark = App.getInstance().getString( R.string.blood_sugar_dialog_dinner_after );
                break;
        }
        return App.getInstance().getString( R.string.history_date,
                handler_time.getMonth(), handler_time.getDay(), remark );
    }

    /**
     * 返回测量时间
     *
     * @return “空腹”、”早餐后“、”午餐前“、”午餐后“、”晚餐前“、”晚餐后“
     */
    public String getTimeStr()
    {
        // Same code-to-text mapping as getDateStr, but returns only the period text, or an empty
        // string for codes outside 0 to 5.
        String remark = "";
        switch ( this.remark )
        {
            case 0:
                remark = App.getInstance().getString( R.string.blood_sugar_dialog_empty );
                break;
            case 1:
                remark = App.getInstance().getString( R.string.blood_sugar_dialog_breakfast_after );
                break;
            case 2:
                remark = App.getInstance().getString( R.string.blood_sugar_dialog_lunch_before );
                break;
            case 3:
                remark = App.getInstance().getString( R.string.blood_sugar_dialog_lunch_after );
                break;
            case 4:
                remark = App.getInstance().getString( R.string.blood_sugar_dialog_dinner_before );
                break;
            case 5:
                remark = App.getInstance().getString( R.string.blood_sugar_dialog_dinner_after );
                break;
        }
        return remark;
    }

    // 排序
    @Override
    public int compareTo( @NonNull BloodSugarBean o )
    {
        // Sorts by ascending timestamp; both times must be non-null.
        return time.compareTo( o.time );
    }

    @Override
    public String toString()
    {
        return "BloodSugarBean{" +
                "id=" + id +
                ", deviceName='" + deviceName + '\'' +
                ", memberNumber='" + memberNumber + '\'' +
                ", time=" + time +
                ", bloodSugar=" + bloodSugar +
                ", glu=" + glu +
                ", remark=" + remark +
                ", flag=" + flag +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", date='" + date + '\'' +
                ", upload=" + upload +
                '}';
    }
}
