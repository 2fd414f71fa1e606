/*
 * Holds one debug log entry: a database id, a creation time in milliseconds, and a message with an
 * optional device MAC and name.
 */
package com.norralix.library.datebace.model;

/**
 * 蓝牙调试日志
 */
public class BleDebug {

    /**
     * Stays null until the row is inserted; the DAO then fills in the assigned id.
     */
    private Long id;
    private long datetime;
    private String message;
    private String deviceMac;
    private String deviceName;

    /**
     * Stamps the current time; id, MAC and name stay null.
     */
    public BleDebug(String message) {
        this.message = message;
        this.datetime = System.currentTimeMillis();
    }

    /**
     * Full constructor, used when an entity is read from a database row.
     */
    public BleDebug(Long id, long datetime, String message, String deviceMac, String deviceName) {
        this.id = id;
        this.datetime = datetime;
        this.message = message;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
