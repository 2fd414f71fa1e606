/*
 * Uploads a bin file over GATT to one device in 16-byte blocks. start opens the connection with a
 * 5 s timeout. On connect, services are discovered, and the first two characteristics of the
 * configured service are taken as identify and block. Notifications are then enabled on identify,
 * and that descriptor write's callback reads the file and writes the header. Each write callback
 * runs otaGetResult, which advances sendDataCount and schedules the next block. A 3 s watchdog per
 * write retries and tunes the delay. init must come first because it creates the Handler all
 * retries run on, and reset must precede reuse.
 */
package com.norralix.library.bluetooth.ota.impl;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.ota.OtaManager;
import com.norralix.library.bluetooth.ota.listener.OtaScheduleListener;
import com.norralix.library.util.Handler_Digital;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@TargetApi(18)
public class Cc2541FastManagerImpl extends OtaManager {

    public static final String OTA_ADDRESS = "01:01:01:01:01:01";

    /**
     * Standard Client Characteristic Configuration descriptor UUID, written to turn on
     * notifications for the identify characteristic.
     */
    private final static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    // Upper bound for the adaptive send delay.
    private static final int MAX_SEND_DELAY_TIME = 1000;
    /**
     * After a write is accepted, SendDelayRunable fires after this many milliseconds unless
     * onCharacteristicWrite cancels it first.
     */
    private static final int WAIT_SEND_DELAY = 3000;
    /**
     * Service UUID string from the constructor; null makes onServicesDiscovered report failure and
     * disconnect.
     */
    private String OAD_SERVICE;                //蓝牙OTA服务
    private Context context;
    /**
     * Whole file as boxed bytes, filled by readData; writeIdentify and writeBlock index into it.
     */
    private ArrayList<Byte> binByte;        // bin文件数据
    private BluetoothGatt bluetoothGatt;    // 蓝牙Gatt

    private BluetoothDevice device;
    /**
     * Wait between blocks and after a rejected write. Retries raise it in 200 ms steps from 0 to
     * at most 1000, and runs of successes lower it again; it never drops below 0.
     */
    private int sendDelayTime = 0;

    private int sendDelayTimeIncrease = 200;

    private BluetoothGattCharacteristic mCharIdentify = null;
    private BluetoothGattCharacteristic mCharBlock = null;
    /**
     * -1 while the identify header is pending. The first acknowledged write makes it 0, and each
     * later acknowledgment moves it to the next block index.
     */
    private int sendDataCount = -1;
    /**
     * Number of 16-byte blocks; 0 until readData runs, and onDescriptorWrite uses 0 to tell a
     * first connection from a reconnect.
     */
    private int sendAllCount = 0;
    /**
     * Consecutive watchdog firings; reset by any acknowledged write, and at 50 the link is
     * dropped.
     */
    private int failCount = 0;
    /**
     * Counts acknowledged writes made while the delay is at least 200 ms; reset whenever the
     * watchdog fires.
     */
    private int successCount = 0;                // 成功后延时时间减少

    /**
     * False until the first write is acknowledged; decides whether a retry resends the identify
     * header or the current block.
     */
    private boolean startSendBinFlag = false;    // 发送bin文件模式

    private Handler mHandler;                    // 发送延迟
    private boolean mShouldStop = false;        // 升级终止

    public Cc2541FastManagerImpl(Context context, String uuid) {
        this.context = context;
        OAD_SERVICE = uuid;
    }

    @Override
    public void init(File file, OtaScheduleListener listener) {
        super.init(file, listener);
        binByte = new ArrayList<>();
        // Handler bound to the looper of the thread calling init; every delayed write, retry and
        // reconnect runs there.
        mHandler = new Handler();
    }

    @Override
    public void start(@NonNull BluetoothDevice device) {
        // Ignored while a GATT connection object exists; reset or a disconnect clears it.
        if (bluetoothGatt == null) {
            this.device = device;
            connect();
        }
    }

    @Override
    public void start(@NonNull String mac) {
        if (bluetoothGatt == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            device = bluetoothAdapter.getRemoteDevice(mac);
            connect();
        }
    }

    /**
     * Called from the GATT callback thread while handler runnables touch the same counters, hence
     * synchronized.
     */
    private synchronized void otaGetResult() {
        // After the last block is acknowledged, sendDataCount equals sendAllCount, so later write
        // callbacks do nothing.
        if (sendDataCount > sendAllCount - 1) {
            return;
        }
        // Progress percent, e.g. sendDataCount 50 of sendAllCount 101 gives 50 * 100 / 100 = 50.
        listener.otSchedule(sendDataCount * 100 / (sendAllCount - 1));

        failCount = 0;
        // At a 400 ms delay, every fifth acknowledged write lowers it to 200; at 0 nothing is
        // counted.
        if (sendDelayTime >= sendDelayTimeIncrease) {
            successCount++;
            if (successCount % 5 == 0) {
                sendDelayTime -= sendDelayTimeIncrease;
            }
        }
        startSendBinFlag = true;
        // The write was acknowledged, so cancel its watchdog and any pending connect timeout.
        mHandler.removeCallbacks(SendDelayRunable);
        mHandler.removeCallbacks(ConnectRunnable);
        // Last block acknowledged; the increment makes sendDataCount equal sendAllCount, so the
        // disconnect that follows counts as completion, not failure.
        if (sendDataCount == (sendAllCount - 1)) { // 升级成功
            sendDataCount++;
            Yuki.Ext.getLogger().i("OTA升级完成");
            mShouldStop = true;
            listener.otaFinish();
        } else if (sendDataCount < sendAllCount - 1) {
            sendDataCount++;
            Yuki.Ext.getLogger().i("ota升级，第:" + sendDataCount + "包");

            // 每发送20k 等待1000ms
            if (sendDataCount % (1024 / 16 * 20) == 0 && sendDataCount != 0) {
                Yuki.Ext.getLogger().e("上传20k等待1000毫秒");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads sendDataCount when the runnable runs, not when it was posted.
                        writeBlock(sendDataCount);
                    }
                }, 1000);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        writeBlock(sendDataCount);
                    }
                }, sendDelayTime);
            }
        }
    }

    @Override
    public void stop() {
        // Setting the flag first keeps the disconnect callback from reconnecting and the watchdog
        // from rewriting.
        mShouldStop = true;
        mHandler.removeCallbacks(SendDelayRunable);
        mHandler.removeCallbacks(ConnectRunnable);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    @Override
    public void reset() {
        Yuki.Ext.getLogger().i("OTA重置");

        // Returns every counter to its pre-start value, so the next start connects anew and
        // onDescriptorWrite reads the file again.
        bluetoothGatt = null;    // 蓝牙Gatt
        sendDataCount = -1;
        sendAllCount = 0;
        failCount = 0;
        successCount = 0;
        startSendBinFlag = false;
        mShouldStop = false;
        binByte = new ArrayList<>();
        sendDelayTime = 0;
    }

    private void readData() throws IOException {
        FileInputStream in = new FileInputStream(mFile);
        // Size is taken from available(); the bytes themselves are read one by one until end of
        // stream.
        int fileSize = in.available();
        if (fileSize == 0) {
            in.close();
            listener.otaFailed("文件长度为0");
        } else {
            binByte.clear();
            try {
                int tempbyte;
                while ((tempbyte = in.read()) != -1) {
                    binByte.add((byte) tempbyte);
                }
                int allBinDataSize = binByte.size();
                // Block count rounds up, e.g. 1000 bytes gives 62 full blocks plus a remainder of
                // 8, so 63.
                sendAllCount = allBinDataSize / 16;
                int sendRemain = allBinDataSize % 16;
                if (sendRemain != 0) {
                    sendAllCount++;
                }
                Yuki.Ext.getLogger().i("allBinDataSize:" + allBinDataSize);
                Yuki.Ext.getLogger().i("sendRemain:" + sendRemain);
                Yuki.Ext.getLogger().i("sendAllCount:" + sendAllCount);
                in.close();
            } catch (IOException e) {
                Yuki.Ext.getLogger().e(e);
                in.close();
                listener.otaFailed(e.getMessage());
                return;
            }
            // Reports 0% and clears the stop flag before the first write.
            listener.otSchedule(0);
            mShouldStop = false;
            writeIdentify();
        }
    }

    /**
     * Builds an 8-byte header from the file. Bytes 4–5 and 6–7 are read as little-endian 16-bit
     * values, then written back low byte first, followed by bytes 8–11. The file must hold at
     * least 12 bytes.
     */
    private void writeIdentify() {
        byte[] buf = new byte[8];
        // The shifted high byte is sign-extended, but the 0xFFFF mask drops that, e.g. bytes 0x34,
        // 0x90 give 0x9034.
        int ver = ((binByte.get(4) & 0xFF) + (binByte.get(5) << 8)) & 0xFFFF;
        int len = ((binByte.get(6) & 0xFF) + (binByte.get(7) << 8)) & 0xFFFF;
        buf[0] = (byte) (ver & 0xFF);
        buf[1] = (byte) ((ver >> 8) & 0xFF);
        buf[2] = (byte) (len & 0xFF);
        buf[3] = (byte) ((len >> 8) & 0xFF);

        for (int k = 0; k < 4; k++) {
            buf[k + 4] = binByte.get(k + 8);
        }
        mCharIdentify.setValue(buf);
        Yuki.Ext.getLogger().e(Handler_Digital.bytesToHexString(buf));
        boolean status = bluetoothGatt.writeCharacteristic(mCharIdentify);
        // A rejected write retries after sendDelayTime. An accepted one arms the 3000 ms watchdog,
        // which onCharacteristicWrite cancels through otaGetResult.
        if (!status) {
            Yuki.Ext.getLogger().e("发送失败");
            mHandler.postDelayed(SendDelayRunable, sendDelayTime);
        } else {
            mHandler.postDelayed(SendDelayRunable, WAIT_SEND_DELAY);
        }
    }

    /**
     * Packet is a 2-byte little-endian block index followed by 16 data bytes. A final block
     * shorter than 16 bytes is filled out with zeros.
     */
    private void writeBlock(int count) {
        byte[] sendByte = new byte[18];
        // Block 300 sends header bytes 0x2C, 0x01 and file bytes from index 4800.
        int startIndex = count * 16;
        sendByte[0] = (byte) (count & 0xFF);
        sendByte[1] = (byte) ((count >> 8) & 0xFF);
        for (int i = 0; i < 16; i++) {
            // Stopping early leaves the remaining bytes at their zero default.
            if ((startIndex + i) >= binByte.size()) {
                break;
            }
            sendByte[i + 2] = binByte.get(startIndex + i);
        }
        mCharBlock.setValue(sendByte);
        boolean status = bluetoothGatt.writeCharacteristic(mCharBlock);
        if (!status) {
            Yuki.Ext.getLogger().e("发送失败");
            mHandler.postDelayed(SendDelayRunable, sendDelayTime);
        } else {
            mHandler.postDelayed(SendDelayRunable, WAIT_SEND_DELAY);
        }
    }

    private void connect() {
        Yuki.Ext.getLogger().i("OTA准备连接");
        // Direct connection (autoConnect false); ConnectRunnable retries if no state change
        // arrives within 5000 ms.
        bluetoothGatt = device.connectGatt(context, false, callback);
        mHandler.postDelayed(ConnectRunnable, MAX_SEND_DELAY_TIME * 5);
    }

    /**
     * Watchdog for a write that got no callback, or that was rejected outright.
     */
    private Runnable SendDelayRunable = new Runnable() {
        @Override
        public void run() {
            // Clears every pending post, including a scheduled next block, so only this retry
            // runs.
            mHandler.removeCallbacksAndMessages(null);
            successCount = 0;
            failCount++;
            // The 50th straight failure disconnects instead of retrying, which leads to the
            // reconnect path in onConnectionStateChange.
            if (failCount == 50) {
                failCount = 0;
                Yuki.Ext.getLogger().e("发送失败");
                bluetoothGatt.disconnect();
            } else {
                // 发送失败 增加发送延迟
                if (failCount >= 5 && sendDelayTime < MAX_SEND_DELAY_TIME) {
                    sendDelayTime += sendDelayTimeIncrease;
                }
                // When stopped, counters still change but nothing is written.
                if (mShouldStop) return;
                if (!startSendBinFlag) {
                    Yuki.Ext.getLogger().e("重试写入标号");
                    writeIdentify();
                } else {
                    Yuki.Ext.getLogger().e("重试升级第" + sendDataCount + "包");
                    writeBlock(sendDataCount);
                }
            }
        }
    };
    /**
     * Connect timeout: closes the pending connection, ignoring any exception from close, and
     * connects again.
     */
    private Runnable ConnectRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                bluetoothGatt.close();
            } catch (Exception e) {
            }
            Yuki.Ext.getLogger().e("连接超时，重新连接");
            connect();
        }
    };

    private BluetoothGattCallback callback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // Any state change ends the connect timeout.
            mHandler.removeCallbacks(ConnectRunnable);
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The upload continues in onServicesDiscovered.
                    bluetoothGatt.discoverServices();
                    Yuki.Ext.getLogger().i("OTA连接成功");
                } else {
                    Yuki.Ext.getLogger().e("OTA连接失败，重试");
                    try {
                        bluetoothGatt.close();
                    } catch (Exception e) {
                    }
                    bluetoothGatt = null;
                    connect();
                }
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                // 断开连接后，延迟一秒重连
                try {
                    bluetoothGatt.close();
                } catch (Exception e) {
                }
                bluetoothGatt = null;
                // A disconnect that is not the end of the upload (not stopped, blocks known, the
                // last block not yet written) keeps sendDataCount and sendAllCount, so the
                // reconnect resumes from the same block. One after otaFinish (the target
                // restarting) is no failure.
                mHandler.removeCallbacksAndMessages(null);
                // 升级完成
                if (sendDataCount >= sendAllCount || sendAllCount == 0 || mShouldStop) {
                    // Reports failure only when the last block was never reached, e.g. after stop
                    // mid-upload.
                    if (device != null && sendDataCount < sendAllCount) {
                        Yuki.Ext.getLogger().i("OTA断开连接");
                        listener.otaFailed("OTA断开连接");
                    }
                } else {
                    Yuki.Ext.getLogger().i("OTA断开连接，1秒后重连");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connect();
                        }
                    }, 1000);
                }
            } else {
                Yuki.Ext.getLogger().e("status=" + status + ",newState=" + newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            if (OAD_SERVICE == null) {
                listener.otaFailed("OTA_SERVICE为空");
                bluetoothGatt.disconnect();
                return;
            }

            BluetoothGattService mBlueService = bluetoothGatt
                    .getService(UUID.fromString(OAD_SERVICE));
            if (mBlueService == null) {
                listener.otaFailed("OTA_SERVICE为空");
                bluetoothGatt.disconnect();
                return;
            }

            List<BluetoothGattCharacteristic> gattCharacteristics = mBlueService
                    .getCharacteristics();
            if (gattCharacteristics == null || gattCharacteristics.size() < 2) {
                listener.otaFailed("gattCharacteristics为空");
                bluetoothGatt.disconnect();
                return;
            }

            // Identify and block are taken by position in the service's characteristic list, not
            // by UUID.
            mCharIdentify = gattCharacteristics.get(0);
            if (mCharIdentify == null) {
                listener.otaFailed("mCharIdentify为空");
                bluetoothGatt.disconnect();
                return;
            }

            mCharBlock = gattCharacteristics.get(1);
            if (mCharBlock == null) {
                listener.otaFailed("mCharBlock为空");
                bluetoothGatt.disconnect();
                return;
            }
            // The upload starts in onDescriptorWrite, which runs once this descriptor write
            // completes.
            BluetoothGattDescriptor descriptor = mCharIdentify.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
            bluetoothGatt.setCharacteristicNotification(mCharIdentify, true);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(descriptor);
            }
            mCharIdentify
                    .setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            mCharBlock
                    .setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            // On a first connection the file is read; on a reconnect the header or the current
            // block is resent.
            if (sendAllCount != 0) {
                if (!startSendBinFlag) {
                    writeIdentify();
                } else {
                    writeBlock(sendDataCount);
                }
            } else {
                try {
                    readData();
                } catch (IOException e) {
                    Yuki.Ext.getLogger().e(e);
                    listener.otaFailed(e.getMessage());
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            // Every write callback, whatever its status, advances the upload through otaGetResult.
            otaGetResult();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {

            // Notifications from the device go to the listener on the main thread.
            Yuki.Ext.getBluetooth().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.otaNotification(characteristic.getValue());
                }
            });
        }
    };

    @Override
    public void sendMessage(byte[] value) {
        // Only works after discovery; it arms no watchdog, and its write callback also passes
        // through otaGetResult.
        if (mCharIdentify != null && bluetoothGatt != null && value != null) {
            mCharIdentify.setValue(value);
            bluetoothGatt.writeCharacteristic(mCharIdentify);
        }
    }
}
