/*
 * Plain holder for one banner's data: ten private fields, each with a setter that assigns it and a
 * getter that returns it, with no checks or conversion. Fields that are never set keep the Java
 * defaults: 0 for the numeric ones and null for the strings.
 */
package com.briverix.doctor.bean;

public class HomeBanner
{
    private int    positionType;
    /**
     * createTime and lastUpdateTime are long while the other numbers are int, and no unit
     * conversion is applied to them.
     */
    private long   createTime;
    private String imageUrl;
    /**
     * Only stored; nothing in this class sorts by it.
     */
    private int    sortNum;
    private int    id;
    private String despContent;
    private String title;
    private String content;
    private long   lastUpdateTime;
    /**
     * An int, not a boolean; no code here gives its values a meaning.
     */
    private int    isShow;

    public void setPositionType( int positionType )
    {
        this.positionType = positionType;
    }

    public void setCreateTime( long createTime )
    {
        this.createTime = createTime;
    }

    public void setImageUrl( String imageUrl )
    {
        this.imageUrl = imageUrl;
    }

    public void setSortNum( int sortNum )
    {
        this.sortNum = sortNum;
    }

    public void setId( int id )
    {
        this.id = id;
    }

    public void setDespContent( String despContent )
    {
        this.despContent = despContent;
    }

    public void setTitle( String title )
    {
        this.title = title;
    }

    public void setContent( String content )
    {
        this.content = content;
    }

    public void setLastUpdateTime( long lastUpdateTime )
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setIsShow( int isShow )
    {
        this.isShow = isShow;
    }

    public int getPositionType()
    {
        return positionType;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public int getSortNum()
    {
        return sortNum;
    }

    public int getId()
    {
        return id;
    }

    public String getDespContent()
    {
        return despContent;
    }

    public String getTitle()
    {
        return title;
    }

    public String getContent()
    {
        return content;
    }

    public long getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public int getIsShow()
    {
        return isShow;
    }
}
