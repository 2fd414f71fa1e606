/*
 * Walks the length-type-data records of a BLE advertisement and returns the device name found in
 * them, wrapped in a small holder.
 */
package com.norralix.library.util;

import java.nio.charset.Charset;

/**
 * 蓝牙 工具类
 */
public class Handler_Bluetooth {

    /**
     * 解析BLE广播包(scanRecord),取出设备名;广播包为空或不完整时名字为 null
     */
    public static BleAdvertisedData parseAdertisedData(byte[] advertisedData) {
        String name = null;
        int i = 0;
        // 每段结构:长度(1字节,含类型) + 类型(1字节) + 数据
        while (advertisedData != null && i + 1 < advertisedData.length) {
            int length = advertisedData[i] & 0xFF;
            if (length == 0 || i + 1 + length > advertisedData.length) {
                break;
            }
            int type = advertisedData[i + 1] & 0xFF;
            // 0x08 简称, 0x09 全称
            if (type == 0x08 || type == 0x09) {
                // The name spans length minus one bytes after the type byte, e.g. {0x05, 0x09,
                // 'A', 'B', 'C', 'D'} yields "ABCD"; a later name record overwrites an earlier
                // one.
                name = new String(advertisedData, i + 2, length - 1, Charset.forName("UTF-8")).trim();
            }
            // Moves past the length byte and the bytes it counts, e.g. i goes from 0 to 6 in the
            // example above.
            i += length + 1;
        }
        return new BleAdvertisedData(name);
    }

    public static class BleAdvertisedData {
        private String name;

        public BleAdvertisedData(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
