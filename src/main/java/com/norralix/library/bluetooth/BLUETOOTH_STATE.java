/*
 * Enumerates the stages a Bluetooth session passes through: scanning, scan finished, connecting,
 * connected, disconnected and services discovered.
 */
package com.norralix.library.bluetooth;

public enum BLUETOOTH_STATE {
    /**
     * 扫描中
     */
    STATE_SCANNING,

    /**
     * 扫描结束
     */
    STATE_SCAN_FINISH,

    /**
     * 连接中
     */
    STATE_CONNECTING,

    /**
     * 连接成功
     */
    STATE_CONNECTED,

    /**
     * 连接断开
     */
    STATE_DISCONNECTED,

    /**
     * 服务发现
     */
    STATE_SERVICES_DISCOVERED
}
