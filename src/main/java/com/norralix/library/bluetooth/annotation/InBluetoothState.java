package com.norralix.library.bluetooth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在监测到蓝牙状态改变时执行的方法
 * 如果需要调用该方法，调用FastBluetooth.getFastBluetooth().setBluetoothState();
 * int state:
 * BluetoothAdapter.STATE_OFF  蓝牙已关闭
 * BluetoothAdapter.STATE_TURNING_ON 蓝牙正在打开
 * BluetoothAdapter.STATE_ON 蓝牙已打开
 * BluetoothAdapter.STATE_TURNING_OFF 蓝牙正在关闭
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InBluetoothState {
}
