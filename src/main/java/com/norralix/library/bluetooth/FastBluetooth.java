/*
 * A process-wide singleton that wraps the platform Bluetooth adapter, listens to system Bluetooth
 * broadcasts and passes adapter changes on to scan and device controllers registered as Observers.
 * init must run first, because it registers the broadcast receiver on the application context and
 * selects the adapter; methods that touch the adapter or context would hit null before then. An
 * adapter on/off broadcast becomes a notifyObservers call, a discovered device goes to the SPP
 * scan controller, and a bond change goes to a static method of the SPP device controller. Scan
 * controllers are created lazily and device controllers on demand, and each is added as an
 * observer so it receives those notifications. A Handler on the main looper lets callers run or
 * post work on the UI thread.
 */
package com.norralix.library.bluetooth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.norralix.library.bluetooth.callback.LiteBluetoothScanCallback;
import com.norralix.library.bluetooth.callback.SppBluetoothScanCallback;
import com.norralix.library.bluetooth.connect.BluetoothDebugController;
import com.norralix.library.bluetooth.connect.LiteBluetoothDeviceController;
import com.norralix.library.bluetooth.connect.LiteBluetoothScanController;
import com.norralix.library.bluetooth.connect.SppBluetoothDeviceController;
import com.norralix.library.bluetooth.connect.SppBluetoothScanController;
import com.norralix.library.util.Handler_Text;

import java.util.Observable;

/**
 * FastBluetooth
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class FastBluetooth extends Observable {
    // ***************************************************************
    // 变量
    // ***************************************************************

    /**
     * 上下文
     */
    private Context context;
    /**
     * Bluetooth匹配器
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Bluetooth管理器
     */
    private BluetoothManager bluetoothManager;
    /**
     * 异步handler
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * BluetoothLE扫描控制器
     */
    private LiteBluetoothScanController leScanController;
    /**
     * BluetoothSPP扫描控制器
     */
    private SppBluetoothScanController sppScanController;
    /**
     * 调试控制器
     */
    private BluetoothDebugController debugController;
    /**
     * 系统蓝牙广播：开关状态、发现设备、配对状态
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The device extra is read for every action, but adapter state broadcasts don't carry
            // it, so there the value is null and unused; setBluetoothDeviceFound skips a null
            // device.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                setBluetoothState();
            } else if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                setBluetoothDeviceFound(device);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                setBluetoothBondState(device);
            }
        }
    };

    // ***************************************************************
    // 初始化
    // ***************************************************************

    /**
     * 使用lazy holder模式获得实例
     */
    private static class LazyHolder {
        /**
         * The JVM initializes the holder class on the first getFastBluetooth call and does so
         * under its own lock, so exactly one instance is built even with concurrent callers.
         */
        private static final FastBluetooth INSTANCE = new FastBluetooth();
    }

    /**
     * 获得FastBluetooth的单例
     *
     * @return FastBluetooth的单例
     */
    public static FastBluetooth getFastBluetooth() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 构造函数为了懒汉模式
     */
    private FastBluetooth() {
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @return FastBluetooth的实例
     */
    public FastBluetooth init(Context context) {
        //每个Application注册一次系统蓝牙广播
        if (this.context != context.getApplicationContext()) {
            // The filter lists exactly the three actions that onReceive dispatches on.
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
        // Assigned after the comparison so the check sees the previous value; the first call
        // compares against null and always registers. Keeping the application context stops the
        // singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
        // isBluetoothSupported reads this.context, so the assignment above must come first.
        if (isBluetoothSupported()) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        } else {
            // On this path bluetoothManager is not assigned, so getBluetoothManager returns null
            // unless an earlier init set it.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return this;
    }

    /**
     * 判断是否支持蓝牙（这里主要指的是蓝牙4.0）
     *
     * @return 是否支持蓝牙
     */
    public boolean isBluetoothSupported() {
        // Below API 18 this returns false without querying the PackageManager; otherwise it
        // reports the BLE system feature. It needs init to have stored the context.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? false : context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 获得蓝牙管理器
     *
     * @return 蓝牙管理器
     */
    public BluetoothManager getBluetoothManager() {
        return bluetoothManager;
    }

    /**
     * 获得蓝牙匹配
     *
     * @return 蓝牙匹配
     */
    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    /**
     * 判断蓝牙是否启动
     *
     * @return 是否启动
     */
    public boolean isBluetoothEnabled() {
        // Requires init, and a device that actually has an adapter, since the adapter is
        // dereferenced directly.
        return getBluetoothAdapter().isEnabled();
    }

    /**
     * 启动蓝牙，如果未启用就启动
     */
    public void enableBluetoothIfDisabled() {
        if (!bluetoothAdapter.isEnabled()) {
            // enable() returns before the radio is on; the finished change arrives later as an
            // ACTION_STATE_CHANGED broadcast, which calls setBluetoothState.
            bluetoothAdapter.enable();
        }
    }

    /**
     * 关闭蓝牙，如果启用就关闭
     */
    public void disableBluetoothIfEnable() {
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }

    /**
     * 获得蓝牙状态
     *
     * @return 蓝牙状态
     */
    public int getBluetoothState() {
        // Returns one of the BluetoothAdapter STATE_OFF, STATE_TURNING_ON, STATE_ON or
        // STATE_TURNING_OFF constants.
        return bluetoothAdapter.getState();
    }

    /**
     * 设置蓝牙状态
     * 先设置所有已经添加的观察者的改变情况，然后观察者被通知这个改变，观察者在做响应
     */
    public void setBluetoothState() {
        // isEnabled is true only in STATE_ON, so observers hear about the adapter coming on, while
        // turning-on, turning-off and off broadcasts are dropped. setChanged is required because
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards.
        if (isBluetoothEnabled()) {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Delegates to a static method, so bond changes bypass the Observer list entirely.
     */
    public void setBluetoothBondState(BluetoothDevice device) {
        SppBluetoothDeviceController.setBluetoothBondState(device);
    }

    /**
     * The receiver's filter has no pairing-request action, so this runs only when something calls
     * it directly.
     */
    public void setBluetoothPairingRequest(BluetoothDevice device) {
        SppBluetoothDeviceController.setBluetoothPairingRequest(device);
    }

    // ***************************************************************
    // 异步handler
    // ***************************************************************

    /**
     * 是否为UI线程
     *
     * @return 是否为UI线程
     */
    public static boolean isMainThread() {
        // A thread without a looper gets null here, which never equals the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 在UI线程上运行
     *
     * @param runnable Runnable
     */
    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; from any other
        // thread it is queued and runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * runnable延时执行
     *
     * @param r           runnable
     * @param delayMillis 延时时间
     */
    public void postDelayed(Runnable r, long delayMillis) {
        // The handler is bound to the main looper, so delayed runnables always execute on the UI
        // thread.
        handler.postDelayed(r, delayMillis);
    }

    /**
     * 移除runnable
     *
     * @param runnable runnable
     */
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * 移除runnable和message
     *
     * @param token token
     */
    public void removeCallbacksAndMessages(Object token) {
        // A null token clears every pending callback and message on the handler.
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * 移除runnable和message
     */
    public void removeCallbacksAndMessages() {
        // The handler is shared by every user of the singleton, so this also cancels work that
        // other callers posted.
        removeCallbacksAndMessages(null);
    }

    // ***************************************************************
    // BluetoothScanController
    // ***************************************************************

    /**
     * BluetoothLE设备扫描
     *
     * @param activity 活动
     */
    public void startLeScan(@NonNull Activity activity) {
        // The activity is passed both as the host and as the object the scan is performed for.
        startLeScan(activity, activity);
    }

    /**
     * BluetoothLE设备扫描
     *
     * @param fragment Fragment
     */
    public void startLeScan(@NonNull Fragment fragment) {
        // The fragment must be attached, because its Activity is handed on as the host.
        startLeScan(fragment.getActivity(), fragment);
    }

    /**
     * BluetoothLE设备扫描
     *
     * @param activity 活动
     * @param obj      扫描对象
     */
    private void startLeScan(@NonNull Activity activity, @NonNull Object obj) {
        // Created once and added as an observer so it is notified when the adapter comes on; later
        // scans reuse the same controller.
        if (leScanController == null) {
            leScanController = new LiteBluetoothScanController();
            addObserver(leScanController);
        }
        leScanController.startLeScan(activity, obj);
    }

    /**
     * BluetoothLE设备扫描，注解扫描
     *
     * @param activity 活动
     * @param callback 回调
     */
    public void startLeScan(@NonNull Activity activity, @NonNull LiteBluetoothScanCallback callback) {
        // Shares the controller with the private overload, so object-based and callback-based LE
        // scans use one instance.
        if (leScanController == null) {
            leScanController = new LiteBluetoothScanController();
            addObserver(leScanController);
        }
        leScanController.startLeScan(activity, callback);
    }

    /**
     * BluetoothSPP设备扫描
     *
     * @param activity 活动
     */
    public void startSppScan(@NonNull Activity activity) {
        // The cast selects the private Object overload; without it the call would resolve to this
        // same method and recurse forever.
        startSppScan((Object) activity);
    }

    /**
     * BluetoothSPP设备扫描
     *
     * @param fragment Fragment
     */
    public void startSppScan(@NonNull Fragment fragment) {
        // Same cast as the Activity overload, for the same reason.
        startSppScan((Object) fragment);
    }

    /**
     * BluetoothSPP设备扫描
     *
     * @param obj 扫描对象
     */
    private void startSppScan(@NonNull Object obj) {
        // Unlike the LE path, the SPP scan needs no host Activity.
        if (sppScanController == null) {
            sppScanController = new SppBluetoothScanController();
            addObserver(sppScanController);
        }
        sppScanController.startSppScan(obj);
    }

    /**
     * BluetoothSPP设备扫描，注解扫描
     *
     * @param callback 回调
     */
    public void startSppScan(@NonNull SppBluetoothScanCallback callback) {
        // Uses the same lazily created controller as the object-based SPP scan.
        if (sppScanController == null) {
            sppScanController = new SppBluetoothScanController();
            addObserver(sppScanController);
        }
        sppScanController.startSppScan(callback);
    }

    /**
     * 当获得BluetoothDevice时调用，用于唤醒注解扫描
     *
     * @param device BluetoothDevice
     */
    public void setBluetoothDeviceFound(BluetoothDevice device) {
        // Null devices are ignored. The controller is created here if needed, so discovery
        // broadcasts reach it even before any SPP scan was started through this class.
        if (device != null) {
            if (sppScanController == null) {
                sppScanController = new SppBluetoothScanController();
                addObserver(sppScanController);
            }
            sppScanController.onScan(device);
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Stops only controllers that have been created; a scan type that was never started is
        // skipped.
        if (leScanController != null) {
            leScanController.stopScan();
        }
        if (sppScanController != null) {
            sppScanController.stopScan();
        }
    }

    // ***************************************************************
    // liteDeviceController
    // ***************************************************************

    /**
     * 增加一个liteDeviceController
     *
     * @param name 用于定名
     * @return 这个名称的新的实例
     */
    public LiteBluetoothDeviceController addLeDeviceController(@NonNull String name, BluetoothDevice device) {
        // The device may be null, as the one-argument overload passes; the controller is
        // registered as an observer so it hears adapter-on notifications.
        LiteBluetoothDeviceController liteBluetoothDeviceController = LiteBluetoothDeviceController.newInstance(name);
        liteBluetoothDeviceController.setDevice(device);
        addObserver(liteBluetoothDeviceController);
        return liteBluetoothDeviceController;
    }

    public LiteBluetoothDeviceController addLeDeviceController(@NonNull String name) {
        return addLeDeviceController(name, null);
    }

    public LiteBluetoothDeviceController addLiteDeviceControllerByMac(@NonNull String name, @NonNull String mac) {
        // getRemoteDevice throws IllegalArgumentException for a malformed MAC string, and it needs
        // init to have set the adapter.
        return addLeDeviceController(name, getBluetoothAdapter().getRemoteDevice(mac));
    }

    /**
     * 删除一个LiteBluetoothDeviceController
     *
     * @param name 控制器的名称
     */
    public void deleteLiteDeviceController(@NonNull String name) {
        // Looks the controller up by name and then removes it through the controller overload.
        deleteLiteDeviceController(getLiteDeviceController(name));
    }

    public void deleteLiteDeviceController(LiteBluetoothDeviceController controller) {
        // Unsubscribes before the instance is dropped, so it gets no further notifications once
        // deleted.
        deleteObserver(controller);
        LiteBluetoothDeviceController.deleteInstance(controller);
    }

    /**
     * 获得一个控制器
     *
     * @param name 控制器的名称
     * @return 具有这个名称的控制器，没有的话返回null
     */
    public LiteBluetoothDeviceController getLiteDeviceController(@NonNull String name) {
        return LiteBluetoothDeviceController.getInstance(name);
    }

    /**
     * 获得已经添加的DeviceController总数
     *
     * @return 已经添加的DeviceController总数
     */
    public int getLiteDeviceCount() {
        // The count comes from the controller class itself, not from this object's observer list.
        return LiteBluetoothDeviceController.getCount();
    }

    // ***************************************************************
    // SppDeviceController
    // ***************************************************************

    /**
     * 增加一个SppDeviceController
     *
     * @param tag 用于定名
     * @return 这个tag的新的实例
     */
    public SppBluetoothDeviceController addSppDeviceController(@NonNull String tag, BluetoothDevice device) {
        // Same pattern as the LE controllers: create by tag, attach the device (possibly null),
        // subscribe.
        SppBluetoothDeviceController sppBluetoothDeviceController = SppBluetoothDeviceController.newInstance(tag);
        sppBluetoothDeviceController.setDevice(device);
        addObserver(sppBluetoothDeviceController);
        return sppBluetoothDeviceController;
    }

    public SppBluetoothDeviceController addSppDeviceController(@NonNull String tag) {
        return addSppDeviceController(tag, null);
    }

    public SppBluetoothDeviceController addSppDeviceControllerByMac(@NonNull String tag, @NonNull String mac) {
        // The MAC must be valid for getRemoteDevice, as with the LE variant.
        return addSppDeviceController(tag, getBluetoothAdapter().getRemoteDevice(mac));
    }

    /**
     * 删除一个SppDeviceController
     *
     * @param tag 控制器的tag
     */
    public void deleteSppDeviceController(@NonNull String tag) {
        deleteSppDeviceController(getSppDeviceController(tag));
    }

    public void deleteSppDeviceController(SppBluetoothDeviceController controller) {
        // Unsubscribes first, then drops the instance, matching the LE deletion order.
        deleteObserver(controller);
        SppBluetoothDeviceController.deleteInstance(controller);
    }

    /**
     * 获得一个控制器
     *
     * @param tag 控制器的tag
     * @return 具有这个tag的控制器，没有的话返回null
     */
    public SppBluetoothDeviceController getSppDeviceController(@NonNull String tag) {
        return SppBluetoothDeviceController.getInstance(tag);
    }

    // ***************************************************************
    // BluetoothDebugController
    // ***************************************************************

    public void enableDebug() {
        // The controller is fetched and initialized once; repeat calls do nothing, and nothing in
        // this class clears the field, so debugging stays on for the life of the process.
        if (debugController == null) {
            debugController = BluetoothDebugController.getInstance();
            debugController.init();
        }
    }

    /**
     * 调试开启且内容非空时写入日志
     */
    public void writeLog(String string, BluetoothDevice device) {
        // When debugging was never enabled, or Handler_Text.isBlank rejects the text, the message
        // is silently dropped.
        if (debugController != null && !Handler_Text.isBlank(string)) {
            debugController.writeFile(string, device);
        }
    }

    public void writeLog(String string) {
        // Logs without an associated device.
        writeLog(string, null);
    }
}
