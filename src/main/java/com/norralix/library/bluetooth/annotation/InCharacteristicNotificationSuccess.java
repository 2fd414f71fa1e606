package com.norralix.library.bluetooth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 调用了character.setNotify(true)的返回结果为成功时执行的方法
 * 参数类型依次为：           BluetoothDevice  /  BluetoothGattCharacteristic
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InCharacteristicNotificationSuccess {
}
