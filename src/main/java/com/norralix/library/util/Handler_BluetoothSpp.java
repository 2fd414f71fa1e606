/*
 * Thin wrappers over the BluetoothDevice pairing calls; each returns the boolean that the platform
 * call reports.
 */
package com.norralix.library.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/**
 * 经典蓝牙(SPP)配对 工具类
 */
@SuppressLint("MissingPermission")
public class Handler_BluetoothSpp {

    /**
     * 设置配对密码
     */
    public static boolean setPin(BluetoothDevice device, String pin) {
        // The pin bytes use the platform default charset.
        return device.setPin(pin.getBytes());
    }

    /**
     * 发起配对
     */
    public static boolean createBond(BluetoothDevice device) {
        return device.createBond();
    }
}
