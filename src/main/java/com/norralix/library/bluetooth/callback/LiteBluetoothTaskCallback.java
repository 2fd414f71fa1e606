/*
 * Empty hooks that the task queue calls with a copy of the task parameters on success, error or
 * failed verification, and with no argument when the queue runs dry.
 */
package com.norralix.library.bluetooth.callback;

import com.norralix.library.bluetooth.task.BluetoothParam;

public class LiteBluetoothTaskCallback {

    /**
     * 任务成功
     */
    public void taskSuccess(BluetoothParam param) {

    }

    /**
     * 任务错误
     */
    public void taskError(BluetoothParam param) {

    }

    /**
     * 任务验证错误
     */
    public void taskVerifyError(BluetoothParam param) {

    }

    /**
     * 任务完成
     */
    public void taskFinish() {

    }

}
