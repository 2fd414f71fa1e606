package com.norralix.library.bluetooth.connect;

/**
 * 蓝牙设备控制接口器
 *
 */

interface BluetoothDeviceListener {

    /**
     * 断开状态
     *
     * @return 是否断开
     */
    boolean isDisconnected();

    /**
     * 连接蓝牙设备
     *
     * @param connectedTask 连接成功后执行的任务
     */
    void connect(Runnable connectedTask);

    /**
     * 写入数据
     *
     * @param data 数据
     */
    void writeCharacteristic(byte[] data);

}
