package com.norralix.library.bluetooth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在得到扫描BLUETOOTH_STATE的扫描结果为出错后执行的方法
 * 参数类型依次为：           BluetoothDevice   /   errCode
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InScanError {
}
