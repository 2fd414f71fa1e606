package com.norralix.library.bluetooth.callback;

/**
 * Overridable hook that receives the adapter state as a raw int; the default does nothing.
 */
public class LiteBluetoothStateCallback {

    /**
     * 获取蓝牙状态
     *
     * @param state 蓝牙状态
     */
    public void bluetoothState(int state) {
    }
}
