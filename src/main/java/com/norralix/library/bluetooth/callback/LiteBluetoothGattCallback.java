package com.norralix.library.bluetooth.callback;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.norralix.library.Yuki;

import java.util.List;

/**
 * Base callback for BLE connection events; every method is a no-op except the two error hooks,
 * which log the reason, so subclasses override only what they need.
 */
@TargetApi(18)
public class LiteBluetoothGattCallback {

    /**
     * 连接蓝牙状态，连接成功了，没有发现service
     */
    public void onConnectSuccess() {
    }

    /**
     * 连接蓝牙状态--正在连接
     */
    public void onConnecting() {
    }

    /**
     * 连接失败或服务器断开<br>
     *
     * @param reason 原因
     */
    public void onConnectError(String reason) {
        // Default behaviour logs the reason; an override that skips super drops this log.
        Yuki.Ext.getLogger().e(reason);
    }

    /**
     * 连接超时<br>
     */
    public void onConnectTimeout() {

    }

    /**
     * 连接蓝牙状态，连接成功了，已经发现service和读写等特征UUID回调
     *
     * @param gatt GATT 对象
     */
    public void connection(BluetoothGatt gatt) {

    }

    /**
     * 服务器断开<br>
     */
    public void onDisconnect() {

    }

    /**
     * 发现服务成功
     */
    public void onServicesDiscoveredSuccess() {

    }

    /**
     * 发现服务失败<br>
     *
     * @param reason 原因
     */
    public void onServicesDiscoveredError(String reason) {
        // Logged by default like connection errors; overriding without super silences it.
        Yuki.Ext.getLogger().e(reason);
    }

    /**
     * 发现服务超时<br>
     */
    public void onServicesDiscoverTimeout() {

    }

    /**
     * 获取到服务列表
     *
     * @param serviceList 服务列表
     */
    public void getServicesDiscoveredList(List<BluetoothGattService> serviceList) {

    }

    /**
     * 获取到特征UUID列表
     *
     * @param characteristicList 特征列表
     */
    public void getCharacteristicDiscoveredList(List<BluetoothGattCharacteristic> characteristicList) {

    }

    /**
     * 获取到标识UUID列表
     *
     * @param descriptorList 标识列表
     */
    public void getDescriptorDiscoveredList(List<BluetoothGattDescriptor> descriptorList) {

    }

    /**
     * 打开特征通知成功<br>
     */
    public void onCharacteristicNotificationSuccess() {

    }

    /**
     * 打开特征通知失败<br>
     */
    public void onCharacteristicNotificationError() {
    }

    /**
     * 设置特征值成功<br>
     *
     * @param characteristic 特征数据
     */
    public void onCharacteristicWrite(byte[] characteristic) {

    }

    /**
     * 设置特征值失败<br>
     *
     * @param reason         写入失败原因
     * @param characteristic 特征数据
     */
    public void onCharacteristicWriteError(String reason, byte[] characteristic) {

    }

    /**
     * 设置特征值超时<br>
     *
     * @param characteristic 特征数据
     */
    public void onCharacteristicWriteTimeout(byte[] characteristic) {

    }

    /**
     * 读取到特征值 <br>
     *
     * @param characteristic 特征数据
     */
    public void onCharacteristicRead(byte[] characteristic) {

    }

    /**
     * 特征值被改变 <br>
     *
     * @param uuid           改变的特征uuid
     * @param characteristic 改变到的特征值数据
     */
    public void onCharacteristicChanged(String uuid, byte[] characteristic) {

    }

    /**
     * 设置标识值成功<br>
     *
     * @param descriptor 标识数据
     */
    public void onDescriptorWrite(byte[] descriptor) {

    }

    /**
     * 设置标识值失败<br>
     *
     * @param reason     写入失败原因
     * @param descriptor 标识数据
     */
    public void onDescriptorWriteError(String reason, byte[] descriptor) {

    }

    /**
     * 设置标识值超时<br>
     *
     * @param descriptor 标识数据
     */
    public void onDescriptorWriteTimeout(byte[] descriptor) {

    }

    /**
     * 读取到标识值成功<br>
     *
     * @param descriptor 标识数据
     */
    public void onDescriptorRead(byte[] descriptor) {

    }

    /**
     * 读取Rssi<br>
     *
     * @param rssi rssi
     */
    public void onReadRemoteRssi(int rssi) {

    }


}
