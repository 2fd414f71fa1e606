/*
 * Manages a classic Bluetooth RFCOMM (SPP) link to one remote device for each controller, with a
 * static registry holding one controller per MAC string. connect validates the request and then
 * follows one of three paths. If the adapter is off, it asks for Bluetooth to be enabled and
 * leaves a retry that update runs once the adapter reports STATE_ON. If the device is not bonded,
 * it starts bonding, and the static setBluetoothBondState resumes the connection when bonding
 * completes. Otherwise notifyConnectStart opens the socket on a worker thread, and connection
 * starts a reader thread that passes each received chunk to the callback and to the task
 * controller. The state field is shared by the main thread and these worker threads, and every
 * callback is posted through fastBluetooth.runOnMainThread.
 */
package com.norralix.library.bluetooth.connect;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.support.annotation.NonNull;

import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.BLUETOOTH_STATE;
import com.norralix.library.bluetooth.FastBluetooth;
import com.norralix.library.bluetooth.callback.LiteBluetoothTaskCallback;
import com.norralix.library.bluetooth.callback.SppBluetoothGattCallback;
import com.norralix.library.bluetooth.task.BluetoothParam;
import com.norralix.library.bluetooth.task.BluetoothTask;
import com.norralix.library.util.Handler_BluetoothSpp;
import com.norralix.library.util.Handler_Digital;
import com.norralix.library.util.Handler_Text;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * 经典蓝牙设备连接控制器，在主线程中使用
 *
 */
public class SppBluetoothDeviceController extends Observable implements Observer, BluetoothDeviceListener {

    /**
     * Both streams come from btSocket once notifyConnectStart succeeds, and they are set back to
     * null on teardown or on a failed connect.
     */
    private InputStream mmInStream;//输入流
    private OutputStream mmOutStream;//输出流
    /**
     * Shared by every instance and keyed by the exact MAC string, so the same address written in
     * different letter case gives two separate controllers.
     */
    private static HashMap<String,SppBluetoothDeviceController> controllers=new HashMap<>();//经典蓝牙控制器集合
    private String key;//控制器的key
    private BluetoothDevice device;//控制器对应的蓝牙设备
    /**
     * connect passes the pin to Handler_BluetoothSpp.setPin only when it is not blank, but
     * setBluetoothPairingRequest passes it without that check.
     */
    private String pin="";//配对密码
    /**
     * Parsed with UUID.fromString in createService and notifyConnectStart. While it is still null,
     * that parse throws, and the resulting exception is reported as a service or connect error.
     */
    private String UUID_SERVICE=null;
    private SppBluetoothGattCallback callback;//回调接口
    /**
     * Written by the main thread and by the connect and reader threads. The reader loop keeps
     * running only while this is STATE_CONNECTED.
     */
    private BLUETOOTH_STATE state=BLUETOOTH_STATE.STATE_DISCONNECTED;//默认未连接
    /**
     * Non-null only after createService succeeds, and while it is set notifyConnectStart waits for
     * an incoming connection instead of dialing the peer.
     */
    private BluetoothServerSocket serverSocket=null;
    private BluetoothSocket btSocket =null;
    /**
     * A pending retry of connect or write, stored while the adapter is off and run by update once
     * the adapter reports STATE_ON.
     */
    private Runnable enableBluetoothTask;
    /**
     * connection runs this on the connect worker thread, not the main thread, once the socket is
     * open.
     */
    private Runnable connectTask;//连接后运行任务
    private FastBluetooth fastBluetooth=Yuki.Ext.getBluetooth();//蓝牙处理工具类FastBluetooth
    /**
     * Receives this controller, and gets every received packet through notifyTaskResult.
     */
    private BluetoothDeviceTaskController taskController=new BluetoothDeviceTaskController(this);//蓝牙任务控制器

    /**
     * Instances can only be created through newInstance, which also registers them in controllers.
     */
    private SppBluetoothDeviceController(){}//私有化构造器，不允许在类作用范围外创建类

    /**
     * 根据mac地址，创建一个控制器。如果该控制器已存在，则返回已存在的控制器
     * @param mac mac地址
     * @return 返回新建或经典蓝牙设备控制器
     */
    public static SppBluetoothDeviceController newInstance(@NonNull String mac){
        // Calling this twice with the same string returns the same object, so key is assigned only
        // when the controller is first created.
        SppBluetoothDeviceController controller=getInstance(mac);
        if(controller==null){
            controller=new SppBluetoothDeviceController();
            controller.key=mac;
            controllers.put(mac,controller);
        }
        return controller;
    }

    /**
     * 根据mac地址，获取控制器
     * @param mac mac地址
     * @return 该mac地址所对应的控制器
     */
    public static SppBluetoothDeviceController getInstance(@NonNull String mac){
        return controllers.get(mac);
    }

    /**
     * 删除控制器
     * @param controller 控制器
     */
    public static void deleteInstance(SppBluetoothDeviceController controller){
        // unbind runs first, clearing device, the verify tasks and the callback and then
        // disconnecting. Only after that is the entry removed from the registry under its key. A
        // null controller is ignored.
        if(controller!=null){
            controller.unbind();
            controllers.remove(controller.getKey());
        }
    }

    /**
     * 外部引用改变经典蓝牙设备的配对状态
     * @param device 经典蓝牙设备
     */
    public static void setBluetoothBondState(BluetoothDevice device){
        // Looks for the first registered controller whose device address matches the broadcast
        // device, and the break below stops the search after that one controller is handled.
        if(device!=null&& controllers!=null && controllers.size()>0){
            for (SppBluetoothDeviceController controller : controllers.values()) {
                if(controller.getDevice()!=null
                        && controller.getDevice().getAddress().equals(device.getAddress())){
                     // BOND_NONE disconnects the controller, BOND_BONDING is only logged, and
                     // BOND_BONDED can start the socket connection.
                     switch (device.getBondState()){
                        case BluetoothDevice.BOND_NONE:
                            controller.fastBluetooth.writeLog("取消配对", device);
                            controller.disconnect();
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            controller.fastBluetooth.writeLog("正在配对......",device);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            controller.fastBluetooth.writeLog("完成配对", device);
                            Yuki.Ext.getLogger().d("完成配对");
                            // Bonding just finished, so the socket connection is started here.
                            // This continues the createBond step in connect, so only a connect
                            // that waits for the bond starts it.
                            if(controller.getConnectionState()== BLUETOOTH_STATE.STATE_CONNECTING){
                                controller.fastBluetooth.writeLog("开始连接设备", device);
                                controller.notifyConnectStart();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * 外部引用蓝牙配对请求
     * @param device 经典蓝牙设备
     */
    public static void setBluetoothPairingRequest(BluetoothDevice device){
        Yuki.Ext.getLogger().e("setBluetoothPairingRequest");
        // Each matching controller is tried in turn. The method returns after the first one for
        // which setPin and createBond both complete, and if either call throws, the error is
        // logged and the next match with the same address is tried.
        if(device!=null&& controllers!=null && controllers.size()>0){
            for (SppBluetoothDeviceController controller : controllers.values()) {
                if(controller.getDevice()!=null && controller.getDevice().getAddress().equals(device.getAddress())){
                    try {
                        Handler_BluetoothSpp.setPin(device, controller.pin);//设置配对密码
                        Handler_BluetoothSpp.createBond(device);//配对
                        return;
                    } catch (Exception e) {
                        Yuki.Ext.getLogger().e(e);
                    }
                }
            }
        }
    }

    /**
     * 修改用于连接蓝牙设备的配对密码
     * @param pin
     */
    public void setPin(@NonNull String pin){
        // The new pin is used by the next connect or the next pairing request, and it does not
        // affect a bond already in progress.
        this.pin=pin;
    }

    /**
     * 设置蓝牙设备的uuid
     * @param uuid uuid
     */
    public void setUuid(@NonNull String uuid){
        UUID_SERVICE=uuid;
    }

    /**
     * 设置控制器所控制的蓝牙设备
     * @param device
     */
    public void setDevice(BluetoothDevice device){
        // Replaces only the device, so the registry key stays the MAC this controller was created
        // with.
        this.device=device;
    }

    /**
     * 根据mac地址，设置控制器所控制的蓝牙设备
     *
     * @param mac 蓝牙設備mac地址
     */
    public void setDevice(String mac){
        // A blank mac leaves the current device in place. A non-blank but malformed address makes
        // getRemoteDevice throw IllegalArgumentException.
        if(!Handler_Text.isBlank(mac)){
            this.device=fastBluetooth.getBluetoothAdapter().getRemoteDevice(mac);
        }
    }

    /**
     * 獲取控制器所控制的蓝牙设备
     * @return 控制器所控制的蓝牙设备
     */
    public BluetoothDevice getDevice(){
        return device;
    }

    /**
     * 设置控制器监听回调类，接口方法
     * @param activity
     */
    public synchronized void setCallback(@NonNull Activity activity){
        // The lookup result is cast to SppBluetoothGattCallback, so the same controller object may
        // be found through each of the three setters.
        this.callback= (SppBluetoothGattCallback) BluetoothInjectController.getController().getCallBack(activity, SppBluetoothGattCallback.class);
    }

    /**
     * 设置控制器监听回调类，接口方法
     * @param fragment
     */
    public synchronized void setCallback(@NonNull android.app.Fragment fragment){
        this.callback=(SppBluetoothGattCallback) BluetoothInjectController.getController().getCallBack(fragment, SppBluetoothGattCallback.class);
    }

    /**
     * 设置控制器监听回调类，接口方法
     * @param callback
     */
    public synchronized void setCallback(@NonNull final SppBluetoothGattCallback callback){
        this.callback=callback;
    }

    /**
     * 獲取控制器的key。这里默认是mac地址
     * @return key
     */
    public String getKey(){
        return key;
    }

    /**
     * 獲取設備的蓝牙連接狀態
     * @return 狀態
     */
    public BLUETOOTH_STATE getBluetoothState(){
        return state;
    }

    /**
     * 解除绑定：清空设备和验证任务，并退出蓝牙设备
     */
    public void unbind(){
        // device is cleared before exit runs, so the log written during disconnect carries a null
        // device.
        this.device=null;
        taskController.removeVerifyTasks();
        exit();
    }

    /**
     * 退出蓝牙设备
     */
    public void exit(){
        // The callback is cleared before disconnect, and the onDisconnect runnable reads the field
        // only when it runs, so exit sends no onDisconnect.
        this.callback=null;
        taskController.initialize();
        disconnect();
    }

    /**
     * 连接蓝牙设备并报告连接状态，连接有一定时间间隔
     *
     * @param device   蓝牙设备
     * @param callback 回调接口实现类
     * @return 调用成功
     */
    public synchronized boolean connect(BluetoothDevice device, SppBluetoothGattCallback callback) {
        // Dropping any earlier pending retry here stops a stale attempt from firing when the
        // adapter turns on later.
        enableBluetoothTask=null;
        // A null device or callback argument keeps the value already stored, so connect(null,
        // null) reuses both fields.
        if(device!=null){
            this.device=device;
        }
        if(callback!=null){
            this.callback=callback;
        }
        String message=null;
        // The checks run in order and the first failure decides the message. A call made while
        // bonding is still in progress fails with the connecting message, because state is already
        // CONNECTING.
        if (this.device == null) {
            message="连接失败:连接设备为空";
        } else if (!fastBluetooth.isBluetoothSupported()) {
            message = "连接失败:手机不支持蓝牙4.0";
        } else if (state == BLUETOOTH_STATE.STATE_CONNECTING) {
            message="连接失败:蓝牙连接中";
        } else if (state == BLUETOOTH_STATE.STATE_CONNECTED) {
            message="连接失败:蓝牙已连接";
        }
        if(!Handler_Text.isBlank(message)){
            fastBluetooth.writeLog(message, device);
            final String finalMessage = message;
            // callback here is the method parameter, which shadows the field, so a call that
            // passes a null callback reports no error even when the field is set.
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onConnectError(finalMessage);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            return false;
        }
        // While the adapter is off, the method returns true without changing state, and the stored
        // runnable repeats connect with the same arguments once update sees STATE_ON.
        if (!fastBluetooth.isBluetoothEnabled()) {
            Yuki.Ext.getLogger().d("连接蓝牙：蓝牙未开启，正在启动...");
            fastBluetooth.enableBluetoothIfDisabled();//开启蓝牙
            enableBluetoothTask=new Runnable() {
                @Override
                public void run() {
                    connect(device,callback);
                }
            };
        }else {
            fastBluetooth.writeLog("连接设备", device);
            // Setting CONNECTING before bonding blocks a second connect, and it is the condition
            // setBluetoothBondState checks before it starts the socket after BOND_BONDED.
            state = BLUETOOTH_STATE.STATE_CONNECTING;//将当前状态改为“连接中”
            // An already bonded device connects at once. Otherwise bonding starts, and the socket
            // is opened later from setBluetoothBondState.
            if (this.device.getBondState() == BluetoothDevice.BOND_BONDED) {
                notifyConnectStart();//开始连接蓝牙
            } else {
                if(!Handler_Text.isBlank(pin)){
                    Handler_BluetoothSpp.setPin(device, pin);//设置配对密码
                }
                Handler_BluetoothSpp.createBond(device);//配对
            }
        }
        return true;
    }

    /**
     * 连接蓝牙设备并报告连接状态，连接有一定时间间隔
     *
     * @param device   设备
     * @param activity 执行活动
     * @return 调用成功
     */
    public synchronized boolean connect(BluetoothDevice device, Activity activity) {
        // Resolves the callback registered for the activity and then follows the same path as
        // connect(device, callback).
        return connect(device, (SppBluetoothGattCallback) BluetoothInjectController.getController().getCallBack(activity, SppBluetoothGattCallback.class));
    }

    /**
     * 连接蓝牙设备并报告连接状态，连接有一定时间间隔
     *
     * @param device   设备
     * @param fragment 执行活动
     * @return 调用成功
     */
    public synchronized boolean connect(BluetoothDevice device, android.app.Fragment fragment) {
        return connect(device, (SppBluetoothGattCallback) BluetoothInjectController.getController().getCallBack(fragment, SppBluetoothGattCallback.class));
    }

    /**
     * 连接蓝牙设备并报告连接状态，连接有一定时间间隔
     * @param activity 运行回调Activity
     */
    public synchronized void connect(@NonNull Activity activity) {
        // Uses the stored device, so setDevice or an earlier connect must have supplied one, or
        // the call reports "设备为空".
        connect(this.device, activity);
    }

    /**
     * 连接蓝牙设备并报告连接状态，连接有一定时间间隔
     * @param fragment 运行回调Fragment
     */
    public synchronized void connect(@NonNull android.app.Fragment fragment) {
        connect(this.device, fragment);
    }

    /**
     * 连接蓝牙设备并报告连接状态，连接有一定时间间隔
     * @param callback 回调接口实现类
     */
    public synchronized void connect(@NonNull SppBluetoothGattCallback callback) {
        connect(this.device, callback);
    }

    /**
     * 连接蓝牙设备并报告连接状态，连接有一定时间间隔
     *
     * @param mac      蓝牙设备mac
     * @param activity 执行活动
     */
    public synchronized void connect(@NonNull String mac, @NonNull Activity activity) {
        // getRemoteDevice throws IllegalArgumentException for a malformed mac before connect runs.
        connect(fastBluetooth.getBluetoothAdapter().getRemoteDevice(mac), activity);
    }

    /**
     * 连接蓝牙设备并报告连接状态，连接有一定时间间隔
     *
     * @param mac      蓝牙设备mac
     * @param fragment 执行活动
     */
    public synchronized void connect(@NonNull String mac, @NonNull android.app.Fragment fragment) {
        connect(fastBluetooth.getBluetoothAdapter().getRemoteDevice(mac), fragment);
    }

    /**
     * 连接蓝牙设备并报告连接状态，连接有一定时间间隔
     * @param mac 设备mac地址
     * @param callback 回调接口实现类
     */
    public synchronized void connect(@NonNull String mac, @NonNull SppBluetoothGattCallback callback) {
        connect(fastBluetooth.getBluetoothAdapter().getRemoteDevice(mac), callback);
    }

    /**
     * 连接蓝牙设备并报告连接状态，连接有一定时间间隔
     * @param runAfterConnect 连接后运行的Runnable
     */
    @Override
    public synchronized void connect(Runnable runAfterConnect) {
        // The lock is held until connectTask is assigned, and connection is synchronized, so the
        // runnable is already in place when the worker thread reads it. connection never clears
        // connectTask, so it also runs on each later connection until it is replaced.
        connect(this.device, callback);
        connectTask = runAfterConnect;
    }

    /**
     * 连接蓝牙设备并报告连接状态，连接有一定时间间隔
     */
    public synchronized void connect() {
        // Reuses both stored fields. writeCharacteristic uses this method to reconnect on its own.
        connect(this.device, callback);
    }

    /**
     * 创建服务端
     */
    public synchronized void createService(){
        // Runs on a new thread, and the result is posted to the main thread. Call this before
        // connect so that notifyConnectStart takes the accept path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // "SppBluetoothApp" is the service record name. A null or malformed
                    // UUID_SERVICE throws here and is reported through onCreateServiceError.
                    serverSocket = fastBluetooth.getBluetoothAdapter().listenUsingRfcommWithServiceRecord("SppBluetoothApp", UUID.fromString(UUID_SERVICE));
                    fastBluetooth.writeLog("服务端建立成功",device);
                    fastBluetooth.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    callback.onCreateServiceSuccess();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                } catch (final Exception e) {
                    Yuki.Ext.getLogger().e(e);
                    fastBluetooth.writeLog("服务端建立失败:" + e.getMessage(), device);
                    fastBluetooth.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    callback.onCreateServiceError(e.getLocalizedMessage() + "服务端建立失败");
                                } catch (Exception ex) {
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Teardown runs only when state is not already DISCONNECTED, so a repeated call just logs
     * nothing further, and any exception is swallowed.
     */
    public synchronized void disconnect(){
        try {
            fastBluetooth.removeCallbacksAndMessages();
            if (state != BLUETOOTH_STATE.STATE_DISCONNECTED) {
                fastBluetooth.writeLog("断开连接", device);
                notifyDisconnectStart();//断开连接
            }
        } catch (Exception e) {
        }
    }

    private void notifyDisconnectStart(){
        // state is set before the streams close. Closing the input stream makes the reader
        // thread's blocked read throw, and because its catch sees DISCONNECTED it only breaks and
        // does not tear down a second time.
        state = BLUETOOTH_STATE.STATE_DISCONNECTED;//将当前状态改为“未连接”
        taskController.initialize();
        fastBluetooth.writeLog("设备断开连接", device);
        try {
            if (mmInStream != null) {
                mmInStream.close();
            }
            if (mmOutStream != null) {
                mmOutStream.close();
            }

            // Closing the server socket means the next connect dials the peer instead of accepting
            // one, until createService runs again.
            if(serverSocket!=null){
                serverSocket.close();
            }
            if(btSocket!=null){
                btSocket.close();
            }
        } catch (IOException e) {
            Yuki.Ext.getLogger().e(e);
        } finally{
            // All four references are cleared in finally whether or not the closes succeeded.
            mmInStream=null;
            mmOutStream=null;
            serverSocket=null;
            btSocket=null;
        }
        // callback is read when the runnable executes, so if it is cleared before then,
        // onDisconnect is not delivered.
        fastBluetooth.runOnMainThread(new Runnable() {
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

    @Override
    public synchronized void writeCharacteristic(final byte[] data) {
        // When not connected, the write is deferred. For example, a write while disconnected calls
        // connect, the socket opens, connection runs this connectTask, and 1000 ms later
        // writeCharacteristic runs again, now connected. This replaces any connectTask set through
        // connect(Runnable).
        if (!isConnected()) {//蓝牙未连接
            Yuki.Ext.getLogger().d("writeCharacteristic发生错误：蓝牙未连接，正在连接...");
            connectTask=new Runnable() {
                @Override
                public void run() {
                    // The task clears itself so that later connections do not repeat the write.
                    connectTask = null;
                    //发送一次命令间隔1s
                    fastBluetooth.postDelayed(new Runnable() {
                        public void run() {
                            writeCharacteristic(data);
                        }
                    }, 1000);
                }
            };
            connect();
            return;
        }
        // The first failing check decides the outcome. A null data or a null stream leads to
        // onWriteError, while an adapter that is off leads to a deferred retry with no error
        // callback.
        String message=null;
        if (data == null) {
            message= "writeCharacteristic发生错误:data为空";
        } else if ((mmOutStream == null)) {
            message="发送接口为空";
        }else if (!fastBluetooth.isBluetoothEnabled()) {
            Yuki.Ext.getLogger().d("writeCharacteristic发生错误：蓝牙未开启，正在启动...");
            fastBluetooth.enableBluetoothIfDisabled();//开启蓝牙
            // update runs this once the adapter is on. It clears itself and then repeats the write
            // after 1000 ms.
            enableBluetoothTask=new Runnable() {
                @Override
                public void run() {
                    enableBluetoothTask=null;
                    //发送一次命令间隔1s
                    fastBluetooth.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            writeCharacteristic(data);
                        }
                    }, 1000);
                }
            };
            return;
        }
        if (!Handler_Text.isBlank(message)) {
            fastBluetooth.writeLog(message, device);
            final String finalMessage = message;
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onWriteError(finalMessage, data);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } else {
            // The write is performed only when no error message was set, and by then mmOutStream
            // has been checked non-null.
            notifyWriteCharacteristicStart(data);
        }
    }

    /**
     * 设置蓝牙任务控制器监听回调类，接口方法
     *
     * @param activity
     */
    public synchronized void setTaskCallback(@NonNull Activity activity) {
        // Delegates to taskController. These setters change the task callback, not the connection
        // callback.
        taskController.setCallback(activity);
    }

    /**
     * 设置蓝牙任务控制器监听回调类，接口方法
     *
     * @param fragment
     */
    public synchronized void setTaskCallback(@NonNull android.app.Fragment fragment) {
        taskController.setCallback(fragment);
    }

    /**
     * 设置蓝牙任务控制器监听回调类，接口方法
     *
     * @param callback
     */
    public synchronized void setTaskCallback(LiteBluetoothTaskCallback callback) {
        taskController.setCallback(callback);
    }

    /**
     * 添加普通任务，并返回添加任务的结果
     *
     * @param task     任务
     * @param activity 任务回调接口
     * @return 切换或添加任务
     */
    public synchronized boolean addTask(@NonNull BluetoothTask task, boolean exclusive, boolean top, @NonNull Activity activity) {
        // Resolves a LiteBluetoothTaskCallback for the activity, and exclusive and top are passed
        // through unchanged.
        return taskController.addTask(
                task,
                exclusive,
                top,
                (LiteBluetoothTaskCallback) BluetoothInjectController.getController().getCallBack(activity, LiteBluetoothTaskCallback.class));
    }

    /**
     * 添加普通任务(如果之前挂起过验证任务，则先执行该任务)，并返回添加任务的结果
     *
     * @param task     任务
     * @param fragment 任务回调接口
     * @param top 是否添加到队首
     * @return 切换或添加任务
     */
    public synchronized boolean addTask(@NonNull BluetoothTask task, boolean exclusive, boolean top, android.app.Fragment fragment) {
        return taskController.addTask(task, exclusive, top,
                (LiteBluetoothTaskCallback) BluetoothInjectController.getController().getCallBack(fragment, LiteBluetoothTaskCallback.class));
    }

    /**
     * 添加普通任务(如果之前挂起过验证任务，则先执行该任务)，并返回添加任务的结果
     *
     * @param task     任务
     * @param top 是否添加到队首
     * @return 切换或添加任务
     */
    public synchronized boolean addTask(@NonNull BluetoothTask task, boolean exclusive, boolean top, LiteBluetoothTaskCallback callback) {
        return taskController.addTask(task, exclusive, top, callback);
    }

    /**
     * 添加普通任务(如果之前挂起过验证任务，则先执行该任务)，并返回添加任务的结果
     *
     * @param task
     * @return 切换或添加任务
     */
    public synchronized boolean addTask(BluetoothTask task, @NonNull Activity activity) {
        // These shorter overloads fix exclusive and top to false.
        return taskController.addTask(task, false, false, activity);
    }

    /**
     * 添加普通任务(如果之前挂起过验证任务，则先执行该任务)，并返回添加任务的结果
     *
     * @param task
     * @return 切换或添加任务
     */
    public synchronized boolean addTask(BluetoothTask task, @NonNull android.app.Fragment fragment) {
        return taskController.addTask(task, false, false, fragment);
    }

    /**
     * 添加普通任务(如果之前挂起过验证任务，则先执行该任务)，并返回添加任务的结果
     *
     * @param task
     * @param callback
     * @return 切换或添加任务
     */
    public synchronized boolean addTask(BluetoothTask task, LiteBluetoothTaskCallback callback) {
        return taskController.addTask(task, false, false, callback);
    }

    /**
     * 添加普通任务(如果之前挂起过验证任务，则先执行该任务)，并返回添加任务的结果
     *
     * @param task 任务 任务
     * @return 切换或添加任务
     */
    public synchronized boolean addTask(BluetoothTask task) {
        // Leaves the choice of flags and callback to taskController's own one-argument addTask.
        return taskController.addTask(task);
    }

    /**
     * 添加普通任务(如果之前挂起过验证任务，则先执行该任务)，并返回添加任务的结果
     *
     * @param param
     * @return 切换或添加任务
     */
    public synchronized boolean addTask(BluetoothParam param, @NonNull Activity activity) {
        // Wraps the parameter in a new BluetoothTask and adds it the same way as the task
        // overload.
        return addTask(new BluetoothTask(param), activity);
    }

    /**
     * 添加普通任务(如果之前挂起过验证任务，则先执行该任务)，并返回添加任务的结果
     *
     * @param param
     * @return 切换或添加任务
     */
    public synchronized boolean addTask(BluetoothParam param, @NonNull android.app.Fragment fragment) {
        return addTask(new BluetoothTask(param), fragment);
    }

    /**
     * 添加普通任务(如果之前挂起过验证任务，则先执行该任务)，并返回添加任务的结果
     *
     * @param param
     * @param callback
     * @return 切换或添加任务
     */
    public synchronized boolean addTask(BluetoothParam param, LiteBluetoothTaskCallback callback) {
        return addTask(new BluetoothTask(param), callback);
    }

    /**
     * 添加普通任务(如果之前挂起过验证任务，则先执行该任务)，并返回添加任务的结果
     *
     * @param param
     * @return 切换或添加任务
     */
    public synchronized boolean addTask(BluetoothParam param) {
        return addTask(new BluetoothTask(param));
    }

    /**
     * 添加（先执行）验证任务，则先执行该任务
     *
     * @param task
     */
    public synchronized void addVerifyTask(BluetoothTask task) {
        // Delegates to taskController.addVerifyTask, and unbind and removeVerifyTasks remove these
        // tasks again.
        taskController.addVerifyTask(task);
    }

    /**
     * 开始调度任务
     */
    public synchronized void doSchedule() {
        taskController.doSchedule();
    }

    /**
     * 开始调度任务
     */
    public synchronized void doSchedule(BluetoothParam param) {
        // The boolean result of addTask is ignored, so scheduling runs whether or not the task was
        // added.
        addTask(param);
        taskController.doSchedule();
    }

    /**
     * 开始调度任务
     *
     * @param task
     */
    public synchronized void doSchedule(BluetoothTask task) {
        addTask(task);
        taskController.doSchedule();
    }

    /**
     * 开始调度任务
     *
     * @param activity
     */
    public synchronized void doSchedule(@NonNull Activity activity) {
        taskController.doSchedule(activity);
    }

    /**
     * 开始调度任务
     *
     * @param fragment
     */
    public synchronized void doSchedule(@NonNull android.app.Fragment fragment) {
        taskController.doSchedule(fragment);
    }

    /**
     * 开始调度任务
     *
     * @param callback
     */
    public synchronized void doSchedule(LiteBluetoothTaskCallback callback) {
        taskController.doSchedule(callback);
    }

    /**
     * 删除执行队列和挂起队列中所有的任务
     */
    public void removeAllTasks() {
        // Only the task queues are affected, and the connection and callbacks are left as they
        // are.
        taskController.removeAllTasks();
    }

    /**
     * 删除挂起队列中所有的任务
     */
    public void removeVerifyTasks() {
        taskController.removeVerifyTasks();
    }

    /**
     * 初始化控制器，恢复默认标志，清空任务
     */
    public void initializeTask() {
        taskController.initialize();
    }

    /**
     * 获取连接的状态
     * @return 连接的状态
     */
    public BLUETOOTH_STATE getConnectionState() {
        // Returns the same field as getBluetoothState.
        return state;
    }

    /**
     * 是否处于扫描中...
     * @return 是否处于扫描中
     */
    public  boolean isInScanning(){
        return state ==BLUETOOTH_STATE.STATE_SCANNING;
    }

    /**
     * 是否处于连接中或已连接...
     * @return 是否处于连接中或已连接
     */
    public  boolean isConnectingOrConnected(){
        // Also true during bonding, because connect sets CONNECTING before createBond.
        return state ==BLUETOOTH_STATE.STATE_CONNECTING
                || state == BLUETOOTH_STATE.STATE_CONNECTED
                || state == BLUETOOTH_STATE.STATE_SERVICES_DISCOVERED;
    }

    /**
     * 是否处于连接中...
     * @return 是否处于连接中
     */
    public  boolean isConnecting(){
        return state ==BLUETOOTH_STATE.STATE_CONNECTING;
    }

    /**
     * 是否已连接...
     * @return 是否已连接
     */
    public boolean isConnected(){
        // writeCharacteristic relies on this check to decide between writing now and reconnecting
        // first.
        return state == BLUETOOTH_STATE.STATE_CONNECTED
                || state == BLUETOOTH_STATE.STATE_SERVICES_DISCOVERED;
    }

    /**
     * 是否未连接...
     * @return 是否未连接
     */
    @Override
    public boolean isDisconnected(){
        return state ==BLUETOOTH_STATE.STATE_DISCONNECTED;
    }

    /**
     * 是否已发现Service...
     * @return 是否已发现Service
     */
    public boolean isServiceDiscovered(){
        return state ==BLUETOOTH_STATE.STATE_SERVICES_DISCOVERED;
    }

    /**
     * Opens the RFCOMM link on a new thread because accept and connect block. If createService has
     * set a server socket, this side waits up to 10000 ms (10 s) for the peer to connect in.
     * Otherwise it dials the peer with an insecure socket built from UUID_SERVICE. Any failure
     * resets state to disconnected, drops the streams and socket, and reports onConnectError on
     * the main thread.
     */
    private synchronized void notifyConnectStart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (device != null) {
                        // accept with 10000 ms gives up after 10 s and throws, which goes to the
                        // catch below.
                        if(serverSocket!=null){
                            //accept返回的已是连接好的socket
                            btSocket = serverSocket.accept(10000);
                        }else{
                            btSocket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString(UUID_SERVICE));
                            btSocket.connect();
                        }
                        // The streams are taken before state becomes CONNECTED, because the reader
                        // loop begins only when connection runs after this.
                        mmInStream = btSocket.getInputStream();
                        mmOutStream = btSocket.getOutputStream();
                        state = BLUETOOTH_STATE.STATE_CONNECTED;
                        fastBluetooth.writeLog("连接成功", device);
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
                        // 开始监听数据转发线程
                        connection();
                    }
                } catch (final Exception e) {
                    // serverSocket is not closed in this catch, so a later connect again waits for
                    // an incoming peer.
                    Yuki.Ext.getLogger().e(e);
                    state = BLUETOOTH_STATE.STATE_DISCONNECTED;
                    mmInStream=null;
                    mmOutStream=null;
                    if (btSocket != null) {
                        try {
                            btSocket.close();
                        } catch (IOException ex) {
                        }
                    }
                    btSocket=null;
                    fastBluetooth.writeLog("连接失败:" + e.getMessage(), device);
                    fastBluetooth.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                try {
                                    callback.onConnectError(e.getMessage() + "连接失败");
                                } catch (Exception ex) {
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Exceptions thrown by write are swallowed here, so a failed write produces neither onWrite
     * nor onWriteError.
     */
    private synchronized void notifyWriteCharacteristicStart(final byte[] data) {
        try {
            mmOutStream.write(data);//发送数据
            // The log shows the bytes both as decimal values and as hex.
            fastBluetooth.writeLog("发送:  data:" + Arrays.toString(data) + " ,hex: " + Handler_Digital.bytesToHexString(data), device);
            fastBluetooth.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onWrite(data);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * This runs on the connect worker thread and waits for the controller lock. connectTask runs
     * synchronously before the reader thread starts.
     */
    private synchronized void connection(){
        try {
            fastBluetooth.writeLog("设备配置完成:", device);
            if (connectTask != null) {
                connectTask.run();
            }
            //开始子线程，等待另外一个设备发送的数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each read delivers at most 1024 bytes, and one message may arrive in several
                    // chunks. For example, 1500 bytes could come as 1024 and then 476, giving two
                    // onRead calls and two notifyTaskResult calls.
                    byte[] bufRecv = new byte[1024];
                    while (state==BLUETOOTH_STATE.STATE_CONNECTED) {
                        try {
                            int nRecv = mmInStream.read(bufRecv);//输入流读取数据
                            // A return of 0, or -1 at end of stream, is not treated as a
                            // disconnect: the loop sleeps 100 ms and reads again while state stays
                            // CONNECTED.
                            if (nRecv < 1) {
                                Thread.sleep(100);
                                continue;
                            }
                            // A copy of exactly nRecv bytes is made so that bufRecv can be reused
                            // by the next read while this packet is delivered on the main thread
                            // and to taskController.
                            final byte[] nPacket = new byte[nRecv];
                            System.arraycopy(bufRecv, 0, nPacket, 0, nRecv);
                            fastBluetooth.writeLog("获取数据:data:" + Arrays.toString(nPacket) + " ,hex: " + Handler_Digital.bytesToHexString(nPacket), SppBluetoothDeviceController.this.device);
                            fastBluetooth.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        try {
                                            callback.onRead(nPacket);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            });
                            //告诉任务返回数据了
                            taskController.notifyTaskResult(nPacket);
                            // A 100 ms pause follows each delivered chunk before the next read.
                            Thread.sleep(100);
                        } catch (Exception e) {
                            // A read error while connected is treated as a lost link. It resets
                            // state, closes the sockets and fires onDisconnect. After a caller's
                            // disconnect closed the stream, that teardown has already run.
                            if (state == BLUETOOTH_STATE.STATE_CONNECTED) {
                                notifyDisconnectStart();
                            }
                            break;
                        }
                    }
                }
            }).start();
        }catch (Exception e){}
    }

    @Override
    public void update(Observable observable, Object o) {
        // This acts only while a retry is pending. STATE_ON runs the retry on the thread that
        // calls update. STATE_OFF resets the tasks but keeps the retry, so a later STATE_ON still
        // runs it, and other adapter states are ignored.
        if(enableBluetoothTask!=null){
            if(fastBluetooth.getBluetoothState()== BluetoothAdapter.STATE_ON){
                enableBluetoothTask.run();
            }else if(fastBluetooth.getBluetoothState()==BluetoothAdapter.STATE_OFF){
                taskController.initialize();
            }
        }
    }
}
