/*
 * Sends Bluetooth debug messages both to the Yuki.Ext logger and to the DbUtil debug service,
 * through one lazily created shared instance. init sets up DbCore with the application object.
 */
package com.norralix.library.bluetooth.connect;

import android.bluetooth.BluetoothDevice;

import com.norralix.library.Yuki;
import com.norralix.library.datebace.DbCore;
import com.norralix.library.datebace.DbUtil;

/**
 * 蓝牙调试控制器
 *
 */

public class BluetoothDebugController {


    private BluetoothDebugController() {
    }

    /**
     * The JVM builds the instance once, when LazyHolder is first loaded on the first getInstance
     * call.
     */
    public static BluetoothDebugController getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 初始化
     */
    public void init() {
        DbCore.init(Yuki.Ext.getApplication());
    }


    /**
     * 写入日志
     *
     * @param content 日志内容
     * @param device  蓝牙设备
     */
    public void writeFile(String content, BluetoothDevice device) {
        if (device == null) {
            Yuki.Ext.getLogger().i(content);
            DbUtil.getBleDebugService().save(content);
        } else {
            StringBuilder str = new StringBuilder(content);
            // Only the logged text gets the device details. For example, "connected" becomes
            // "connected: device:N  mac:A", while the database gets the original content together
            // with the device object.
            if (!content.contains(":"))
                str.append(":");
            str.append(" device:")
                    .append(device.getName())
                    .append("  mac:")
                    .append(device.getAddress());
            Yuki.Ext.getLogger().i(str);
            DbUtil.getBleDebugService().save(content, device);
        }
    }

    private static class LazyHolder {
        private static final BluetoothDebugController INSTANCE = new BluetoothDebugController();
    }
}
