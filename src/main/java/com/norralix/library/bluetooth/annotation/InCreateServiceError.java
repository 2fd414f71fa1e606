package com.norralix.library.bluetooth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在调用BluetoothGatt的getService()获得新Service返回结果为出错时执行的方法
 * 参数类型依次为：           BluetoothDevice  /  BluetoothGattService
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InCreateServiceError {
}
