/*
 * Describes one device: stored fields for name, upgrade name, bind and open state, click count,
 * device number, MAC address and a byte-array password. It also has extra public fields for a
 * network name, two ints and an RSSI value. Equality and hashing go by MAC address, while sorting
 * goes by id. The nested EditDeviceBean carries a device number, an int open flag and a network
 * name, and newInstance builds it from a Boolean flag.
 */
package com.briverix.doctor.bean;

import android.support.annotation.NonNull;

import com.norralix.library.util.Handler_Base64;
import com.norralix.library.util.Handler_Text;

public class DeviceBean implements Comparable< com.briverix.doctor.bean.DeviceBean >
{
    /**
     * Public, and no constructor here sets it.
     */
    public String netName;

    /**
     * Leaves every field null or 0. addClickCount and newInstance both accept the resulting null
     * count or null open flag.
     */
    public DeviceBean()
    {}

    public DeviceBean( Long id )
    {
        this.id = id;
    }

    /**
     * Stores the password bytes as passed, with no Base64 decoding.
     */
    public DeviceBean( Long id, String name, String ota_name, Boolean isBind, Boolean isOpen, Integer clickCount, Long deviceId, String macAddress, byte[] password )
    {
        this.id = id;
        this.name = name;
        this.ota_name = ota_name;
        this.isBind = isBind;
        this.isOpen = isOpen;
        this.clickCount = clickCount;
        this.deviceId = deviceId;
        this.macAddress = macAddress;
        this.password = password;
    }

    /**
     * The key used by compareTo; both setId and setDid write to it.
     */
    private Long    id;
    // 设备名称
    private String  name;
    // 设备升级名称
    private String  ota_name;
    // 是否已绑定
    private Boolean isBind;
    // 是否开启
    private Boolean isOpen;
    // 收藏点击次数
    private Integer clickCount;
    // 设备编号
    private Long    deviceId;
    // 设备的mac地址
    private String  macAddress;
    // 设备的密码,默认是20个0
    private byte[]  password;

    public Long getId()
    {
        return id;
    }

    public void setId( Long id )
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getOta_name()
    {
        return ota_name;
    }

    public void setOta_name( String ota_name )
    {
        this.ota_name = ota_name;
    }

    public Boolean getIsBind()
    {
        return isBind;
    }

    public void setIsBind( Boolean isBind )
    {
        this.isBind = isBind;
    }

    public Boolean getIsOpen()
    {
        return isOpen;
    }

    public void setIsOpen( Boolean isOpen )
    {
        this.isOpen = isOpen;
    }

    public Integer getClickCount()
    {
        return clickCount;
    }

    public void setClickCount( Integer clickCount )
    {
        this.clickCount = clickCount;
    }

    public Long getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId( Long deviceId )
    {
        this.deviceId = deviceId;
    }

    public String getMacAddress()
    {
        return macAddress;
    }

    public void setMacAddress( String macAddress )
    {
        this.macAddress = macAddress;
    }

    public byte[] getPassword()
    {
        return password;
    }

    public void setPassword( byte[] password )
    {
        this.password = password;
    }

    // ------------------冗余字段

    // 设备名
    public int device_name;
    // 设备图像
    public int image;

    /**
     * Set by the (macaddress, rssi) constructor; the other constructors leave it 0.
     */
    public int rssi;
    // 构造函数

    public DeviceBean( String macaddress, int rssi )
    {
        this.macAddress = macaddress;
        this.rssi = rssi;
    }

    /**
     * Every other field stays null, and rssi stays 0.
     */
    public DeviceBean( Long id, String name, String ota_name )
    {
        this.id = id;
        this.name = name;
        this.ota_name = ota_name;
    }


    // 设置设备序号,方便对比
    public void setDid( long id )
    {
        // Has the same effect as setId, but takes a primitive long that is boxed on assignment.
        this.id = id;
    }

    public void addClickCount()
    {
        // A null count is treated as 0, so the first call stores 1.
        int clickCount = this.clickCount == null ? 0 : this.clickCount;
        this.clickCount = ++clickCount;
    }

    /**
     * 设置设备密钥
     *
     * @param password base64编码的秘钥
     */
    public void setPassword( String password )
    {
        // A blank string, as judged by Handler_Text.isBlank, gives a new 20-byte array; any other
        // string is decoded by Handler_Base64 into the stored bytes.
        this.password = ( !Handler_Text.isBlank( password ) ) ? Handler_Base64.decode( password ) : new byte[20];
    }

    // mac地址相同即视为同一设备
    @Override
    public boolean equals( Object o )
    {
        // Two beans with the same MAC address are equal. Otherwise (or with no MAC address) the
        // identity check applies; hashCode follows the same rule.
        return o instanceof DeviceBean && ( (DeviceBean) o ).macAddress != null && ( (DeviceBean) o ).macAddress.equals( macAddress ) ? true : super.equals( o );
    }

    @Override
    public int hashCode()
    {
        // Uses the MAC hash when a MAC is present, so beans that equals treats as equal share a
        // hash code; without a MAC it falls back to identity hashing.
        return macAddress != null ? macAddress.hashCode() : super.hashCode();
    }

    // 排序
    @Override
    public int compareTo( @NonNull com.briverix.doctor.bean.DeviceBean o )
    {
        // Sorts by ascending id; both ids must be non-null.
        return id.compareTo( o.id );
    }


    /**
     * 绑定设备的编辑信息
     */
    public static class EditDeviceBean
    {
        // 设备号
        public long   deviceId;
        // 是否开启
        public int    isOpen;
        // 设备网络昵称
        public String netName;

        public EditDeviceBean() {}

        public EditDeviceBean( long deviceId, int isOpen,String netName )
        {
            this.deviceId = deviceId;
            this.isOpen = isOpen;
            this.netName = netName;
        }
    }

    public static EditDeviceBean newInstance( long deviceId, Boolean isOpen,String netName )
    {
        // A null or false isOpen becomes 0, and true becomes 1.
        return new EditDeviceBean( deviceId, ( isOpen == null ? false : isOpen ) ? 1 : 0,netName );
    }

}
