/*
 * Base class for BLE scan listeners. The public fields hold the scan settings, and every callback
 * except onLeScan is an empty hook to override. By default the scan spacing is 2000 and is off,
 * and the timeout is 10000 and is on.
 */
package com.norralix.library.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

public abstract class LiteBluetoothScanCallback {

    /**
     * 扫描的mac地址
     */
    public String mac;

    /**
     * 扫描的uuid服务过滤
     */
    public String[] uuid;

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
     * mac, uuid and names start as null. No constructor sets uuid, so a service filter has to be
     * assigned to the field directly.
     */
    public LiteBluetoothScanCallback() {
    }

    /**
     * Each constructor sets only the values it receives, and a null argument is stored as it is.
     */
    public LiteBluetoothScanCallback(String mac) {
        this.mac = mac;
    }

    public LiteBluetoothScanCallback(String mac, String[] names) {
        this.mac = mac;
        this.names = names;
    }

    public LiteBluetoothScanCallback(String[] names) {
        this.names = names;
    }

    /**
     * 扫描启动<br>
     */
    public void onScanStart() {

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
     * @param device     扫描设备
     * @param rssi       信号强度
     * @param scanRecord 原始数据
     */
    public abstract void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
