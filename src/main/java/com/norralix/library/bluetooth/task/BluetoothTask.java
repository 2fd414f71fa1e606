/*
 * One Bluetooth request with its parameter, timeout and retry counters; a caller asks doSchedule
 * whether another send is allowed and passes each reply to onResult, where a parsed reply stops
 * further retries.
 */
package com.norralix.library.bluetooth.task;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

public class BluetoothTask {
    protected BluetoothParam mParam;
    protected long mTimeout;
    //工作最大重试次数
    protected int maxRepeat;
    //工作重试次数
    protected int mRepeat;

    private static final int BLE_REPEAT_COUNT = 3;

    /**
     * The default per-task timeout is 5000 ms.
     */
    private static final long DEFAULT_SCHEDULER_TASK_TIMEOUT = 5 * 1000;

    public BluetoothTask(BluetoothParam param) {
        this(param, BLE_REPEAT_COUNT);
    }

    public BluetoothTask(BluetoothParam param, int repeat) {
        this(param, repeat, DEFAULT_SCHEDULER_TASK_TIMEOUT);
    }

    public BluetoothTask(BluetoothParam param, int repeat, long timeout) {
        this.mParam = param;
        this.mTimeout = timeout;
        this.maxRepeat = repeat;
        // The current count starts equal to the maximum, so doSchedule returns false until
        // setRepeat lowers it.
        mRepeat = repeat;
    }

    public void setRepeat(int repeat) {
        this.mRepeat = repeat;
    }

    public int getRepeat() {
        return this.mRepeat;
    }

    public int getMaxRepeat() {
        return maxRepeat;
    }

    public BluetoothParam getParam() {
        return this.mParam;
    }

    public long getTimeout() {
        return this.mTimeout;
    }

    /**
     * Increments before comparing; returns true while the count stays within maxRepeat, so a task
     * is sent at most maxRepeat times.
     */
    public boolean doSchedule() {
        this.mRepeat += 1;
        return this.mRepeat <= this.maxRepeat;
    }

    @CallSuper
    public final synchronized boolean onResult(@NonNull byte[] data) {
        if (getParam().parse(data)) {
            // Pushing the count to the maximum makes the next doSchedule fail: with maxRepeat 3
            // the count becomes 4, and 4 <= 3 is false.
            setRepeat(getMaxRepeat());
            return true;
        }
        return false;
    }

    public int getTries() {
        return mRepeat + 1;
    }

    /**
     * By default every reply is accepted; subclasses can narrow this.
     */
    public boolean verify(byte[] data) {
        return true;
    }
}
