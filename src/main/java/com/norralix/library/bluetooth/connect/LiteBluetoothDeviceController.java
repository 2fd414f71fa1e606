/*
 * Drives one Bluetooth LE GATT link per controller through connecting, service discovery,
 * notification enabling and characteristic or descriptor writes, with a timeout and a bounded
 * retry at each stage. Controllers live in a static map by key, and a static count of connected
 * links caps new connections across all of them. The anonymous BluetoothGattCallback moves the
 * state field from DISCONNECTED through CONNECTING and CONNECTED to SERVICES_DISCOVERED, cancels
 * the pending timeout of each finished stage and forwards events to the LiteBluetoothGattCallback
 * on the main thread. Setup ends in connection(), which runs any queued connectTask and reports
 * the ready gatt. Incoming notifications also go to the BluetoothDeviceTaskController.
 */
package com.norralix.library.bluetooth.connect;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.support.annotation.NonNull;

import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.BLUETOOTH_STATE;
import com.norralix.library.bluetooth.FastBluetooth;
import com.norralix.library.bluetooth.callback.LiteBluetoothGattCallback;
import com.norralix.library.bluetooth.callback.LiteBluetoothTaskCallback;
import com.norralix.library.bluetooth.task.BluetoothParam;
import com.norralix.library.bluetooth.task.BluetoothTask;
import com.norralix.library.util.Handler_Digital;
import com.norralix.library.util.Handler_Text;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 蓝牙连接控制器
 * <p/>
 * 包括蓝牙连接的所有步骤。完成蓝牙连接和数据的读写。
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LiteBluetoothDeviceController extends Observable implements Observer, BluetoothDeviceListener {

    //连接安卓手机的最大数量
    private final static int GATT_MAX_PHY_CHANNEL = 10;
    /**
     * Shared by every controller. It goes up when a link reaches CONNECTED and down when a
     * connected link reports DISCONNECTED, so it counts open links across the process. connect()
     * refuses once it reaches GATT_MAX_PHY_CHANNEL. For example, with 10 links open, an 11th call
     * gets the maximum-connections error.
     */
    private static int connect_num = 0;
    /**
     * Retry limits count attempts including the first. With 3, a first failure makes the count 1
     * and retries, a second makes it 2 and retries, and the third reaches 3 and reports the error,
     * so at most three attempts are made.
     */
    private final static int DEFAULT_CONNECT_RETRY = 3;
    /**
     * Delay handed to fastBluetooth.postDelayed before a pending connect attempt is treated as
     * timed out. The discovery and write timeouts below are used the same way for their own
     * stages.
     */
    private final static long DEFAULT_CONNECT_TIMEOUT = 10000;
    /**
     * Pause before a new connect attempt after the stack reports a failed status. A timed-out
     * attempt does not wait; it reconnects at once.
     */
    private final static int DEFAULT_CONNECT_RETRY_WAIT_TIME = 100;
    private final static int DEFAULT_DISCOVER_RETRY = 3;
    private final static long DEFAULT_DISCOVER_TIMEOUT = 5000;
    /**
     * Used only as the pause between a successful connect and the first discoverServices call. The
     * discovery retry path restarts discovery immediately when its timeout fires.
     */
    private final static int DEFAULT_DISCOVER_RETRY_WAIT_TIME = 100;
    private final static int DEFAULT_WRITE_DATA_RETRY = 3;
    private final static long DEFAULT_WRITE_DATA_TIMEOUT = 5000;
    /**
     * Pause between a write timeout firing and the resend of the same data. It applies to
     * characteristic and descriptor writes alike.
     */
    private final static int DEFAULT_WRITE_DATA_RETRY_WAIT_TIME = 100;
    /**
     * Filled only by newInstance and emptied only by deleteInstance. Each controller stays
     * reachable here, and so stays alive, until deleteInstance removes it.
     */
    private static HashMap<String, LiteBluetoothDeviceController> controllers = new HashMap<>();
    /**
     * Per-controller copies of the defaults above. The getters are read at each use, so a change
     * takes effect at the next attempt or timeout that is scheduled.
     */
    private long connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private int connectRetry = DEFAULT_CONNECT_RETRY;
    private int connectRetryWaitTime = DEFAULT_CONNECT_RETRY_WAIT_TIME;
    private long discoverServicesTimeout = DEFAULT_DISCOVER_TIMEOUT;
    private int discoverServicesRetry = DEFAULT_DISCOVER_RETRY;
    private int discoverServicesRetryWaitTime = DEFAULT_DISCOVER_RETRY_WAIT_TIME;
    private long writeDataTimeout = DEFAULT_WRITE_DATA_TIMEOUT;
    private int writeRetry = DEFAULT_WRITE_DATA_RETRY;
    private int writeRetryWaitTime = DEFAULT_WRITE_DATA_RETRY_WAIT_TIME;
    /**
     * 连接设备
     */
    private BluetoothDevice device;
    /**
     * 蓝牙连接回调
     */
    private LiteBluetoothGattCallback callback;
    /**
     * 蓝牙通讯工具
     */
    private FastBluetooth fastBluetooth;
    /**
     * 任务控制器
     */
    private BluetoothDeviceTaskController taskController;
    /**
     * 连接超时
     */
    private Runnable connectTimeoutTask;
    /**
     * 连接失败重试
     */
    private int connect_failed_count = 0;
    /**
     * 发现服务超时
     */
    private Runnable discoverServicesTimeoutTask;
    /**
     * 发现服务失败重试
     */
    private int discover_services_failed_count = 0;
    /**
     * 写信息超时
     */
    private Runnable writeCharacteristicDataTimeoutTask;
    /**
     * 写信息失败重试
     */
    private int write_characteristic_failed_count = 0;
    /**
     * 写信息超时
     */
    private Runnable writeDescriptorDataTimeoutTask;
    /**
     * 写信息失败重试
     */
    private int write_descriptor_failed_count = 0;
    /**
     * 蓝牙连接成功后需要执行的任务
     */
    private Runnable connectTask;
    /**
     * 蓝牙服务的UUID
     */
    private String UUID_SERVICE = null;
    /**
     * 写入服务的UUID
     */
    private String UUID_CHARACTERISTIC_WRITE = null;
    /**
     * 通知服务的UUID
     */
    private List<String> UUID_CHARACTERISTIC_NOTIFICATION = null;
    /**
     * Descriptor UUIDs paired by index with UUID_CHARACTERISTIC_NOTIFICATION. Every setter keeps
     * the two lists the same length. The constructor starts both empty, so their size can be read
     * before any setter runs.
     */
    private List<String> UUID_DESCRIPTOR = null;
    /**
     * 是否自动连接
     */
    private boolean autoConnect = false;
    /**
     * 连接设备时是否开启通知
     */
    private boolean notificationEnable = true;
    /**
     * 连接状态
     */
    private BLUETOOTH_STATE state = BLUETOOTH_STATE.STATE_DISCONNECTED;
    /**
     * 蓝牙对象
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * 蓝牙服务
     */
    private BluetoothGattService service;
    /**
     * 写入通道
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * 启用蓝牙
     */
    private Runnable enableBluetoothTask;
    /**
     * 开启多个通知特征
     */
    private int notificationSuccess = 0;
    /**
     * Assigned once by newInstance. deleteInstance uses it to remove this controller from the map.
     */
    private String key;
    /**
     * 蓝牙状态回调
     */
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {

        /*****************************************蓝牙连接回调***************************************/


        //设备状态改变
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Unlike most public methods, this callback is not synchronized. Each branch first
            // switches on newState and then, for CONNECTED, on status. User callbacks are always
            // posted through runOnMainThread, and any exception they throw is swallowed.
            fastBluetooth.writeLog("设备状态变更  status: " + status + " ,newState: " + newState, device);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                //已连接,注销启动蓝牙任务
                enableBluetoothTask = null;
                // Only a GATT_SUCCESS status counts as a real connection. A CONNECTED report with
                // any other status falls to the failure branch below.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The guard keeps a repeated CONNECTED report from counting the link twice in
                    // connect_num, or from restarting discovery while state is already CONNECTED.
                    if (state != BLUETOOTH_STATE.STATE_CONNECTED) {
                        connect_num++;
                        //连接成功，所有重试计数和任务删除
                        connect_failed_count = 0;
                        // Both pending timeouts are cancelled. The connect timeout must not fire
                        // on a live link, and any discovery task left from an earlier session must
                        // not race the new one.
                        fastBluetooth.removeCallbacks(connectTimeoutTask);
                        fastBluetooth.removeCallbacks(discoverServicesTimeoutTask);
                        //修改蓝牙连接状态
                        state = BLUETOOTH_STATE.STATE_CONNECTED;
                        // Discovery is not started inline. It is posted after the discovery wait
                        // time, and the Runnable is stored in discoverServicesTimeoutTask so that
                        // disconnect() or a later removeCallbacks can cancel it before it runs.
                        fastBluetooth.writeLog("连接成功", device);
                        //获取蓝牙服务
                        fastBluetooth.postDelayed(discoverServicesTimeoutTask = new Runnable() {
                            @Override
                            public void run() {
                                notifyDiscoverServicesStart();
                            }
                        }, getDiscoverServicesRetryWaitTime());
                        //执行回调
                        fastBluetooth.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    try {
                                        callback.onConnectSuccess();
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
                    }
                } else { //其他连接状态，一般为连接失败
                    // The count rises only when state was not already DISCONNECTED. A failure
                    // reported after disconnect() has reset the state therefore adds nothing to
                    // connect_failed_count.
                    if (state != BLUETOOTH_STATE.STATE_DISCONNECTED) {
                        //修改蓝牙连接状态
                        state = BLUETOOTH_STATE.STATE_DISCONNECTED;
                        fastBluetooth.removeCallbacks(connectTimeoutTask);
                        fastBluetooth.writeLog("连接失败: status != BluetoothGatt.GATT_SUCCESS", device);
                        //连接失败，累计失败次数
                        connect_failed_count++;
                        //若未达到最大次数，则稍加等待后重新连接
                        if (connect_failed_count < getConnectRetry()) {
                            // With the default retry of 3, failures one and two schedule
                            // notifyConnectStart after connectRetryWaitTime, and the third resets
                            // the count and reports onConnectError. The count is shared with the
                            // connect-timeout path, so timeouts and failures add up together. The
                            // retry is stored in connectTimeoutTask so that the same field cancels
                            // it.
                            fastBluetooth.postDelayed(connectTimeoutTask = new Runnable() {
                                @Override
                                public void run() {
                                    notifyConnectStart();
                                }
                            }, getConnectRetryWaitTime());
                        } else { //达到最大次数，则重置重试次数
                            // Resetting here lets a later manual connect() start again with the
                            // full retry budget.
                            connect_failed_count = 0;
                            //回调
                            fastBluetooth.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        try {
                                            callback.onConnectError("连接失败: status != BluetoothGatt.GATT_SUCCES");
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                //已经断开连接
                if (isConnected()) {
                    // This decrements only when leaving a connected state, which balances the
                    // increment made on connect. A pending attempt (CONNECTING) is ended by its
                    // connect timeout or by disconnect().
                    connect_num--;
                    //修改蓝牙连接状态
                    state = BLUETOOTH_STATE.STATE_DISCONNECTED;
                    //结束任务
                    taskController.initialize();
                    fastBluetooth.writeLog("设备断开连接", device);
                    //释放蓝牙连接资源
                    try {
                        // The close is wrapped so that a failure still lets the cache refresh and
                        // onDisconnect run. refreshDeviceCache is then invoked on the
                        // bluetoothGatt just closed, and the task controller has already been
                        // reset.
                        bluetoothGatt.close();
                    } catch (Exception e) {

                    }
                    //刷新缓存
                    refreshDeviceCache();
                    //断开连接回调
                    fastBluetooth.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    callback.onDisconnect();
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                }
            } else if (newState == BluetoothGatt.STATE_CONNECTING) {
                //连接中
                state = BLUETOOTH_STATE.STATE_CONNECTING;
                // Only state and the onConnecting callback change here. No timeout is touched,
                // because notifyConnectStart has already posted the timeout for this attempt.
                fastBluetooth.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            try {
                                callback.onConnecting();
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            }
        }


        /****************************************GATT操作回调**************************************/


        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            // The reporting gatt is stored so that later writes, reads and enableNotification all
            // use the client that found these services.
            bluetoothGatt = gatt;
            /** 发现服务 **/
            fastBluetooth.writeLog("获取蓝牙服务  status: " + status, device);
            // A non-success status does nothing: no callback and no state change. The discovery
            // timeout posted by notifyDiscoverServicesStart is what retries or gives up.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //回调
                fastBluetooth.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            try {
                                callback.getServicesDiscoveredList(gatt.getServices());
                            } catch (Exception e) {

                            }
                        }
                    }
                });

                //设置了读取指定UUID，则需要判断
                if (!Handler_Text.isBlank(UUID_SERVICE)) {
                    //获取uuid
                    service = gatt.getService(UUID.fromString(UUID_SERVICE));
                    //检查是否获取成功
                    if (service != null) {
                        //发送Service，回调
                        fastBluetooth.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    try {
                                        callback.getCharacteristicDiscoveredList(service.getCharacteristics());
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
                        //启用通道
                        if (UUID_CHARACTERISTIC_WRITE != null) {
                            // The write characteristic is looked up only when its UUID was given.
                            // With setUuid(service) alone, writeCharacteristic keeps its earlier
                            // value and no descriptor list is sent.
                            writeCharacteristic = service.getCharacteristic(UUID.fromString(UUID_CHARACTERISTIC_WRITE));
                            if (writeCharacteristic == null) {
                                fastBluetooth.writeLog("BluetoothGattCharacteristic获取失败");
                                // Like a missing service, this leaves the discovery timeout to
                                // drive the retry or the error.
                                return;
                            }
                            // WRITE_TYPE_DEFAULT requests a write with response. That response
                            // produces the onCharacteristicWrite callback, which cancels the write
                            // timeout.
                            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                            //发送Descriptor，回调
                            fastBluetooth.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        try {
                                            callback.getDescriptorDiscoveredList(writeCharacteristic.getDescriptors());
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // Returning here skips setting STATE_SERVICES_DISCOVERED and cancelling
                        // the discovery timeout. That timeout then retries discovery and, at its
                        // limit, disconnects and reports onServicesDiscoveredError.
                        fastBluetooth.writeLog("BluetoothGattService获取失败");
                        return;
                    }
                }
                //执行蓝牙数据的外设回调
                fastBluetooth.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            try {
                                callback.onServicesDiscoveredSuccess();
                            } catch (Exception e) {

                            }
                        }
                    }
                });

                //修改状态
                state = BLUETOOTH_STATE.STATE_SERVICES_DISCOVERED;
                // From this point isConnected() and isServiceDiscovered() are true, even though
                // notifications may still be pending. connection() marks the real end of setup.
                fastBluetooth.writeLog("获取蓝牙服务成功", device);
                //关闭重新获取蓝牙服务的任务
                fastBluetooth.removeCallbacks(discoverServicesTimeoutTask);
                //开启通知方式
                if (!notificationEnable || UUID_CHARACTERISTIC_NOTIFICATION.size() == 0) {
                    // There are no notifications to enable, either because they were turned off at
                    // connect or because the list is empty, so setup ends at once. The discovery
                    // failure count is reset because discovery succeeded.
                    discover_services_failed_count = 0;
                    fastBluetooth.removeCallbacks(discoverServicesTimeoutTask);
                    connection();
                } else {
                    notificationSuccess = 0;
                    // Enabling is delayed 200 ms after discovery. It then runs on the handler
                    // instead of inside this GATT callback. If it fails, setup cannot finish, so
                    // the link is dropped and the error reported.
                    fastBluetooth.postDelayed(discoverServicesTimeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            // enableNotification(true) only issues the descriptor writes, and true
                            // means each one was accepted. Completion is counted later, one
                            // acknowledgement at a time, in onDescriptorWrite.
                            if (!enableNotification(true)) {
                                //断开连接
                                disconnect();
                                //回调
                                fastBluetooth.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            try {
                                                callback.onCharacteristicNotificationError();
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }, 200);
                }
            }
        }

        // status is not checked. The value is logged and forwarded whatever the outcome of the
        // read.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            //读取数据
            fastBluetooth.writeLog("onCharacteristicRead:" + characteristic.getUuid() + ",data:" + Arrays.toString(characteristic.getValue())
                    + " ,hex: " + Handler_Digital.bytesToHexString(characteristic.getValue()), device);
            //回调
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onCharacteristicRead(characteristic.getValue());
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
            //取消写入超时
            fastBluetooth.removeCallbacks(writeCharacteristicDataTimeoutTask);
            // The write timeout is cancelled just above whatever the status. A completed write
            // with an error status is therefore reported to onCharacteristicWrite in the same way
            // as a success.
            fastBluetooth.writeLog("onCharacteristicWrite:" + characteristic.getUuid() + ",data:" + Arrays.toString(characteristic.getValue())
                    + " ,hex: " + Handler_Digital.bytesToHexString(characteristic.getValue()), device);
            //回调
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onCharacteristicWrite(characteristic.getValue());
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // The value is read once into data, so the main-thread callback and the task
            // controller see the same bytes even if a later notification replaces the
            // characteristic's value first. The task controller is told directly, on this callback
            // thread.
            final byte[] data = characteristic.getValue();
            fastBluetooth.writeLog("onCharacteristicChanged:" + characteristic.getUuid() + ",data:" + Handler_Digital.bytesToDecString(data)
                    + " ,hex: " + Handler_Digital.bytesToHexString(data), device);
            //回调
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onCharacteristicChanged(characteristic.getUuid().toString(), data);
                        } catch (Exception e) {

                        }
                    }
                }
            });
            //告诉任务返回数据了
            taskController.notifyTaskResult(data);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status) {
            // As for characteristic reads, status is ignored and the descriptor value is forwarded
            // as is.
            fastBluetooth.writeLog("onDescriptorRead:" + descriptor.getUuid() + ",data:" + Arrays.toString(descriptor.getValue())
                    + " ,hex: " + Handler_Digital.bytesToHexString(descriptor.getValue()), device);
            //回调
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onDescriptorRead(descriptor.getValue());
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status) {
            //取消写入超时
            fastBluetooth.removeCallbacks(writeDescriptorDataTimeoutTask);
            fastBluetooth.writeLog("onDescriptorWrite:" + descriptor.getUuid() + ",data:" + Arrays.toString(descriptor.getValue())
                    + " ,hex: " + Handler_Digital.bytesToHexString(descriptor.getValue()), device);
            //回调
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onDescriptorWrite(descriptor.getValue());
                        } catch (Exception e) {

                        }
                    }
                }
            });

            // A descriptor write counts toward setup only when its first two bytes equal
            // ENABLE_NOTIFICATION_VALUE. Disable writes and other descriptor writes only reach
            // onDescriptorWrite.
            byte[] data = descriptor.getValue();
            if (data.length > 1 && data[0] == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0] && data[1] == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[1]) {

                // Each acknowledged enable clears the discovery failure count and cancels whatever
                // the discovery slot holds now, either the enable task or a discovery timeout.
                discover_services_failed_count = 0;
                fastBluetooth.removeCallbacks(discoverServicesTimeoutTask);
                fastBluetooth.writeLog("Notification成功:", device);

                fastBluetooth.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onCharacteristicNotificationSuccess();
                        } catch (Exception e) {

                        }
                    }
                });

                // This counter is reset to 0 before each enable pass, both in onServicesDiscovered
                // and in enableNotification, so retries do not carry old acknowledgements forward.
                notificationSuccess++;
                //所有通知都已开启，执行工作程序
                if (notificationSuccess == UUID_CHARACTERISTIC_NOTIFICATION.size()) {
                    // With two notification UUIDs, the first acknowledgement makes
                    // notificationSuccess 1 and waits. The second makes it 2, which equals the
                    // list size, so connection() runs once.
                    connection();
                }
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            // Only logged. This class starts no reliable write itself.
            fastBluetooth.writeLog("onReliableWriteCompleted", device);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, int status) {
            // Forwards the rssi to the main thread without checking status.
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onReadRemoteRssi(rssi);
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    };

    /**
     * Private, so instances come only from newInstance, which also records the key. Both UUID
     * lists start empty, so the size checks in connect() and onServicesDiscovered do not meet
     * null.
     */
    private LiteBluetoothDeviceController() {
        fastBluetooth = Yuki.Ext.getBluetooth();
        taskController = new BluetoothDeviceTaskController(this);
        UUID_CHARACTERISTIC_NOTIFICATION = new ArrayList<>();
        UUID_DESCRIPTOR = new ArrayList<>();
    }

    /**
     * Returns the controller already registered for key, or else creates, keys and registers a new
     * one. Repeated calls with one key share a single controller and its connection.
     */
    public static LiteBluetoothDeviceController newInstance(@NonNull String key) {
        LiteBluetoothDeviceController controller = getInstance(key);
        if (controller == null) {
            controller = new LiteBluetoothDeviceController();
            controller.key = key;
            controllers.put(key, controller);
        }
        return controller;
    }

    /**
     * 获取控制器
     *
     * @param key 键值
     * @return 控制器
     */
    public static LiteBluetoothDeviceController getInstance(@NonNull String key) {
        // Returns null for a key never passed to newInstance or already removed by deleteInstance.
        return controllers.get(key);
    }

    /**
     * unbind() runs before removal, so the device is cleared, tasks are ended and the link is
     * disconnected while the controller can still be found by key. A null argument is ignored.
     */
    public static void deleteInstance(LiteBluetoothDeviceController controller) {
        if (controller != null) {
            controller.unbind();
            controllers.remove(controller.getKey());
        }
    }

    /**
     * 获取连接的数量
     *
     * @return 连接数量
     */
    public static int getCount() {
        // Reads the static count shared by all controllers, not just this one.
        return connect_num;
    }

    /**
     * 设置蓝牙服务
     *
     * @param service 蓝牙服务
     */
    public void setUuid(@NonNull String service) {
        // Only the service UUID is set, and the write UUID keeps its earlier value.
        // enableNotification needs both.
        this.UUID_SERVICE = service;
    }

    /**
     * 设置蓝牙服务、写入特征
     *
     * @param service      蓝牙服务
     * @param charact      写入特征
     */
    public void setUuid(@NonNull String service, @NonNull String charact) {
        // Both strings must be set before services are discovered, because onServicesDiscovered
        // and enableNotification parse them with UUID.fromString.
        this.UUID_SERVICE = service;
        this.UUID_CHARACTERISTIC_WRITE = charact;
    }

    /**
     * 设置通知特征和描述
     *
     * @param characts    通知特征
     * @param descriptors 通知描述
     */
    public void setNotificationUuid(@NonNull List<String> characts, @NonNull List<String> descriptors) {
        // Mismatched lengths are rejected because enableNotification pairs the lists by index. For
        // example, two characteristics with one descriptor are refused here.
        if (characts.size() != descriptors.size()) {
            throw new RuntimeException("长度不一致");
        }
        // The caller's lists are stored as given. Later changes the caller makes to them change
        // what is enabled.
        this.UUID_CHARACTERISTIC_NOTIFICATION = characts;
        this.UUID_DESCRIPTOR = descriptors;
    }

    /**
     * 设置通知特征，使用默认通知描述
     *
     * @param characts 通知特征
     */
    public void setNotificationUuid(@NonNull List<String> characts) {
        // Every characteristic gets the same fixed descriptor UUID, so the two lists stay the same
        // length. The loop variable is unused, since only the count matters.
        this.UUID_CHARACTERISTIC_NOTIFICATION = characts;
        this.UUID_DESCRIPTOR = new ArrayList<>();
        for (String string : characts) {
            UUID_DESCRIPTOR.add("00002902-0000-1000-8000-00805f9b34fb");
        }
    }

    /**
     * 设置通知特征、通知描述
     *
     * @param characts 通知特征
     */
    public void setNotificationUuid(@NonNull String... characts) {
        // Arrays.asList gives a fixed-size list backed by the argument array. The descriptor list
        // is built to match, as in the List overload.
        this.UUID_CHARACTERISTIC_NOTIFICATION = Arrays.asList(characts);
        this.UUID_DESCRIPTOR = new ArrayList<>();
        for (String string : characts) {
            UUID_DESCRIPTOR.add("00002902-0000-1000-8000-00805f9b34fb");
        }
    }


    /**
     * 设置CC2341蓝牙设备Uuid
     */
    public void setCc2341Uuid() {
        // The same characteristic UUID serves as both the write characteristic and the only
        // notification characteristic.
        setUuid("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb");
        setNotificationUuid("0000fff1-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 开启通知
     *
     * @return 是否成功
     */
    public synchronized boolean enableNotification(boolean enable) {
        // Re-reads service and writeCharacteristic from the current bluetoothGatt, so both
        // UUID_SERVICE and UUID_CHARACTERISTIC_WRITE must be set. A null UUID, a null gatt or a
        // missing service throws, and the catch turns that into false.
        try {
            //获取蓝牙服务
            service = bluetoothGatt.getService(UUID.fromString(UUID_SERVICE));
            //获取写入通道
            writeCharacteristic = service.getCharacteristic(UUID.fromString(UUID_CHARACTERISTIC_WRITE));
            //设置写入类型
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            //判断是否有通知
            if (UUID_CHARACTERISTIC_NOTIFICATION != null) {

                notificationSuccess = 0;
                for (int i = 0; i < UUID_CHARACTERISTIC_NOTIFICATION.size(); i++) {

                    // UUID_CHARACTERISTIC_NOTIFICATION and UUID_DESCRIPTOR are paired by index, so
                    // both lists must be the same length. Any missing characteristic throws here,
                    // and any that cannot be enabled returns; either ends the whole pass with false.
                    BluetoothGattCharacteristic characts = service.getCharacteristic(UUID.fromString(UUID_CHARACTERISTIC_NOTIFICATION.get(i)));
                    characts.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

                    //NOTIFY特征通道
                    BluetoothGattDescriptor descriptor = characts.getDescriptor(UUID.fromString(UUID_DESCRIPTOR.get(i)));

                    //启用通道通信
                    if (!enableCharacteristicNotification(characts, descriptor, enable)) {
                        return false;
                    }

                    // The sleep holds this synchronized method, and the thread running it, between
                    // descriptor writes, which spaces them out. With three characteristics a pass
                    // takes at least 600 ms, because the sleep follows the last write too.
                    Thread.sleep(200);
                }
            }
            // true means every descriptor write was accepted, or skipped for lack of a descriptor.
            // It does not mean the device has acknowledged them.
            return true;
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
            return false;
        }
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setDevice(String content) {
        if (!Handler_Text.isBlank(content)) {
            // A blank address is ignored and the earlier device kept. A malformed address makes
            // getRemoteDevice throw, and nothing here catches it.
            device = fastBluetooth.getBluetoothAdapter().getRemoteDevice(content);
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * 设置信息通知Activity
     *
     * @param activity Activity
     */
    public synchronized void setCallback(@NonNull Activity activity) {
        // BluetoothInjectController turns the Activity into a LiteBluetoothGattCallback. The
        // result replaces any callback set before, including one given to connect().
        this.callback = (LiteBluetoothGattCallback) BluetoothInjectController.getController().getCallBack(activity, LiteBluetoothGattCallback.class);
    }

    /**
     * 设置信息通知Fragment
     *
     * @param fragment Fragment
     */
    public synchronized void setCallback(@NonNull Fragment fragment) {
        this.callback = (LiteBluetoothGattCallback) BluetoothInjectController.getController().getCallBack(fragment, LiteBluetoothGattCallback.class);
    }

    /**
     * 设置信息通知
     *
     * @param callback 接口反馈
     */
    public synchronized void setCallback(@NonNull LiteBluetoothGattCallback callback) {
        // Posted Runnables read this field when they run on the main thread. A callback set or
        // cleared here therefore also affects events already posted but not yet delivered.
        this.callback = callback;
    }

    public String getKey() {
        return key;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public BLUETOOTH_STATE getBluetoothState() {
        return state;
    }

    /**
     * 获取BluetoothGattCharacteristic对象
     *
     * @param service 蓝牙服务
     * @param uuid    Characteristic的UUID
     * @return BluetoothGattCharacteristic对象
     */
    public BluetoothGattCharacteristic getBluetoothGattCharacteristic(BluetoothGattService service, String uuid) {
        // Matches by exact string. UUID.toString() yields lowercase hex, so an uppercase uuid
        // argument finds nothing. A null service or a blank uuid also gives null.
        if (service != null && !Handler_Text.isBlank(uuid)) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                String characteristicUuid = characteristic.getUuid().toString();
                if (characteristicUuid.equals(uuid)) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    /**
     * 获取BluetoothGattCharacteristic对象
     *
     * @param uuid Characteristic的UUID
     * @return BluetoothGattCharacteristic对象
     */
    public BluetoothGattCharacteristic getBluetoothGattCharacteristic(String uuid) {
        // Searches the service stored at the last discovery that used the configured service UUID.
        // Before that, service is null and so is the result.
        return getBluetoothGattCharacteristic(service, uuid);
    }

    /**
     * 获取BluetoothGattDescriptor对象
     *
     * @param uuid Descriptor的UUID
     * @return BluetoothGattDescriptor对象
     */
    public BluetoothGattDescriptor getBluetoothGattDescriptor(BluetoothGattCharacteristic characteristic, String uuid) {
        // Returns null while no service has been stored or for a blank uuid. Otherwise it scans
        // the given characteristic's descriptors with the same lowercase string comparison.
        if (service != null && !Handler_Text.isBlank(uuid)) {
            for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                String descriptorUuid = descriptor.getUuid().toString();
                if (descriptorUuid.equals(uuid)) {
                    return descriptor;
                }
            }
        }
        return null;
    }

    /**
     * 释放设备持有数据
     */
    public void unbind() {
        //初始化数据
        this.device = null;
        //结束验证任务
        this.taskController.removeVerifyTasks();
        //断开连接
        exit();
    }

    /**
     * 离开当前Activity。结束任务信息反馈、界面信息反馈、手动断开连接。
     */
    public void exit() {
        //初始化数据
        this.callback = null;
        // The callback is cleared first, so the onDisconnect that may follow disconnect() reaches
        // no listener. The task controller is reset before the link is dropped.
        this.taskController.initialize();
        //断开连接
        disconnect();
    }

    /**
     * 连接设备
     *
     * @param device           蓝牙设备
     * @param isAutoConnect    是否自动连接
     * @param isEnableNotify   是否开启通知
     * @param gattCallback     接口反馈
     * @return 是否开始连接
     */
    public synchronized boolean connect(BluetoothDevice device, boolean isAutoConnect, boolean isEnableNotify, LiteBluetoothGattCallback gattCallback) {
        //清除启动蓝牙后的任务
        enableBluetoothTask = null;
        //保存连接参数
        if (device != null) {
            // A null argument keeps the stored device. The null check below still tests the
            // argument, because the parameter shadows the field.
            this.device = device;
        }
        this.autoConnect = isAutoConnect;
        // Notifications are enabled only when requested and when a service UUID and at least one
        // notification UUID are set. For example, isEnableNotify true with no setNotificationUuid
        // call gives false, and setup then ends right after discovery.
        this.notificationEnable = isEnableNotify && !Handler_Text.isBlank(UUID_SERVICE) && UUID_CHARACTERISTIC_NOTIFICATION.size() != 0;
        // A null gattCallback keeps the current callback. This is what lets connect() and
        // connect(Runnable) pass the field itself.
        if (gattCallback != null) {
            this.callback = gattCallback;
        }
        //设置错误提示信息
        String message = null;
        // The checks run in this order, and the first that fails decides the message. A connect
        // made while CONNECTING or connected is refused, not restarted.
        if (device == null) {
            message = "连接失败:连接设备为空";
        } else if (!fastBluetooth.isBluetoothSupported()) {
            message = "连接失败:手机不支持蓝牙4.0";
        } else if (this.state == BLUETOOTH_STATE.STATE_CONNECTING) {
            message = "连接失败:蓝牙连接中";
        } else if (isConnected()) {
            message = "连接失败:蓝牙已连接";
        } else if (connect_num >= GATT_MAX_PHY_CHANNEL) {
            message = "连接失败：已到达最大连接数";
        }
        //通知错误句柄执行失败程序
        if (!Handler_Text.isBlank(message)) {
            //记录错误
            fastBluetooth.writeLog(message, device);
            //执行回调
            final String finalMessage = message;
            // The error goes to the gattCallback argument, not to the stored callback. A caller
            // that passed null hears nothing but still gets false.
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (gattCallback != null) {
                        try {
                            gattCallback.onConnectError(finalMessage);
                        } catch (Exception e) {

                        }
                    }
                }
            });
            return false;
        }

        //判断蓝牙是否开启
        if (!fastBluetooth.isBluetoothEnabled()) {
            // With the adapter off, connect only asks for it to be enabled and keeps the call in
            // enableBluetoothTask, returning true meanwhile. update() runs that task when notified
            // while the adapter is STATE_ON.
            Yuki.Ext.getLogger().d("连接蓝牙：蓝牙未开启，正在启动...");
            fastBluetooth.enableBluetoothIfDisabled();
            //设置启动蓝牙成功后执行的程序
            enableBluetoothTask = new Runnable() {
                @Override
                public void run() {
                    // The repeated connect clears enableBluetoothTask at its start, so this
                    // deferred call runs at most once.
                    connect(device, isAutoConnect, isEnableNotify, gattCallback);
                }
            };
        } else {
            fastBluetooth.writeLog("连接设备", device);
            // notifyConnectStart opens the GATT client and posts the timeout. The outcome arrives
            // later through bluetoothGattCallback.
            notifyConnectStart();
        }
        return true;
    }

    /**
     * 连接设备
     *
     * @param device           蓝牙设备
     * @param isAutoConnect    是否自动连接
     * @param isEnableNotify   是否开启通知
     * @param callbackActivity 回调Activity
     * @return 是否开始连接
     */
    public synchronized boolean connect(BluetoothDevice device, boolean isAutoConnect, boolean isEnableNotify, Activity callbackActivity) {
        // Resolves the Activity to a callback through BluetoothInjectController and delegates to
        // the main connect, so validation and error reporting are the same.
        return connect(device, isAutoConnect, isEnableNotify, (LiteBluetoothGattCallback) BluetoothInjectController.getController().getCallBack(callbackActivity, LiteBluetoothGattCallback.class));
    }

    /**
     * 连接设备
     *
     * @param device           蓝牙设备
     * @param isAutoConnect    是否自动连接
     * @param isEnableNotify   是否开启通知
     * @param callbackFragment 回调Fragment
     * @return 是否开始连接
     */
    public synchronized boolean connect(BluetoothDevice device, boolean isAutoConnect, boolean isEnableNotify, Fragment callbackFragment) {
        return connect(device, isAutoConnect, isEnableNotify, (LiteBluetoothGattCallback) BluetoothInjectController.getController().getCallBack(callbackFragment, LiteBluetoothGattCallback.class));
    }


    /**
     * 连接现有设备
     *
     * @param callbackActivity 接口反馈
     */
    public synchronized void connect(@NonNull Activity callbackActivity) {
        // Reuses the stored device, autoConnect and notificationEnable. Inside connect,
        // notificationEnable is recomputed against the current UUIDs.
        connect(device, autoConnect, notificationEnable, callbackActivity);
    }

    /**
     * 连接现有设备
     *
     * @param callbackFragment 接口反馈
     */
    public synchronized void connect(@NonNull Fragment callbackFragment) {
        connect(device, autoConnect, notificationEnable, callbackFragment);
    }

    /**
     * 连接现有设备
     *
     * @param gattCallback 接口反馈
     */
    public synchronized void connect(@NonNull LiteBluetoothGattCallback gattCallback) {
        connect(device, autoConnect, notificationEnable, gattCallback);
    }

    /**
     * 连接指定设备
     *
     * @param device           蓝牙设备
     * @param callbackActivity 接口反馈
     */
    public synchronized void connect(@NonNull BluetoothDevice device, @NonNull Activity callbackActivity) {
        connect(device, autoConnect, notificationEnable, callbackActivity);
    }

    /**
     * 连接指定设备
     *
     * @param device           蓝牙设备
     * @param callbackFragment 接口反馈
     */
    public synchronized void connect(@NonNull BluetoothDevice device, @NonNull Fragment callbackFragment) {
        connect(device, autoConnect, notificationEnable, callbackFragment);
    }

    /**
     * 连接指定设备
     *
     * @param device   蓝牙设备
     * @param callback 接口反馈
     */
    public synchronized void connect(@NonNull BluetoothDevice device, @NonNull LiteBluetoothGattCallback callback) {
        connect(device, autoConnect, notificationEnable, callback);
    }

    /**
     * 根据设备MAC连接
     *
     * @param deviceAddress    蓝牙设备
     * @param callbackActivity 接口反馈
     */
    public synchronized void connect(@NonNull String deviceAddress, @NonNull Activity callbackActivity) {
        // The address is resolved through the adapter first. An invalid address throws from
        // getRemoteDevice before connect runs.
        connect(fastBluetooth.getBluetoothAdapter().getRemoteDevice(deviceAddress), autoConnect, notificationEnable, callbackActivity);
    }

    /**
     * 根据设备MAC连接
     *
     * @param deviceAddress    蓝牙设备
     * @param callbackFragment 接口反馈
     */
    public synchronized void connect(@NonNull String deviceAddress, @NonNull Fragment callbackFragment) {
        connect(fastBluetooth.getBluetoothAdapter().getRemoteDevice(deviceAddress), autoConnect, notificationEnable, callbackFragment);
    }

    /**
     * 根据设备MAC连接
     *
     * @param deviceAddress 蓝牙设备
     * @param callback      接口反馈
     */
    public synchronized void connect(@NonNull String deviceAddress, @NonNull LiteBluetoothGattCallback callback) {
        connect(fastBluetooth.getBluetoothAdapter().getRemoteDevice(deviceAddress), autoConnect, notificationEnable, callback);
    }


    /**
     * 连接之后执行
     *
     * @param finishJob 连接之后执行
     */
    @Override
    public synchronized void connect(final Runnable finishJob) {
        // connect runs before connectTask is set. Setup finishes asynchronously in connection(),
        // so the task is normally in place by then. If connect refuses, the task stays stored and
        // runs after the next completed setup.
        connect(device, autoConnect, notificationEnable, callback);
        // connectTask is cleared before finishJob runs, which makes the task one-shot even if
        // finishJob starts another connect.
        connectTask = new MyRunnable() {
            @Override
            public void run() {
                connectTask = null;
                finishJob.run();
            }
        };
    }

    /**
     * 连接现有设备
     */
    public synchronized void connect() {
        connect(device, autoConnect, notificationEnable, callback);
    }

    /**
     * 断开现有设备连接
     */
    public synchronized void disconnect() {
        try {
            //关闭监听（只关闭本控制器的任务，处理器由所有控制器共用）
            fastBluetooth.removeCallbacks(connectTimeoutTask);
            fastBluetooth.removeCallbacks(discoverServicesTimeoutTask);
            fastBluetooth.removeCallbacks(writeCharacteristicDataTimeoutTask);
            fastBluetooth.removeCallbacks(writeDescriptorDataTimeoutTask);
            // When connected, only a disconnect is requested. The state change, the connect_num
            // decrement, the close and onDisconnect all follow in onConnectionStateChange once the
            // stack reports DISCONNECTED.
            if (bluetoothGatt != null && isConnected()) {
                fastBluetooth.writeLog("断开连接", device);
                //断开连接
                bluetoothGatt.disconnect();
            } else {
                // A pending attempt gets no disconnect callback, so it is ended here and its GATT
                // client disconnected and closed.
                state = BLUETOOTH_STATE.STATE_DISCONNECTED;
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * 刷新手机中蓝牙的缓存
     *
     * @return 是否成功
     */
    public synchronized boolean refreshDeviceCache() {
        try {
            // refresh is looked up by name through reflection on every call. A missing method, a
            // null bluetoothGatt or a failed invoke all end in the catch and return false.
            final Method refreshMethod = BluetoothGatt.class.getMethod("refresh");
            if (refreshMethod != null) {
                boolean success = ((Boolean) refreshMethod.invoke(bluetoothGatt)).booleanValue();
                fastBluetooth.writeLog("刷新设备缓存", device);
                return success;
            }
        } catch (final Exception e) {
            fastBluetooth.writeLog("刷新设备时出现错误" + " device", device);
        }
        return false;
    }

    /**
     * 获取蓝牙的信号强度
     *
     * @return 是否成功
     */
    public synchronized boolean readRemoteRssi() {
        // false when no GATT client exists. true means only that the request was accepted; the
        // value arrives in onReadRemoteRssi.
        return bluetoothGatt != null && bluetoothGatt.readRemoteRssi();
    }

    @Override
    public synchronized void writeCharacteristic(byte[] data) {
        // Uses the write characteristic found during discovery. Until a write UUID has been
        // discovered it is null, which leads to the null-characteristic error.
        writeCharacteristic(writeCharacteristic, data);
    }

    /**
     * 向设备写入数据
     *
     * @param characteristic 写入通道
     * @param data           写入的数据
     */
    public synchronized void writeCharacteristic(final BluetoothGattCharacteristic characteristic, final byte[] data) {
        //设置错误提示信息
        String message = null;
        // While not connected, the data is not sent now. A one-shot connectTask is stored and a
        // connect is started. After setup, connection() hands the task the discovered write
        // characteristic, which is then used in place of the characteristic argument.
        if (!isConnected()) {
            Yuki.Ext.getLogger().d("writeCharacteristic发生错误：蓝牙未连接，正在连接...");
            connectTask = new MyRunnable() {
                @Override
                public void run() {
                    connectTask = null;
                    writeCharacteristic(getCharacteristic(), data);

                }
            };
            connect();
            return;
        }
        // The argument checks come after the connection check. A null characteristic or null data
        // with no link therefore still triggers a connect.
        if (characteristic == null) {
            message = "writeCharacteristic发生错误:BluetoothGattCharacteristic为空";
        } else if (data == null) {
            message = "writeCharacteristic发生错误:data为空";
        } else if (!fastBluetooth.isBluetoothEnabled()) {
            // With the adapter off, the write is deferred to enableBluetoothTask, which update()
            // runs once the adapter is STATE_ON. The task clears itself before it retries.
            Yuki.Ext.getLogger().d("writeCharacteristic发生错误：蓝牙未开启，正在启动...");
            fastBluetooth.enableBluetoothIfDisabled();
            //设置启动蓝牙成功后执行的程序
            enableBluetoothTask = new Runnable() {
                @Override
                public void run() {
                    enableBluetoothTask = null;
                    writeCharacteristic(characteristic, data);
                }
            };
            return;
        }
        // Removing the timeout here means a pending timeout from an earlier write no longer fires
        // or resends after this error.
        if (!Handler_Text.isBlank(message)) {
            //删除写入超时任务
            fastBluetooth.removeCallbacks(writeCharacteristicDataTimeoutTask);
            //记录错误信息
            fastBluetooth.writeLog(message, device);
            //执行回调
            final String finalMessage = message;
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onCharacteristicWriteError(finalMessage, data);
                        } catch (Exception e) {

                        }
                    }
                }
            });
        } else {
            notifyWriteCharacteristicStart(characteristic, data);
        }
    }

    /**
     * 向设备写入数据
     *
     * @param descriptor 写入描述
     * @param data       写入的数据
     */
    public synchronized void writeDescriptor(final BluetoothGattDescriptor descriptor, final byte[] data) {
        //设置错误提示信息
        String message = null;
        // Unlike writeCharacteristic, nothing is queued. The connection is started and this write
        // is dropped, so the caller has to call again after connection.
        if (!isConnected()) {
            Yuki.Ext.getLogger().d("writeCharacteristic发生错误：蓝牙未连接，正在连接...");
            connect();
            return;
        }
        if (descriptor == null) {
            message = "writeCharacteristic发生错误:BluetoothGattCharacteristic为空";
        } else if (data == null) {
            message = "writeCharacteristic发生错误:data为空";
        } else if (!fastBluetooth.isBluetoothEnabled()) {
            Yuki.Ext.getLogger().d("writeCharacteristic发生错误：蓝牙未开启，正在启动...");
            fastBluetooth.enableBluetoothIfDisabled();
            //设置启动蓝牙成功后执行的程序
            enableBluetoothTask = new Runnable() {
                @Override
                public void run() {
                    enableBluetoothTask = null;
                    writeDescriptor(descriptor, data);
                }
            };
            return;
        }
        if (!Handler_Text.isBlank(message)) {
            //删除写入超时任务
            fastBluetooth.removeCallbacks(writeDescriptorDataTimeoutTask);
            //记录错误信息
            fastBluetooth.writeLog(message, device);
            //执行回调
            final String finalMessage = message;
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onDescriptorWriteError(finalMessage, data);
                        } catch (Exception e) {

                        }
                    }
                }
            });
        } else {
            notifyWriteDescriptorStart(descriptor, data);
        }
    }

    public synchronized boolean readCharacteristic(BluetoothGattCharacteristic characts) {
        // Needs a GATT client. Before the first connect attempt bluetoothGatt is null and this
        // throws. The value arrives later in onCharacteristicRead.
        return bluetoothGatt.readCharacteristic(characts);
    }

    /**
     * 读取描述数据
     *
     * @param descriptor 描述
     * @return 是否成功
     */
    public synchronized boolean readDescriptor(BluetoothGattDescriptor descriptor) {
        // Same precondition as readCharacteristic. The result comes back through onDescriptorRead.
        return bluetoothGatt.readDescriptor(descriptor);
    }

    /**
     * 设置任务回调Activity
     *
     * @param callbackActivity Activity
     */
    public synchronized void setTaskCallback(@NonNull Activity callbackActivity) {
        // Sets the task-result callback on the task controller. This is separate from the
        // connection callback set by setCallback.
        taskController.setCallback(callbackActivity);
    }

    /**
     * 设置任务回调Fragment
     *
     * @param callbackFragment Fragment
     */
    public synchronized void setTaskCallback(@NonNull Fragment callbackFragment) {
        taskController.setCallback(callbackFragment);
    }

    /**
     * 设置当前任务执行的回调
     *
     * @param callback 回调类
     */
    public synchronized void setTaskCallback(LiteBluetoothTaskCallback callback) {
        taskController.setCallback(callback);
    }

    /**
     * 往发送器添加任务
     *
     * @param task      任务
     * @param exclusive 是否独占
     * @param top       是否置顶
     * @param callback  回调类
     * @return 加入任务是否成功
     */
    public synchronized boolean addTask(@NonNull BluetoothTask task, boolean exclusive, boolean top, @NonNull Activity callback) {
        // The Activity is resolved to a LiteBluetoothTaskCallback through
        // BluetoothInjectController. It is then handed to the task controller together with the
        // exclusive and top flags.
        return taskController.addTask(task, exclusive, top, (LiteBluetoothTaskCallback) BluetoothInjectController.getController().getCallBack(callback, LiteBluetoothTaskCallback.class));
    }


    /**
     * 往发送器添加任务
     *
     * @param task      任务
     * @param exclusive 是否独占
     * @param top       是否置顶
     * @param callback  回调类
     * @return 加入任务是否成功
     */
    public synchronized boolean addTask(@NonNull BluetoothTask task, boolean exclusive, boolean top, Fragment callback) {
        return taskController.addTask(task, exclusive, top, (LiteBluetoothTaskCallback) BluetoothInjectController.getController().getCallBack(callback, LiteBluetoothTaskCallback.class));
    }

    /**
     * 往发送器添加任务
     *
     * @param task      任务
     * @param exclusive 是否独占
     * @param top       是否置顶
     * @param callback  回调类
     * @return 加入任务是否成功
     */
    public synchronized boolean addTask(@NonNull BluetoothTask task, boolean exclusive, boolean top, LiteBluetoothTaskCallback callback) {
        return taskController.addTask(task, exclusive, top, callback);
    }

    /**
     * 往发送器添加任务
     *
     * @param task     任务
     * @param callback 回调类
     * @return 加入任务是否成功
     */
    public synchronized boolean addTask(BluetoothTask task, @NonNull Activity callback) {
        // Passes the Activity itself, with exclusive and top false, to the task controller's own
        // overload.
        return taskController.addTask(task, false, false, callback);
    }

    /**
     * 往发送器添加任务
     *
     * @param task     任务
     * @param callback 回调类
     * @return 加入任务是否成功
     */
    public synchronized boolean addTask(BluetoothTask task, @NonNull Fragment callback) {
        return taskController.addTask(task, false, false, callback);
    }

    /**
     * 往发送器添加任务
     *
     * @param task     任务
     * @param callback 回调类
     * @return 加入任务是否成功
     */
    public synchronized boolean addTask(BluetoothTask task, LiteBluetoothTaskCallback callback) {
        return taskController.addTask(task, false, false, callback);
    }

    /**
     * 往发送器添加任务
     *
     * @param task 任务
     * @return 加入任务是否成功
     */
    public synchronized boolean addTask(BluetoothTask task) {
        return taskController.addTask(task);
    }

    /**
     * 往发送器添加参数
     *
     * @param param    参数
     * @param callback 回调类
     * @return 加入任务是否成功
     */
    public synchronized boolean addTask(BluetoothParam param, @NonNull Activity callback) {
        // Wraps the param in a new BluetoothTask and goes through the matching task overload.
        return addTask(new BluetoothTask(param), callback);
    }

    /**
     * 往发送器添加参数
     *
     * @param param    参数
     * @param callback 回调类
     * @return 加入任务是否成功
     */
    public synchronized boolean addTask(BluetoothParam param, @NonNull Fragment callback) {
        return addTask(new BluetoothTask(param), callback);
    }

    /**
     * 往发送器添加参数
     *
     * @param param    参数
     * @param callback 回调类
     * @return 加入任务是否成功
     */
    public synchronized boolean addTask(BluetoothParam param, LiteBluetoothTaskCallback callback) {
        return addTask(new BluetoothTask(param), callback);
    }

    /**
     * 往发送器添加参数
     *
     * @param param 参数
     * @return 加入任务是否成功
     */
    public synchronized boolean addTask(BluetoothParam param) {
        return addTask(new BluetoothTask(param));
    }

    /**
     * 添加验证任务
     *
     * @param task 验证任务
     */
    public synchronized void addVerifyTask(BluetoothTask task) {
        taskController.addVerifyTask(task);
    }

    /**
     * 执行所有任务
     */
    public synchronized void doSchedule() {
        taskController.doSchedule();
    }

    /**
     * 添加参数并执行任务
     *
     * @param param 任务参数
     */
    public synchronized void doSchedule(BluetoothParam param) {
        // The task is queued first and then scheduled, so it takes part in this run.
        addTask(param);
        taskController.doSchedule();
    }

    /**
     * 添加任务并执行任务
     *
     * @param task 任务
     */
    public synchronized void doSchedule(BluetoothTask task) {
        addTask(task);
        taskController.doSchedule();
    }

    /**
     * 执行所有任务
     *
     * @param callback 任务参数回调
     */
    public synchronized void doSchedule(@NonNull Activity callback) {
        taskController.doSchedule(callback);
    }

    /**
     * 执行所有任务
     *
     * @param callback 任务参数回调
     */
    public synchronized void doSchedule(@NonNull Fragment callback) {
        taskController.doSchedule(callback);
    }

    /**
     * 执行所有任务
     *
     * @param callback 任务参数回调
     */
    public synchronized void doSchedule(LiteBluetoothTaskCallback callback) {
        taskController.doSchedule(callback);
    }

    /**
     * 删除所有任务
     */
    public void removeAllTasks() {
        taskController.removeAllTasks();
    }

    /**
     * 删除所有验证任务
     */
    public void removeVerifyTasks() {
        taskController.removeVerifyTasks();
    }

    /**
     * 重置任务发送器
     */
    public void initializeTask() {
        // Performs the same reset that exit() and a reported disconnect perform.
        taskController.initialize();
    }

    /**********************状态判断**********************/

    /**
     * 返回连接状态
     * @return STATE_DISCONNECTED 断开连接
     * STATE_CONNECTING 连接中
     * STATE_CONNECTED 已经连接
     * STATE_SERVICES_DISCOVERED 已经发现蓝牙服务
     */
    public BLUETOOTH_STATE getConnectionState() {
        return this.state;
    }

    public boolean isInScanning() {
        return state == BLUETOOTH_STATE.STATE_SCANNING;
    }


    public boolean isConnectingOrConnected() {
        // Covers every stage from the first connect attempt to discovered services.
        return state == BLUETOOTH_STATE.STATE_CONNECTING
                || state == BLUETOOTH_STATE.STATE_CONNECTED
                || state == BLUETOOTH_STATE.STATE_SERVICES_DISCOVERED;
    }

    public boolean isConnecting() {
        return state == BLUETOOTH_STATE.STATE_CONNECTING;
    }

    public boolean isConnected() {
        // This is the link test used by connect, disconnect and the write methods. It is already
        // true before notifications finish.
        return state == BLUETOOTH_STATE.STATE_CONNECTED
                || state == BLUETOOTH_STATE.STATE_SERVICES_DISCOVERED;
    }

    /**
     * Part of BluetoothDeviceListener. It is true only in DISCONNECTED, so CONNECTING does not
     * count as disconnected.
     */
    @Override
    public boolean isDisconnected() {
        return state == BLUETOOTH_STATE.STATE_DISCONNECTED;
    }

    public boolean isServiceDiscovered() {
        return state == BLUETOOTH_STATE.STATE_SERVICES_DISCOVERED;
    }

    /**********************无关回调、仅管理蓝牙连接相关**********************/

    /**
     * 开始连接设备，并设置连接超时
     */
    private synchronized void notifyConnectStart() {
        try {
            // Any earlier timeout is removed and any earlier client closed before connectGatt
            // runs. A retry therefore leaves neither the old client open nor its timeout pending.
            // connectGatt gets the application from Yuki.Ext, the stored autoConnect and the
            // shared bluetoothGattCallback.
            fastBluetooth.removeCallbacks(connectTimeoutTask);
            // A null device makes this a no-op: no state change, no timeout and no callback.
            if (device != null) {
                try {
                    if (bluetoothGatt != null) {
                        bluetoothGatt.close();
                    }
                } catch (Exception e) {

                }
                //尝试建立新的连接
                bluetoothGatt = device.connectGatt(Yuki.Ext.getApplication(), autoConnect, bluetoothGattCallback);
                // State becomes CONNECTING at once, before any callback. The timeout below is a
                // TimerTask used only as a Runnable; it is posted to fastBluetooth, not scheduled
                // on a Timer.
                state = BLUETOOTH_STATE.STATE_CONNECTING;
                //设置连接超时重试
                connectTimeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        fastBluetooth.writeLog("连接失败:蓝牙连接超时", device);
                        //连接超时，累计失败次数
                        connect_failed_count++;
                        //若未达到最大次数，则重新连接
                        if (connect_failed_count < getConnectRetry()) {
                            // A timeout reconnects at once, without the retry wait, and
                            // notifyConnectStart closes the stuck client first. onConnectTimeout
                            // is called directly on the thread running this task, not through
                            // runOnMainThread.
                            notifyConnectStart();
                            //执行回调
                            if (callback != null) {
                                try {
                                    callback.onConnectTimeout();
                                } catch (Exception e) {

                                }
                            }
                        } else { //达到最大次数，则重置重试次数
                            // State is still CONNECTING here, so disconnect() takes its else
                            // branch and closes the pending client itself.
                            connect_failed_count = 0;
                            //断开连接
                            disconnect();
                            //回调
                            fastBluetooth.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        try {
                                            callback.onConnectError("连接失败:连接超时");
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            });
                        }
                    }
                };
                fastBluetooth.postDelayed(connectTimeoutTask, getConnectTimeout());
            }
        } catch (Exception e) {

        }
    }


    /**
     * 发现蓝牙服务，启用服务
     */
    private synchronized void notifyDiscoverServicesStart() {
        try {
            fastBluetooth.removeCallbacks(discoverServicesTimeoutTask);
            // The discovery request is made before the timeout is posted, and its result comes
            // back in onServicesDiscovered. A null bluetoothGatt throws into the catch, so no
            // timeout is posted.
            bluetoothGatt.discoverServices();
            //设置发现服务超时重试
            discoverServicesTimeoutTask = new TimerTask() {
                @Override
                public void run() {
                    fastBluetooth.writeLog("连接失败:蓝牙发现服务超时", device);
                    //发现服务超时，累计失败次数
                    discover_services_failed_count++;
                    //若未达到最大次数，则重新发现服务
                    if (discover_services_failed_count < getDiscoverServicesRetry()) {
                        // With the default of 3, timeouts one and two restart discovery. The third
                        // resets the count, disconnects and reports onServicesDiscoveredError. The
                        // count is also reset when discovery or notification enabling completes.
                        notifyDiscoverServicesStart();
                        //执行回调
                        if (callback != null) {
                            try {
                                callback.onServicesDiscoverTimeout();
                            } catch (Exception e) {

                            }
                        }
                    } else { //达到最大次数，则重置重试次数
                        discover_services_failed_count = 0;
                        //断开连接
                        disconnect();
                        //回调
                        fastBluetooth.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    try {
                                        callback.onServicesDiscoveredError("BluetoothGattService获取失败");
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
                    }
                }
            };
            fastBluetooth.postDelayed(discoverServicesTimeoutTask, getDiscoverServicesTimeout());
        } catch (Exception e) {

        }
    }

    /**
     * 发送数据
     *
     * @param characteristic 通道
     * @param data           数据
     */
    private synchronized void notifyWriteCharacteristicStart(final BluetoothGattCharacteristic characteristic, final byte[] data) {
        try {
            // The previous timeout is cancelled first, so only the newest write is watched. A
            // resend of the same data comes through here too.
            fastBluetooth.removeCallbacks(writeCharacteristicDataTimeoutTask);
            //写入数据
            characteristic.setValue(data);
            fastBluetooth.writeLog("writeCharacteristic发送数据:" + characteristic.getUuid() + ",data:" + Arrays.toString(characteristic.getValue())
                    + " ,hex: " + Handler_Digital.bytesToHexString(data), device);
            // A refused start counts as a failure. Below the limit the method still posts the
            // timeout, and the expiry of that timeout is what resends. For example, with
            // writeRetry 3 and the count at 2, one more refusal makes 3 and ends in disconnect and
            // onCharacteristicWriteError.
            if (!bluetoothGatt.writeCharacteristic(characteristic)) {
                fastBluetooth.writeLog("writeCharacteristic发生错误:Initiated Exception Occurred");
                write_characteristic_failed_count++;
                if (write_characteristic_failed_count >= getWriteRetry()) {
                    disconnect();
                    fastBluetooth.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    callback.onCharacteristicWriteError("数据发送失败", data);
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                    return;
                }
            }
            //设置写入超时检测
            writeCharacteristicDataTimeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // onCharacteristicWrite cancels this task. If no write callback arrives within
                    // writeDataTimeout, the task counts another failure.
                    fastBluetooth.writeLog("writeCharacteristic发生错误:数据发送超时", device);
                    //写入超时，累计失败次数
                    write_characteristic_failed_count++;
                    //若未达到最大次数，则稍加等待后重新发送
                    if (write_characteristic_failed_count < getWriteRetry()) {
                        // The resend is posted after writeRetryWaitTime.
                        // onCharacteristicWriteTimeout is called on the handler's thread after the
                        // resend has been started.
                        fastBluetooth.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyWriteCharacteristicStart(characteristic, data);
                                //执行回调
                                if (callback != null) {
                                    try {
                                        callback.onCharacteristicWriteTimeout(data);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }, getWriteRetryWaitTime());
                    } else { //达到最大次数，则重置重试次数
                        // Reaching the limit resets the count, so the next write starts with the
                        // full budget. The link is dropped and the error goes to the main thread.
                        write_characteristic_failed_count = 0;
                        //断开连接
                        disconnect();
                        //回调
                        fastBluetooth.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    try {
                                        callback.onCharacteristicWriteError("数据发送失败", data);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
                    }
                }
            };
            fastBluetooth.postDelayed(writeCharacteristicDataTimeoutTask, getWriteDataTimeout());
        } catch (Exception e) {

        }
    }

    /**
     * 发送数据
     *
     * @param descriptor 通道
     * @param data       数据
     */
    private synchronized void notifyWriteDescriptorStart(final BluetoothGattDescriptor descriptor, final byte[] data) {
        try {
            // Mirrors the characteristic path with its own timeout field and failure counter, so a
            // characteristic write and a descriptor write are timed independently.
            fastBluetooth.removeCallbacks(writeDescriptorDataTimeoutTask);
            //写入数据
            descriptor.setValue(data);
            fastBluetooth.writeLog("writeDescriptor发送数据:" + descriptor.getUuid() + ",data:" + Arrays.toString(descriptor.getValue())
                    + " ,hex: " + Handler_Digital.bytesToHexString(data), device);
            // Descriptor writes from enableCharacteristicNotification call the gatt directly and
            // do not pass through here, so they start no write timeout.
            if (!bluetoothGatt.writeDescriptor(descriptor)) {
                fastBluetooth.writeLog("writeDescriptor发生错误:Initiated Exception Occurred");
                write_descriptor_failed_count++;
                if (write_descriptor_failed_count >= getWriteRetry()) {
                    disconnect();
                    fastBluetooth.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    callback.onDescriptorWriteError("数据发送失败", data);
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                    return;
                }
            }
            //设置写入超时检测
            writeDescriptorDataTimeoutTask = new TimerTask() {
                @Override
                public void run() {
                    fastBluetooth.writeLog("writeDescriptor发送数据:数据发送超时", device);
                    //写入超时，累计失败次数
                    write_descriptor_failed_count++;
                    //若未达到最大次数，则稍加等待后重新发送
                    if (write_descriptor_failed_count < getWriteRetry()) {
                        fastBluetooth.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyWriteDescriptorStart(descriptor, data);
                                //执行回调
                                if (callback != null) {
                                    try {
                                        callback.onDescriptorWriteTimeout(data);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }, getWriteRetryWaitTime());
                    } else { //达到最大次数，则重置重试次数
                        write_descriptor_failed_count = 0;
                        //断开连接
                        disconnect();
                        //回调
                        fastBluetooth.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    try {
                                        callback.onDescriptorWriteError("数据发送失败", data);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
                    }
                }
            };
            fastBluetooth.postDelayed(writeDescriptorDataTimeoutTask, getWriteDataTimeout());
        } catch (Exception e) {

        }
    }

    /**
     * 使能通知
     */
    public synchronized boolean enableCharacteristicNotification(BluetoothGattCharacteristic notificationCharacteristic, BluetoothGattDescriptor descriptor, boolean enable) {
        try {
            // A null characteristic falls through to false, as does any exception. The NOTIFY
            // property is required, so a characteristic that offers only INDICATE is refused.
            if (notificationCharacteristic != null) {
                //属性
                int charaProp = notificationCharacteristic.getProperties();
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    // Local delivery of updates is switched on the client first. The descriptor
                    // write then tells the device.
                    bluetoothGatt.setCharacteristicNotification(notificationCharacteristic, enable);
                    // With no descriptor given, the characteristic's first descriptor is used. An
                    // empty descriptor list throws, and the catch returns false.
                    if (descriptor == null) {
                        //具体的（notify）Descriptor
                        descriptor = notificationCharacteristic.getDescriptors().get(0);
                    }
                    if (descriptor != null) {
                        if (enable) {
                            fastBluetooth.writeLog("开启通知 readCharacteristic", device);
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        } else {
                            fastBluetooth.writeLog("关闭通知 readCharacteristic", device);
                            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        }
                        //写入读取权
                        return bluetoothGatt.writeDescriptor(descriptor);
                    } else {
                        Yuki.Ext.getLogger().e("descriptor为空");
                        // Returns true with only the local notification switched and nothing
                        // written to the device.
                        return true;
                    }
                } else {
                    fastBluetooth.writeLog("开启通知失败：该通道无内容读取 uuid:" + notificationCharacteristic.getUuid(), device);
                    return false;
                }
            }
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
        }
        return false;
    }

    /**
     * 结束连接程序
     */
    private synchronized void connection() {
        try {
            fastBluetooth.writeLog("设备配置完成:", device);
            // The discovery slot is cancelled again because connection() can be reached from the
            // notification path, where that slot last held the enable task.
            fastBluetooth.removeCallbacks(discoverServicesTimeoutTask);
            //连接之后执行任务
            if (connectTask != null) {
                ((MyRunnable) connectTask).setCharacteristic(writeCharacteristic);
                // Every connectTask this class stores is a MyRunnable, so the cast above holds.
                // The discovered write characteristic is handed over before the task runs, on the
                // same thread as connection().
                connectTask.run();
            }
            //回调
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            // This runs after any connectTask has run, so a write queued by
                            // writeCharacteristic has already started before the listener hears
                            // that setup finished.
                            callback.connection(bluetoothGatt);
                        } catch (Exception e) {

                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Acts only when a task is pending. STATE_ON runs it. STATE_OFF resets the task controller
        // but leaves the task stored, so a later STATE_ON still runs it.
        if (enableBluetoothTask != null) {
            if (fastBluetooth.getBluetoothState() == BluetoothAdapter.STATE_ON) {
                enableBluetoothTask.run();
            } else if (fastBluetooth.getBluetoothState() == BluetoothAdapter.STATE_OFF) {
                taskController.initialize();
            }
        }
    }

    protected void setConnectTimeout(long timeout) {
        // Zero or negative values are ignored and the earlier timeout is kept.
        // setDiscoverServicesTimeout does the same, while the other setters accept any value.
        if (timeout > 0) {
            this.connectTimeout = timeout;
        }
    }

    public long getConnectTimeout() {
        return this.connectTimeout;
    }

    public void setConnectRetry(int r) {
        // Retries compare count < r after incrementing, so r of 1 or less gives up after the first
        // failure. For example, r = 2 allows one retry.
        this.connectRetry = r;
    }

    public int getConnectRetry() {
        return this.connectRetry;
    }

    public void setConnectRetryWaitTime(int time) {
        this.connectRetryWaitTime = time;
    }

    public int getConnectRetryWaitTime() {
        return this.connectRetryWaitTime;
    }

    protected void setDiscoverServicesTimeout(long timeout) {
        if (timeout > 0) {
            this.discoverServicesTimeout = timeout;
        }
    }

    public long getDiscoverServicesTimeout() {
        return this.discoverServicesTimeout;
    }

    public void setDiscoverServicesRetry(int r) {
        this.discoverServicesRetry = r;
    }

    public int getDiscoverServicesRetry() {
        return this.discoverServicesRetry;
    }

    public void setDiscoverServicesRetryWaitTime(int time) {
        this.discoverServicesRetryWaitTime = time;
    }

    public int getDiscoverServicesRetryWaitTime() {
        return this.discoverServicesRetryWaitTime;
    }

    public void setWriteDataTimeout(long timeout) {
        // Unlike the connect and discovery timeouts, any value is accepted, including zero or
        // negative.
        this.writeDataTimeout = timeout;
    }

    public long getWriteDataTimeout() {
        return this.writeDataTimeout;
    }

    public void setWriteRetry(int r) {
        // Compared with >= when a write start is refused and with < on a timeout. For example,
        // writeRetry 1 gives up on the first refusal or the first timeout.
        this.writeRetry = r;
    }

    public int getWriteRetry() {
        return this.writeRetry;
    }

    public void setWriteRetryWaitTime(int time) {
        this.writeRetryWaitTime = time;
    }

    public int getWriteRetryWaitTime() {
        return this.writeRetryWaitTime;
    }

    /**
     * 能够携带通道的Runnable
     */
    private abstract class MyRunnable implements Runnable {

        /**
         * connection() fills this just before run(). If the task runs any other way,
         * getCharacteristic() returns null.
         */
        private BluetoothGattCharacteristic characteristic;

        BluetoothGattCharacteristic getCharacteristic() {
            return characteristic;
        }

        void setCharacteristic(BluetoothGattCharacteristic charact) {
            this.characteristic = charact;
        }
    }
}
