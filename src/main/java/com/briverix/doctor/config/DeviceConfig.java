/*
 * Maps the four device indexes to names and UUIDs and hands out one Bluetooth controller per
 * device from the library's registry. Each select method first looks up a controller by device
 * name. Only when none is found does it register a new one and set its UUIDs, so they are applied
 * once and later calls reuse the same configured controller. Index 0 uses an SPP controller and
 * indexes 1 to 3 use BLE controllers. selectIndex holds the device currently being measured, for
 * other code to read.
 */
package com.briverix.doctor.config;

import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.connect.LiteBluetoothDeviceController;
import com.norralix.library.bluetooth.connect.SppBluetoothDeviceController;

/**
 * 测量设备:0 家庭版血压计(经典蓝牙 SPP),1 商家版血压计(BLE),2 血糖仪(BLE),3 血氧仪(BLE)。
 * 设备名称同时是扫描过滤的名称、控制器的键和测量数据的设备标记。
 */
public class DeviceConfig {

    /**
     * 当前测量的设备序号
     */
    public static int selectIndex;

    /**
     * The array order must match the numbering in the class comment, because getDeviceName indexes
     * straight into it.
     */
    private static final String[] DEVICE_NAMES = {"BP-SPP", "BP-BLE", "Glucose", "Oximeter"};

    // 经典蓝牙串口服务
    private static final String UUID_SPP = "00001101-0000-1000-8000-00805f9b34fb";

    // 商家版血压计
    private static final String UUID_PRESSURE_SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String UUID_PRESSURE_NOTIFY = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private static final String UUID_PRESSURE_WRITE = "0000ffe2-0000-1000-8000-00805f9b34fb";

    // 血糖仪:标准血糖服务,血糖测量值 0x2A18 与厂家数据通道 0x2A6D(指令也写入它)
    private static final String UUID_SUGAR_SERVICE = "00001808-0000-1000-8000-00805f9b34fb";
    private static final String UUID_SUGAR_MEASUREMENT = "00002a18-0000-1000-8000-00805f9b34fb";
    private static final String UUID_SUGAR_VENDOR = "00002a6d-0000-1000-8000-00805f9b34fb";

    // 血氧仪
    private static final String UUID_OXIMETER_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String UUID_OXIMETER_NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String UUID_OXIMETER_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";

    public static String getDeviceName(int index) {
        // Does no range check: an index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return DEVICE_NAMES[index];
    }

    /**
     * 血氧仪控制器
     */
    public static LiteBluetoothDeviceController selectBloodOximeter() {
        // Looks up the controller by name first so that repeated calls share one registered
        // controller instead of adding another.
        LiteBluetoothDeviceController controller = Yuki.Ext.getBluetooth().getLiteDeviceController(getDeviceName(3));
        if (controller == null) {
            controller = Yuki.Ext.getBluetooth().addLeDeviceController(getDeviceName(3));
            // setUuid takes the service and then the characteristic that commands are written to.
            controller.setUuid(UUID_OXIMETER_SERVICE, UUID_OXIMETER_WRITE);
            controller.setNotificationUuid(UUID_OXIMETER_NOTIFY);
        }
        return controller;
    }

    /**
     * 血糖仪控制器
     */
    public static LiteBluetoothDeviceController selectBloodSugar() {
        LiteBluetoothDeviceController controller = Yuki.Ext.getBluetooth().getLiteDeviceController(getDeviceName(2));
        if (controller == null) {
            controller = Yuki.Ext.getBluetooth().addLeDeviceController(getDeviceName(2));
            // The vendor characteristic is both the write target and a second notification source,
            // alongside the glucose-measurement characteristic.
            controller.setUuid(UUID_SUGAR_SERVICE, UUID_SUGAR_VENDOR);
            controller.setNotificationUuid(UUID_SUGAR_MEASUREMENT, UUID_SUGAR_VENDOR);
        }
        return controller;
    }

    /**
     * 商家版血压计控制器(BLE)
     */
    public static LiteBluetoothDeviceController selectBloodPressure() {
        LiteBluetoothDeviceController controller = Yuki.Ext.getBluetooth().getLiteDeviceController(getDeviceName(1));
        if (controller == null) {
            controller = Yuki.Ext.getBluetooth().addLeDeviceController(getDeviceName(1));
            // Commands go to ffe2 and notifications arrive on ffe1, both under service ffe0.
            controller.setUuid(UUID_PRESSURE_SERVICE, UUID_PRESSURE_WRITE);
            controller.setNotificationUuid(UUID_PRESSURE_NOTIFY);
        }
        return controller;
    }

    /**
     * 家庭版血压计控制器(SPP)
     */
    public static SppBluetoothDeviceController selectBloodPressure2() {
        // SPP controllers are kept apart from BLE ones, so this uses the SPP lookup and
        // registration calls.
        SppBluetoothDeviceController controller = Yuki.Ext.getBluetooth().getSppDeviceController(getDeviceName(0));
        if (controller == null) {
            controller = Yuki.Ext.getBluetooth().addSppDeviceController(getDeviceName(0));
            // SPP needs only the serial service UUID; it has no characteristics to set.
            controller.setUuid(UUID_SPP);
        }
        return controller;
    }
}
