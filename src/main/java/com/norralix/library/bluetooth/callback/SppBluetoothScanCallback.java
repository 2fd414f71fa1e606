/*
 * Base class for classic Bluetooth scan listeners. The public fields hold the scan settings, and
 * every callback except onScan is an empty hook to override. By default the spacing is 2000 and is
 * off, and the timeout is 10000 and is on.
 */
package com.norralix.library.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

public abstract class SppBluetoothScanCallback {

    /**
     * 扫描的mac地址
     */
    public String mac;

    /**
     * 扫描的名字列表
     */
    public String[] names;

    /**
     * 扫描间隔时间
     */
    public int spaceScanTime = 2000;

    /**
     * 是否开启扫描间隔，默认不开启
     */
    public boolean spaceScanEnable = false;

    /**
     * 扫描超时时间
     */
    public int timeout = 10000;

    /**
     * 是否开启扫描超时，默认开启
     */
    public boolean timeoutEnable = true;

    /**
     * mac and names stay null unless a constructor sets them. Each constructor assigns only the
     * values it receives, and null arguments are stored as they are.
     */
    public SppBluetoothScanCallback() {
    }

    public SppBluetoothScanCallback(String mac) {
        this.mac = mac;
    }

    public SppBluetoothScanCallback(String mac, String[] names) {
        this.mac = mac;
        this.names = names;
    }

    public SppBluetoothScanCallback(String[] names) {
        this.names = names;
    }

    /**
     * 扫描启动<br>
     */
    public void onScanStart() {

    }

    /**
     * 发现指定的扫描设备回调<br>
     */
    public void onScanBound(BluetoothDevice device) {

    }

    /**
     * 扫描错误<br>
     */
    public void onScanError(String reason) {

    }

    /**
     * 扫描停止<br>
     */
    public void onSanStop() {

    }

    /**
     * 需要动态申请的权限被拒绝<br>
     */
    public void onPermissionsDenied() {

    }

    /**
     * 需要动态申请的权限被拒绝且不再询问<br>
     */
    public void onPermissionsNeverAskAgain() {

    }

    /**
     * 扫描到设备
     *
     * @param device 扫到的设备
     */
    public abstract void onScan(BluetoothDevice device);
}
