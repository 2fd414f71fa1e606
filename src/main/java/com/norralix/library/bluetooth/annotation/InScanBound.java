package com.norralix.library.bluetooth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 扫描到已绑定的设备后执行的方法
 * 参数类型依次为：           BluetoothDevice
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InScanBound {
}
