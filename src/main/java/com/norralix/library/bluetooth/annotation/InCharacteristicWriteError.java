package com.norralix.library.bluetooth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * InCharacteristicWrite返回结果为出错时执行的方法
 * int status:
 * BluetoothGatt.GATT_FAILURE 失败
 * 参数类型依次为：           BluetoothDevice  /  BluetoothGattCharacteristic  /  status  /  int
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InCharacteristicWriteError {
}
