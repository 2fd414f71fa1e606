package com.norralix.library.bluetooth.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * InDescriptorWrite返回结果为出错时执行的方法
 * int status:
 * BluetoothGatt.GATT_READ_NOT_PERMITTED 不允许读取
 * BluetoothGatt.GATT_WRITE_NOT_PERMITTED 不允许写入
 * BluetoothGatt.GATT_INSUFFICIENT_DECRYPTION 缺乏解密
 * BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION 身份认证不足
 * BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED 请求不支持
 * BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION 加密不足
 * BluetoothGatt.GATT_INVALID_OFFSET 无效偏移量
 * BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH 无效属性
 * BluetoothGatt.GATT_CONNECTION_CONGESTED 连接拥塞
 * BluetoothGatt.GATT_FAILURE 其他错误
 * 参数类型依次为：           BluetoothDevice  /  BluetoothGattDescriptor  /  status  /  int
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InDescriptorWriteError {
}
