/*
 * Describes one member whose readings the app records, together with the sync flags loading,
 * delete and upload. getInstance creates a local member whose memberNumber combines the logged-in
 * user's id with the current time, so UserInfoConfig.userInfo must be set before it is called.
 * getAgeInteger derives an age in years from the birth-date string and is left out of fastjson
 * serialization.
 */
package com.briverix.doctor.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.briverix.doctor.config.UserInfoConfig;
import com.norralix.library.util.Handler_Time;

import java.io.Serializable;

public class MemberBean implements Serializable
{
    private Long    id;
    // 会员编号,本地新建时生成,服务器按它对应
    private String  memberNumber;
    // 0 为账号本人,其他会员为建立它的账号 id
    private Long    memberNumberId;
    private String  name;
    private String  phone;
    private String  headImageUrl;
    // 邀请码,上传成功后由服务器分配
    private String  inviteCode;
    // 出生日期 yyyy-MM-dd
    private String  age;
    // 0 女, 1 男
    private Integer sex;
    private Integer height;
    private Integer weight;
    // 是否已下载过该会员的历史数据
    private Boolean loading;
    // 是否已在本地删除,等待同步到服务器
    private Boolean delete;
    // 是否已上传云
    private Boolean upload;

    /**
     * All fields stay null, including the Boolean flags, so getters such as getLoading may return
     * null on an object built this way.
     */
    public MemberBean()
    {
    }

    /**
     * Sets every field as given and applies no defaults.
     */
    public MemberBean(
            Long id,
            String memberNumber,
            Long memberNumberId,
            String name,
            String phone,
            String headImageUrl,
            String inviteCode,
            String age,
            Integer sex,
            Integer height,
            Integer weight,
            Boolean loading,
            Boolean delete,
            Boolean upload
    )
    {
        this.id = id;
        this.memberNumber = memberNumber;
        this.memberNumberId = memberNumberId;
        this.name = name;
        this.phone = phone;
        this.headImageUrl = headImageUrl;
        this.inviteCode = inviteCode;
        this.age = age;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.loading = loading;
        this.delete = delete;
        this.upload = upload;
    }

    /**
     * 新建一个本地会员,默认值在选择器的范围内
     */
    public static MemberBean getInstance()
    {
        MemberBean bean = new MemberBean();
        // For example, user id 42 at 123456 ms gives "42-123456". Numbers made by the same user
        // differ only when their creation milliseconds differ.
        bean.memberNumber = UserInfoConfig.userInfo.id + "-" + System.currentTimeMillis();
        // Records the id of the creating account.
        bean.memberNumberId = UserInfoConfig.userInfo.id;
        // Must stay parseable, because getAgeInteger reads this string back as a date.
        bean.age = "1980-01-01";
        bean.sex = 1;
        bean.height = 170;
        bean.weight = 60;
        // 新会员在服务器上没有历史数据
        bean.loading = true;
        // A new member is neither deleted nor uploaded, so it waits to be sent.
        bean.delete = false;
        bean.upload = false;
        return bean;
    }

    public Long getId()
    {
        return id;
    }

    public void setId( Long id )
    {
        this.id = id;
    }

    public String getMemberNumber()
    {
        return memberNumber;
    }

    public void setMemberNumber( String memberNumber )
    {
        this.memberNumber = memberNumber;
    }

    public Long getMemberNumberId()
    {
        return memberNumberId;
    }

    public void setMemberNumberId( Long memberNumberId )
    {
        this.memberNumberId = memberNumberId;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone( String phone )
    {
        this.phone = phone;
    }

    public String getHeadImageUrl()
    {
        return headImageUrl;
    }

    public void setHeadImageUrl( String headImageUrl )
    {
        this.headImageUrl = headImageUrl;
    }

    public String getInviteCode()
    {
        return inviteCode;
    }

    public void setInviteCode( String inviteCode )
    {
        this.inviteCode = inviteCode;
    }

    public String getAge()
    {
        return age;
    }

    public void setAge( String age )
    {
        this.age = age;
    }

    public Integer getSex()
    {
        return sex;
    }

    public void setSex( Integer sex )
    {
        this.sex = sex;
    }

    public Integer getHeight()
    {
        return height;
    }

    public void setHeight( Integer height )
    {
        this.height = height;
    }

    public Integer getWeight()
    {
        return weight;
    }

    public void setWeight( Integer weight )
    {
        this.weight = weight;
    }

    public Boolean getLoading()
    {
        return loading;
    }

    public void setLoading( Boolean loading )
    {
        this.loading = loading;
    }

    public Boolean getDelete()
    {
        return delete;
    }

    public void setDelete( Boolean delete )
    {
        this.delete = delete;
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
     * 根据出生日期计算年龄
     */
    @JSONField( serialize = false )
    public int getAgeInteger()
    {
        // Turns the stored string into a Calendar through Handler_Time and asks Handler_Time for
        // the age. Serialization skips it so that the derived number is not written next to the
        // birth date.
        return Handler_Time.getAge( Handler_Time.getInstance( age ).getCalendar() );
    }
}
