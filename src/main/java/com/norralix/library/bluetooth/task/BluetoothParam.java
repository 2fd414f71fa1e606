/*
 * Base request parameter holding the bytes to send and an optional tag; subclasses override
 * getBytes to frame the data and parse to recognise a reply, which this base version never
 * accepts.
 */
package com.norralix.library.bluetooth.task;

import com.norralix.library.util.Handler_Digital;

import java.io.Serializable;

public class BluetoothParam implements Serializable {
    private String tag = null;
    protected byte[] data;

    public BluetoothParam(byte[] data) {
        this.data = data;
    }

    public BluetoothParam(byte[] data, String tag) {
        this.data = data;
        this.tag = tag;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getBytes() {
        return data;
    }

    public boolean parse(byte[] data) {
        return false;
    }

    public String getTag() {
        // Without a tag, the hex form of the data identifies the parameter.
        return tag == null ? Handler_Digital.bytesToHexString(data) : tag;
    }

    public BluetoothParam copy(){
        return new BluetoothParam(data, tag);
    }
}
