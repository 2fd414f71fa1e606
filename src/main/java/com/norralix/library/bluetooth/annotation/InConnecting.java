package com.norralix.library.bluetooth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在得到Connect状态中的结果后执行的方法
 * int status:
 *     BluetoothGatt.GATT_FAILURE 失败
 *     BluetoothGatt.GATT_READ_NOT_PERMITTED 不允许读取
 *     BluetoothGatt.GATT_WRITE_NOT_PERMITTED 不允许写入
 *     BluetoothGatt.GATT_INSUFFICIENT_DECRYPTION 缺乏解密
 * int newState:
 *     BluetoothProfile.STATE_CONNECTING  连接中
 *     BluetoothProfile.STATE_DISCONNECTING 连接断开中
 * 参数类型依次为：           BluetoothDevice  /  status  /  int  /  newState  /  int
 */

@SuppressWarnings("unused")
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InConnecting {
}
