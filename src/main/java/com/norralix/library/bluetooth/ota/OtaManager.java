/*
 * Base class for uploading a firmware file to a Bluetooth device; init checks and stores the file
 * and progress listener for subclasses, which implement start by device or MAC address, stop,
 * reset and raw message sending.
 */
package com.norralix.library.bluetooth.ota;

import android.bluetooth.BluetoothDevice;

import com.norralix.library.bluetooth.ota.listener.OtaScheduleListener;

import java.io.File;

public abstract class OtaManager {
    protected File mFile;
    protected OtaScheduleListener listener;

    /**
     * Must run before start; throws NullPointerException for a null listener, a null or missing
     * file, or a zero-length file, and stores the listener only after every check passes.
     */
    public void init(File file, OtaScheduleListener _listener) {
        if (_listener == null) throw new NullPointerException("OtaScheduleListener为空");
        mFile = file;
        if (file == null || !mFile.exists())
            throw new NullPointerException("bin文件不存在:");
        if (file.length() == 0)
            throw new NullPointerException("bin文件长度为0:");

        listener = _listener;
    }

    public abstract void start(BluetoothDevice device);

    public abstract void start(String mac);

    public abstract void stop();

    public abstract void reset();

    public abstract void sendMessage(byte[] value);
}
