/*
 * Runs a Bluetooth Low Energy scan for one callback at a time and reports start, filtered results,
 * stop and errors to that callback on the main thread. startLeScan checks scan state, adapter
 * support, adapter power and, from Android M on, coarse location permission before it calls scan.
 * scan starts the adapter scan and retries after a short delay until the adapter accepts it. The
 * class observes fastBluetooth so that the adapter turning on replays a pending start and turning
 * off ends the scan, and it stops observing once a scan has started. After a start, tasks posted
 * through fastBluetooth end the scan on timeout and, if enabled, pause and restart it at a fixed
 * interval.
 */
package com.norralix.library.bluetooth.connect;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.norralix.library.R;
import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.BLUETOOTH_STATE;
import com.norralix.library.bluetooth.FastBluetooth;
import com.norralix.library.bluetooth.callback.LiteBluetoothScanCallback;
import com.norralix.library.permissions.PermissionsResultAction;
import com.norralix.library.util.Handler_Bluetooth;
import com.norralix.library.util.Handler_Text;

import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * 低功耗蓝牙搜索实现
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LiteBluetoothScanController implements BluetoothAdapter.LeScanCallback, Observer {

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
    private LiteBluetoothScanCallback callback;

    /**
     * 开启蓝牙后，可触发的动作
     */
    private Runnable enableBluetoothTask;

    /**
     * 当前搜索的服务UUID过滤，null为不过滤
     */
    private UUID[] uuids;

    /**
     * Every adapter call, log write, delayed task and main-thread post in this class goes through
     * this FastBluetooth from Yuki.Ext.
     */
    public LiteBluetoothScanController() {
        fastBluetooth = Yuki.Ext.getBluetooth();
    }

    /**
     * Asks BluetoothInjectController for a LiteBluetoothScanCallback for the given object, casts
     * the result and delegates to the callback overload.
     */
    public void startLeScan(@NonNull final Activity activity, @NonNull Object object) {
        startLeScan(activity, (LiteBluetoothScanCallback) BluetoothInjectController.getController().getCallBack(object, LiteBluetoothScanCallback.class));
    }

    public void startLeScan(@NonNull final Activity activity, @NonNull final LiteBluetoothScanCallback callback) {
        // java.util.Observable ignores an observer that is already registered, so repeated starts
        // do not add duplicate update calls.
        fastBluetooth.addObserver(this);
        // Clearing the pending task on entry means a replay started from update runs once; the
        // replayed call clears the task again before deciding whether to queue a new one.
        enableBluetoothTask=null;
        this.callback = callback;
        // state starts as null and is set only by scan (STATE_SCANNING) and stopScan
        // (STATE_SCAN_FINISH); a start during a scan is rejected, but the callback stored just
        // above has already replaced the old one, so the running scan's later events go to the new
        // callback.
        if (this.state == BLUETOOTH_STATE.STATE_SCANNING) {
            onError("搜索中");
            return;
        } else if (!fastBluetooth.isBluetoothSupported()) {
            onError("不支持蓝牙4.0");
            return;
        } else if (!fastBluetooth.isBluetoothEnabled()) {
            onError("蓝牙未开启");
            // Asks the adapter to power on and queues a replay of this whole call, which update
            // runs when fastBluetooth reports STATE_ON.
            fastBluetooth.enableBluetoothIfDisabled();
            enableBluetoothTask = new Runnable() {
                @Override
                public void run() {
                    startLeScan(activity, callback);
                }
            };
            // While the adapter is still off, the scan waits for that replay.
            if (!fastBluetooth.isBluetoothEnabled()) {
                return;
            }
        }
        // Below Android M there is no runtime location permission to request, so the scan starts
        // at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            scan();
        } else {
            //判断是否已经获取权限
            if (Yuki.Ext.getPermissions().hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                scan();
            } else {
                // Without the permission, a dialog is shown first and the request is made only
                // when the user presses the positive button; closing the dialog any other way
                // starts no scan and sends no callback.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.dialog_permission_scan);
                builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yuki.Ext.getPermissions().requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionsResultAction() {
                            @Override
                            public void onGranted(String permission) {
                                scan();
                            }

                            @Override
                            public void onDenied(String permission) {
                                // Denial is reported through the callback's own permission methods
                                // rather than onError, and no scan starts.
                                callback.onPermissionsDenied();
                            }

                            @Override
                            public void onNeverAskAgain(String permission) {
                                callback.onPermissionsNeverAskAgain();
                            }
                        });
                    }
                });
                builder.create().show();
            }
        }
    }


    /**
     * 开启蓝牙搜索
     *
     * @return 启动搜索是否成功
     */
    private boolean scan() {
        boolean isStart;
        // Reset so that the UUIDs of an earlier filtered scan do not carry over into an unfiltered
        // one; stopScan and spaceStartScan both read this field.
        uuids = null;
        // UUID.fromString throws IllegalArgumentException on a malformed string, which propagates
        // out of scan. With two strings, uuids gets two entries and the LE scan reports only
        // devices advertising those services.
        if (callback.uuid != null && callback.uuid.length != 0) {
            uuids = new UUID[callback.uuid.length];
            for (int i = 0; i < callback.uuid.length; i++) {
                uuids[i] = UUID.fromString(callback.uuid[i]);
            }
            isStart = fastBluetooth.getBluetoothAdapter().startLeScan(uuids, this);
            //同时开启经典蓝牙搜索
            fastBluetooth.getBluetoothAdapter().startDiscovery();
        } else {
            isStart = fastBluetooth.getBluetoothAdapter().startLeScan(this);
        }

        if (isStart) {
            this.state = BLUETOOTH_STATE.STATE_SCANNING;
            notifyScanStarted();
            return true;
        } else {
            fastBluetooth.writeLog("启动扫描失败");
            //尝试强制停止
            fastBluetooth.getBluetoothAdapter().stopLeScan(this);
            //重试搜索
            fastBluetooth.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scan();
                }
            }, 10);
            // false describes only this attempt; the posted retry keeps calling scan after a delay
            // of 10 with no limit until a start succeeds.
            return false;
        }
    }

    /**
     * 通知开始搜索
     */
    public void notifyScanStarted() {
        // onScanStart also unregisters this controller from fastBluetooth, so adapter power
        // changes no longer reach update while the scan runs.
        onScanStart();
        // This runs before the timeout and interval tasks below are posted, so it cannot cancel
        // them.
        removeHandlerMsg();
        if (callback.timeoutEnable) {
            // callback.timeout is passed straight to postDelayed as the delay before stopScan ends
            // the scan.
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
        // The state guard makes a second stop, such as a timeout after an adapter-off update, a
        // no-op, so onScanStop fires once per scan; since state is null before the first scan, a
        // stop then still runs.
        if (state != BLUETOOTH_STATE.STATE_SCAN_FINISH) {
            removeHandlerMsg();
            fastBluetooth.getBluetoothAdapter().stopLeScan(this);
            // A scan with a UUID filter also started classic discovery.
            if (uuids != null) {
                fastBluetooth.getBluetoothAdapter().cancelDiscovery();
            }
            this.state = BLUETOOTH_STATE.STATE_SCAN_FINISH;
            onScanStop();
        }
    }

    /**
     * 间隔停止搜索
     **/
    private void spaceStopScan() {
        // Needs both a non-zero spaceScanTime and spaceScanEnable. With spaceScanTime 3000, the LE
        // scan stops 3000 after start, spaceStartScan retries every 10 until a restart succeeds,
        // and that success schedules the next stop, repeating the cycle. Only the LE scan pauses;
        // classic discovery started for a UUID filter keeps running.
        if (callback.spaceScanTime != 0 && callback.spaceScanEnable) {
            fastBluetooth.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Yuki.Ext.getLogger().e("\u95f4\u9694\u505c\u6b62\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                    fastBluetooth.getBluetoothAdapter().stopLeScan(LiteBluetoothScanController.this);
                    spaceStartScan();
                }
            }, callback.spaceScanTime);
        }
    }

    /**
     * 延迟开启
     **/
    private void spaceStartScan() {
        // Restart attempts repeat every 10 ms until the adapter accepts one. The restart keeps the
        // scan's UUID filter.
        fastBluetooth.postDelayed(new Runnable() {
            @Override
            public void run() {
                // uuids is null for an unfiltered scan, and BluetoothAdapter.startLeScan treats a
                // null service list as no filter.
                if(fastBluetooth.getBluetoothAdapter().startLeScan(uuids, LiteBluetoothScanController.this)){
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
        fastBluetooth.deleteObserver(LiteBluetoothScanController.this);
        if (callback != null) {
            // Exceptions thrown while posting to the main thread are caught and dropped, so a
            // failed dispatch never interrupts the scan; each dispatch method below uses the same
            // pattern.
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
     * @param device     device
     * @param rssi       强度
     * @param scanRecord 蓝牙广播包
     **/
    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        // A device without a cached name falls back to the name parsed from its advertisement
        // bytes, and that name is what the names filter checks.
        String deviceName = device.getName();
        if (deviceName == null) {
            deviceName = Handler_Bluetooth.parseAdertisedData(scanRecord).getName();
        }
        fastBluetooth.writeLog("扫描结果:" + deviceName + ":" + device.getAddress() + "--rssi:" + rssi);
        try {
            // A result is delivered only when callback.mac is blank or equals the address ignoring
            // case, and names is null, empty or has an entry contained in the device name. For
            // example, names {"Band"} accepts "Mi Band 4" but drops a device whose name is still
            // null.
            if (callback != null && (Handler_Text.isBlank(callback.mac) || callback.mac.equalsIgnoreCase(device.getAddress())) && (callback.names == null || callback.names.length == 0 || isContain(deviceName))) {
                fastBluetooth.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLeScan(device, rssi, scanRecord);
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
        // Null or empty entries are skipped, because every string contains the empty string and
        // would otherwise match any name; a null device name matches nothing.
        for (String find : callback.names) {
            if (find != null && find.length() > 0 && deviceName != null && deviceName.contains(find)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {
        // STATE_ON runs the replay that startLeScan queued while the adapter was off, and
        // STATE_OFF ends the scan; other states, such as turning on or turning off, are ignored.
        if(fastBluetooth.getBluetoothState()== BluetoothAdapter.STATE_ON){
            if(enableBluetoothTask!=null){
                enableBluetoothTask.run();
            }
        }else if(fastBluetooth.getBluetoothState()==BluetoothAdapter.STATE_OFF){
            stopScan();
        }
    }
}
