package com.norralix.library.bluetooth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在调用BluetoothGatt的discoverServices()（服务发现）方法的返回结果为失败后执行的方法
 * 参数类型依次为：           BluetoothDevice  /  status  /  int
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InServicesDiscoveredError {
}
