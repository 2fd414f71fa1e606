/*
 * A runtime-retained method annotation whose attributes configure a scan: a MAC in value, uuid and
 * name filters, a timeout enabled by default, and an interval scan setting that is off by default.
 */
package com.norralix.library.bluetooth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通过蓝牙MAC地址扫描，参数为扫描的MAC地址
 * 参数类型依次为：           BluetoothDevice
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InScan {
    String value() default "";

    String[] uuids() default {};

    String[] names() default {};

    boolean timeoutEnable() default true;

    int timeout() default 10000;

    boolean spaceScanEnable() default false;

    int spaceScanTime() default 2000;
}
