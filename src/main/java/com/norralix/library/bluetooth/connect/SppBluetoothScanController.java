/*
 * Runs classic Bluetooth discovery for one callback and reports bonded devices, start, filtered
 * results, stop and errors to it on the main thread. startSppScan checks scan state and adapter
 * power, hands each already bonded device to onScanBound, then calls scan, which starts discovery
 * and retries after a short delay until it succeeds. The class observes fastBluetooth so that the
 * adapter turning on replays a start after a further delay of 2000, and turning off stops
 * discovery; it unregisters once discovery starts. Tasks posted after the start end discovery on
 * timeout or cycle it off and on. onScan applies the MAC and name filters to a found device before
 * passing it on.
 */
package com.norralix.library.bluetooth.connect;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.support.annotation.NonNull;

import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.BLUETOOTH_STATE;
import com.norralix.library.bluetooth.FastBluetooth;
import com.norralix.library.bluetooth.callback.SppBluetoothScanCallback;
import com.norralix.library.util.Handler_Text;

import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * SPP蓝牙搜索实现
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SppBluetoothScanController implements Observer {
    /**
     * 快速蓝牙
     */
    private FastBluetooth fastBluetooth;
    /**
     * 蓝牙搜索状态
     */
    private BLUETOOTH_STATE state;
    /**
     * 搜索回调
     */
    private SppBluetoothScanCallback callback;

    /**
     * 开启蓝牙后，可触发的动作
     **/
    private Runnable enableBluetoothTask;

    /**
     * Every adapter call, log write, delayed task and main-thread post in this class goes through
     * this FastBluetooth from Yuki.Ext.
     */
    public SppBluetoothScanController() {
        fastBluetooth = Yuki.Ext.getBluetooth();
    }

    /**
     * Asks BluetoothInjectController for an SppBluetoothScanCallback for the given object, casts
     * the result and delegates to the callback overload.
     */
    public void startSppScan(@NonNull final Object object) {
        startSppScan((SppBluetoothScanCallback) BluetoothInjectController.getController().getCallBack(object, SppBluetoothScanCallback.class));
    }


    public void startSppScan(@NonNull final SppBluetoothScanCallback callback) {
        // Observable ignores an observer that is already registered, so repeated starts do not
        // multiply update calls.
        fastBluetooth.addObserver(this);
        enableBluetoothTask = null;
        this.callback = callback;
        // A start during a scan is rejected, though the callback stored just above has already
        // replaced the old one.
        if (this.state == BLUETOOTH_STATE.STATE_SCANNING) {
            onError("搜索中");
            return;
        } else if (!fastBluetooth.isBluetoothEnabled()) {
            onError("蓝牙未开启");
            // This path always returns after queuing the replay, even if the adapter is already on
            // by then; the replay waits 2000 after STATE_ON before calling startSppScan again.
            fastBluetooth.enableBluetoothIfDisabled();
            enableBluetoothTask = new Runnable() {
                @Override
                public void run() {
                    fastBluetooth.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSppScan(callback);
                        }
                    }, 2000);//延迟两秒开启
                }
            };
            return;
        }
        //读取已配对设备
        final Set<BluetoothDevice> devices = fastBluetooth.getBluetoothAdapter().getBondedDevices();
        // A null or empty set skips this step and goes straight to discovery.
        if (devices != null && devices.size() > 0) {
            try {
                fastBluetooth.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (BluetoothDevice device : devices) {
                            callback.onScanBound(device);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
        scan();
    }

    /**
     * 开启蓝牙搜索
     *
     * @return 启动搜索是否成功
     */
    private boolean scan() {
        // If startDiscovery returns false, any running discovery is cancelled and scan is retried
        // after 10, repeating with no limit until a start succeeds.
        boolean isStart = fastBluetooth.getBluetoothAdapter().startDiscovery();
        if (isStart) {
            this.state = BLUETOOTH_STATE.STATE_SCANNING;
            notifyScanStarted();
            return true;
        } else {
            fastBluetooth.writeLog("启动扫描失败");
            //尝试强制停止
            fastBluetooth.getBluetoothAdapter().cancelDiscovery();
            //重试搜索
            fastBluetooth.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scan();
                }
            }, 10);
            return false;
        }
    }

    /**
     * 通知开始搜索
     */
    public void notifyScanStarted() {
        // onScanStart unregisters this controller, so update sees no adapter changes while
        // discovery runs.
        onScanStart();
        // This runs before the timeout and interval tasks below are posted, so it cannot cancel
        // them.
        removeHandlerMsg();
        // callback.timeout is passed to postDelayed as the delay before stopScan ends discovery.
        if (callback.timeoutEnable) {
            fastBluetooth.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopScan();
                }
            }, callback.timeout);
        }
        spaceStopScan();
    }

    /**
     * 停止搜索
     */
    public void stopScan() {
        // state is null until the first scan, so the guard only skips stops that come after
        // STATE_SCAN_FINISH, which keeps onScanStop to one call per scan.
        if (state != BLUETOOTH_STATE.STATE_SCAN_FINISH) {
            removeHandlerMsg();
            fastBluetooth.getBluetoothAdapter().cancelDiscovery();
            this.state = BLUETOOTH_STATE.STATE_SCAN_FINISH;
            onScanStop();
        }
    }

    /**
     * 间隔停止搜索
     **/
    private void spaceStopScan() {
        // Needs both a non-zero spaceScanTime and spaceScanEnable. With spaceScanTime 5000,
        // discovery is cancelled 5000 after start and restarted by spaceStartScan, and the next
        // cancel is scheduled only after a restart succeeds.
        if (callback.spaceScanTime != 0 && callback.spaceScanEnable) {
            fastBluetooth.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Yuki.Ext.getLogger().e("\u95f4\u9694\u505c\u6b62\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                    fastBluetooth.getBluetoothAdapter().cancelDiscovery();
                    spaceStartScan();
                }
            }, callback.spaceScanTime);
        }
    }

    /**
     * 延迟开启
     **/
    private void spaceStartScan() {
        // startDiscovery is retried every 10 until it returns true; each success schedules the
        // next interval stop, so the cycle keeps itself going.
        fastBluetooth.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(fastBluetooth.getBluetoothAdapter().startDiscovery()){
                    Yuki.Ext.getLogger().e("\u5f00\u59cb\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                    spaceStopScan();
                }else{
                    spaceStartScan();
                }
            }
        }, 10);
    }

    /**
     * 开始搜索回调,默认在主线程执行
     */
    public void onScanStart() {
        fastBluetooth.writeLog("开始扫描");
        fastBluetooth.deleteObserver(SppBluetoothScanController.this);
        if (callback != null) {
            try {
                fastBluetooth.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScanStart();
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    /**
     * 扫描结果
     *
     * @param device device
     **/
    public void onScan(final BluetoothDevice device) {
        // There is no advertisement to fall back on here, so a device without a name passes only
        // when names is null or empty.
        String deviceName = device.getName();
        fastBluetooth.writeLog("扫描结果:" + deviceName + ":" + device.getAddress());
        try {
            // The mac check ignores case, so "aa:bb:cc:dd:ee:ff" matches a device reporting
            // "AA:BB:CC:DD:EE:FF", and a blank mac accepts every address.
            if (callback != null && (Handler_Text.isBlank(callback.mac) || callback.mac.equalsIgnoreCase(device.getAddress())) && (callback.names == null || callback.names.length == 0 || isContain(deviceName))) {
                fastBluetooth.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScan(device);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止扫描回调,默认在主线程执行
     */
    public void onScanStop() {
        fastBluetooth.writeLog("停止扫描");
        if (callback != null) {
            try {
                fastBluetooth.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSanStop();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * 搜索错误回调,默认在主线程执行
     *
     * @param error 错误文字描述
     */
    public void onError(final String error) {
        fastBluetooth.writeLog("启动扫描失败：" + error);
        if (callback != null) {
            try {
                fastBluetooth.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScanError(error);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /***
     * 停止所有动作
     **/
    public void removeHandlerMsg() {
        // Called both when a scan starts and when it stops.
        fastBluetooth.removeCallbacksAndMessages();
    }

    /**
     * 搜索目标
     *
     * @param deviceName 实际搜索到的蓝牙名称
     * @return true找到了
     */
    private boolean isContain(String deviceName) {
        // Null or empty entries are skipped, since an empty entry would be contained in every
        // name; a null device name matches nothing.
        for (String find : callback.names) {
            if (find != null && find.length() > 0 && deviceName != null && deviceName.contains(find)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {
        // STATE_ON runs the queued replay, which waits 2000 more before restarting, and STATE_OFF
        // ends discovery; other states are ignored.
        if(fastBluetooth.getBluetoothState()== BluetoothAdapter.STATE_ON){
            if(enableBluetoothTask!=null){
                enableBluetoothTask.run();
            }
        }else if(fastBluetooth.getBluetoothState()==BluetoothAdapter.STATE_OFF){
            stopScan();
        }
    }
}
