package com.norralix.library.bluetooth.callback;

/**
 * Classic SPP counterpart of the GATT callback; every hook defaults to a no-op.
 */
public class SppBluetoothGattCallback {

    /**
     * 连接成功
     */
    public void onConnectSuccess() {

    }

    /**
     * 连接失败或服务器断开<br>
     *
     * @param reason 原因
     */
    public void onConnectError(String reason) {

    }

    /**
     * 服务器断开<br>
     */
    public void onDisconnect() {

    }

    /**
     * 写入数据，回调<br>
     *
     * @param data 数据
     */
    public void onWrite(byte[] data) {

    }

    /**
     * 写入数据错误，回调<br>
     */
    public void onWriteError(String reason, byte[] data) {

    }

    /**
     * 读取数据，回调。<br>
     *
     * @param data 数据
     */
    public void onRead(byte[] data) {

    }

    /**
     * 创建服务监听成功<br>
     */
    public void onCreateServiceSuccess() {

    }

    /**
     * 创建服务监听失败<br>
     */
    public void onCreateServiceError(String reason) {

    }


}
