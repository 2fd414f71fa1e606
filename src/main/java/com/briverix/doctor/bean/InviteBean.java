/*
 * Plain holder for a record that names an applicant, a recipent and a viewed party by id and by
 * name, with a remark and creation and update times. Every setter only assigns and every getter
 * only returns.
 */
package com.briverix.doctor.bean;

public class InviteBean
{

    /**
     * Declared long, but setId takes an int that widens on assignment, while getId returns the
     * full long.
     */
    private long   id;
    private long   createTime;
    /**
     * The three party ids are int, and each id and name is set separately, so nothing keeps a name
     * matching its id.
     */
    private int    recipentId;
    private String remark;
    private long   lastUpdateTime;
    private String viewedName;
    private int    applicantId;
    private int    viewedId;
    private String recipentName;
    private String applicantName;

    /**
     * Only int values pass through here, so ids outside the int range cannot be set this way.
     */
    public void setId( int id )
    {
        this.id = id;
    }

    public void setCreateTime( long createTime )
    {
        this.createTime = createTime;
    }

    public void setRecipentId( int recipentId )
    {
        this.recipentId = recipentId;
    }

    public void setRemark( String remark )
    {
        this.remark = remark;
    }

    public void setLastUpdateTime( long lastUpdateTime )
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setViewedName( String viewedName )
    {
        this.viewedName = viewedName;
    }

    public void setApplicantId( int applicantId )
    {
        this.applicantId = applicantId;
    }

    public void setViewedId( int viewedId )
    {
        this.viewedId = viewedId;
    }

    public void setRecipentName( String recipentName )
    {
        this.recipentName = recipentName;
    }

    public void setApplicantName( String applicantName )
    {
        this.applicantName = applicantName;
    }

    public long getId()
    {
        return id;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public int getRecipentId()
    {
        return recipentId;
    }

    public String getRemark()
    {
        return remark;
    }

    public long getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public String getViewedName()
    {
        return viewedName;
    }

    public int getApplicantId()
    {
        return applicantId;
    }

    public int getViewedId()
    {
        return viewedId;
    }

    public String getRecipentName()
    {
        return recipentName;
    }

    public String getApplicantName()
    {
        return applicantName;
    }
}
