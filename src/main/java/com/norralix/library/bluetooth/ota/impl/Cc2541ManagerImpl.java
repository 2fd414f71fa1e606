/*
 * Runs a firmware update to a BLE device in 16-byte blocks over two characteristics of a
 * configured GATT service. The controller connects, and service discovery picks the identify and
 * block characteristics and enables notification. The descriptor-write callback then loads the
 * image and sends an 8-byte header taken from it. Each acknowledged write reaches otaGetResult,
 * which reports progress, adapts the delay and posts the next block; failed writes go through
 * SendDelayRunable, and a link lost mid-transfer reconnects and resumes from the shared counters.
 * init must run before start, and reset restores the counters for another run.
 */
package com.norralix.library.bluetooth.ota.impl;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.support.annotation.NonNull;

import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.callback.LiteBluetoothGattCallback;
import com.norralix.library.bluetooth.connect.LiteBluetoothDeviceController;
import com.norralix.library.bluetooth.ota.OtaManager;
import com.norralix.library.bluetooth.ota.listener.OtaScheduleListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Update driver that keeps all transfer progress in its fields, so one instance serves one
 * transfer at a time.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class Cc2541ManagerImpl extends OtaManager {
    /**
     * The cap is tested before adding, so with a 200 ms step the delay climbs 0, 200 … 1000 and
     * stops there.
     */
    private static final int MAX_SEND_DELAY_TIME = 1000;
    private LiteBluetoothDeviceController controller;
    /**
     * Delay before posting the next block or retry; at 0 each block is posted right after the
     * previous ack.
     */
    private int sendDelayTime = 0;
    private int sendDelayTimeIncrease = 200;
    /**
     * Whole image, one Byte per file byte, refilled by readData.
     */
    private ArrayList<Byte> binByte;

    /**
     * Taken from position 0 of the service's characteristic list at discovery; also the
     * notification source and the target of sendMessage.
     */
    private BluetoothGattCharacteristic mCharIdentify = null;
    /**
     * Taken from position 1 of the same list; every block goes here.
     */
    private BluetoothGattCharacteristic mCharBlock = null;

    // 当前块
    private int sendDataCount = -1;
    //总共块
    private int sendAllCount = 0;
    /**
     * Consecutive failed writes since the last ack.
     */
    private int failCount = 0;
    /**
     * Acks counted only while the delay is at least one step; any failure sets it back to 0.
     */
    private int successCount = 0;

    /**
     * False until the header write is acked; retries and resumes use it to choose between
     * rewriting the header and resending the current block.
     */
    private boolean startSendBinFlag = false;
    /**
     * Set by stop() and on finish; it blocks retries and reconnects.
     */
    private boolean mShouldStop = false;

    private String OAD_SERVICE;

    public Cc2541ManagerImpl(String serviceValue) {
        OAD_SERVICE = serviceValue;
    }

    @Override
    public void init(File file, OtaScheduleListener listener) {
        super.init(file, listener);
        // readData clears and refills this list, so it must exist before the first descriptor
        // write.
        binByte = new ArrayList<>();
    }

    @Override
    public void start(@NonNull BluetoothDevice device) {
        // The rest of the run is driven by callback through the controller's events.
        controller = LiteBluetoothDeviceController.newInstance(device.getAddress());
        controller.setDevice(device);
        connect();
    }

    @Override
    public void start(String mac) {
        controller = LiteBluetoothDeviceController.newInstance(mac);
        controller.setDevice(mac);
        connect();
    }

    private void connect() {
        Yuki.Ext.getLogger().i("OTA准备连接");
        controller.connect(callback);
    }

    /**
     * Runs after a write error, delayed by the current sendDelayTime.
     */
    private Runnable SendDelayRunable = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued block or retry so only this retry is pending.
            Yuki.Ext.getBluetooth().removeCallbacksAndMessages(null);
            successCount = 0;
            ++failCount;
            // The 50th failure in a row gives up on the link; onDisconnect then decides whether to
            // reconnect.
            if (failCount == 50) {
                failCount = 0;
                Yuki.Ext.getLogger().e("发送失败");
                controller.disconnect();
            } else {
                // From the fifth failure on, each further failure slows sending; from a delay of
                // 0, failures 5 to 9 give 200, 400, 600, 800 and 1000 ms.
                if (failCount >= 5) {
                    if (sendDelayTime < MAX_SEND_DELAY_TIME) {
                        sendDelayTime = sendDelayTime + sendDelayTimeIncrease;
                    }
                }
                if (!mShouldStop) {
                    if (!startSendBinFlag) {
                        Yuki.Ext.getLogger().e("重试写入标号");
                        writeIdentify();
                    } else {
                        Yuki.Ext.getLogger().e("重试升级第" + sendDataCount + "包");
                        writeBlock(sendDataCount);
                    }
                }
            }
        }
    };

    private LiteBluetoothGattCallback callback = new LiteBluetoothGattCallback() {
        @Override
        public void onConnectError(String message) {
            listener.otaFailed(message);
            Yuki.Ext.getLogger().e(message);
        }

        @Override
        public void onServicesDiscoveredError(String message) {
            listener.otaFailed(message);
            Yuki.Ext.getLogger().e(message);
        }

        @Override
        public void onDisconnect() {
            // Clears queued block writes and retries so none runs against the lost link.
            Yuki.Ext.getBluetooth().removeCallbacksAndMessages(null);
            // A link lost mid-transfer, the last block included, is retried after 1 s; a link lost
            // before the image is loaded or after stop() is reported as a failure, and one lost
            // after otaFinish (the target restarting) is not.
            if (sendDataCount < sendAllCount && sendAllCount != 0 && !mShouldStop) {
                Yuki.Ext.getLogger().i("OTA断开连接，1秒后重连");
                Yuki.Ext.getBluetooth().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }, 1000);
            } else {
                Yuki.Ext.getLogger().i("OTA断开连接");
                if (sendDataCount < sendAllCount) {
                    listener.otaFailed("OTA断开连接");
                }
            }
        }

        @Override
        public void getServicesDiscoveredList(List<BluetoothGattService> data) {
            if (OAD_SERVICE == null) {
                listener.otaFailed("OTA_SERVICE为空");
                controller.disconnect();
                return;
            }
            // The configured UUID string is parsed here, so it must be in standard UUID form.
            BluetoothGattService mBlueService = controller.getBluetoothGatt().getService(UUID.fromString(OAD_SERVICE));
            if (mBlueService == null) {
                listener.otaFailed("OTA_SERVICE为空");
                controller.disconnect();
                return;
            }

            List<BluetoothGattCharacteristic> gattCharacteristics = mBlueService.getCharacteristics();
            // At least two characteristics are needed because identify and block are chosen by
            // position, not by UUID.
            if (gattCharacteristics == null || gattCharacteristics.size() < 2) {
                listener.otaFailed("gattCharacteristics为空");
                controller.disconnect();
                return;
            }

            mCharIdentify = gattCharacteristics.get(0);
            if (mCharIdentify == null) {
                listener.otaFailed("mCharIdentify为空");
                controller.disconnect();
                return;
            }

            mCharBlock = gattCharacteristics.get(1);
            if (mCharBlock == null) {
                listener.otaFailed("mCharBlock为空");
                controller.disconnect();
                return;
            }

            // Blocks are written to mCharBlock while notifications come from mCharIdentify;
            // enabling them leads to onDescriptorWrite, which starts or resumes the transfer.
            controller.setUuid(OAD_SERVICE, mCharBlock.getUuid().toString());
            controller.setNotificationUuid(mCharIdentify.getUuid().toString());
            controller.enableNotification(true);
            mCharIdentify.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            mCharBlock.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }

        @Override
        public void onDescriptorWrite(byte[] data) {
            // A nonzero block count means the image is already loaded, so this is a reconnect: the
            // header is rewritten if it was never acked, otherwise block sendDataCount is sent
            // again.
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
        public void onCharacteristicWrite(byte[] data) {
            // Every acked write, the header included, moves the transfer on one step.
            otaGetResult();
        }

        @Override
        public void onCharacteristicWriteError(String message, byte[] data) {
            Yuki.Ext.getLogger().e("发送失败");
            Yuki.Ext.getBluetooth().postDelayed(SendDelayRunable, sendDelayTime);
        }

        @Override
        public void onCharacteristicChanged(String charUuid, final byte[] data) {
            // Notifications reach the listener on the main thread and do not steer the transfer.
            Yuki.Ext.getBluetooth().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.otaNotification(data);
                }
            });
        }
    };

    /**
     * 写入成功后更新进度并发送下一块
     */
    private synchronized void otaGetResult() {
        // After the final block sendDataCount equals sendAllCount, so late acks are ignored.
        if (sendDataCount > sendAllCount - 1) {
            return;
        }
        // Percentage of acked blocks; with 100 blocks, acking block 49 gives 49*100/99 = 49 and
        // block 99 gives 100.
        listener.otSchedule(sendDataCount * 100 / (sendAllCount - 1));
        failCount = 0;
        // Each five acks lower the delay by one step; from 600 ms, five acks bring it to 400.
        if (sendDelayTime >= sendDelayTimeIncrease) {
            successCount++;
            if (successCount % 5 == 0) {
                sendDelayTime -= sendDelayTimeIncrease;
            }
        }
        // The first ack is the header's, so from here on retries resend blocks.
        startSendBinFlag = true;

        Yuki.Ext.getBluetooth().removeCallbacksAndMessages(null);

        // Moving sendDataCount past the last index and setting mShouldStop keeps onDisconnect from
        // reconnecting or reporting failure.
        if (sendDataCount == (sendAllCount - 1)) {
            sendDataCount++;
            Yuki.Ext.getLogger().i("OTA升级完成");
            mShouldStop = true;
            listener.otaFinish();
        } else if (sendDataCount < (sendAllCount - 1)) {
            sendDataCount++;
            Yuki.Ext.getLogger().i("ota升级，第:" + sendDataCount + "包");
            // Every 1280 blocks, 1280 × 16 = 20480 bytes, sending pauses a full second instead of
            // sendDelayTime.
            if (sendDataCount % 1280 == 0 && sendDataCount != 0) {
                Yuki.Ext.getLogger().e("上传20k等待1000毫秒");
                Yuki.Ext.getBluetooth().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        writeBlock(sendDataCount);
                    }
                }, 1000);
            } else {
                Yuki.Ext.getBluetooth().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        writeBlock(sendDataCount);
                    }
                }, sendDelayTime);
            }
        }
    }

    /**
     * 终止
     */
    @Override
    public void stop() {
        // Set before the link is closed, so onDisconnect does not reconnect.
        mShouldStop = true;
        Yuki.Ext.getBluetooth().removeCallbacks(SendDelayRunable);
        controller.exit();
    }

    @Override
    public void reset() {
        Yuki.Ext.getLogger().i("OTA重置");
        // Block count 0 makes the next descriptor write reload the file instead of resuming;
        // controller and characteristics are kept.
        sendDataCount = -1;
        sendAllCount = 0;
        failCount = 0;
        successCount = 0;
        startSendBinFlag = false;
        mShouldStop = false;
        binByte = new ArrayList<>();
        sendDelayTime = 0;
    }

    /**
     * 读取文件数据
     */
    private void readData() throws IOException {
        int allBinDataSize;
        FileInputStream in = new FileInputStream(mFile);
        // available() serves as the file size, and an empty file fails before the list is touched.
        int fileSize = in.available();
        if (fileSize == 0) {
            in.close();
            listener.otaFailed("文件长度为0");
            return;
        } else {
            //清理list
            binByte.clear();
            try {
                int c;

                while ((c = in.read()) != -1) {
                    binByte.add((byte) c);
                }
                allBinDataSize = binByte.size();
                //计算包数=总共的数据长度 / 块大小
                sendAllCount = allBinDataSize / 16;
                //余数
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
            //进度重置
            listener.otSchedule(0);
            // Clears any earlier stop before the header goes out.
            mShouldStop = false;
            writeIdentify();
        }
    }

    /**
     * 写入标号
     */
    private void writeIdentify() {
        // Header bytes 0–3 repeat image bytes 4–7 as two little-endian 16-bit values, bytes 4–7
        // copy image bytes 8–11; image bytes 4 = 0x34 and 5 = 0x12 give ver 0x1234, written back
        // as 0x34, 0x12.
        byte[] buf = new byte[8];
        int ver;
        int len;
        ver = 0xFFFF & (short) ((binByte.get(5) << 8) + (binByte.get(4) & 0xff));
        len = 0xFFFF & (short) ((binByte.get(7) << 8) + (binByte.get(6) & 0xff));
        buf[0] = (byte) (ver & 0xFF);
        buf[1] = (byte) ((ver >> 8) & 0xFF);
        buf[2] = (byte) (len & 0xFF);
        buf[3] = (byte) ((len >> 8) & 0xFF);
        for (int index = 0; index < 4; index++) {
            buf[index + 4] = binByte.get(index + 8);
        }
        mCharIdentify.setValue(buf);
        controller.writeCharacteristic(mCharIdentify, buf);
    }

    private void writeBlock(int count) {
        // Block packet: 2-byte little-endian block index, then 16 image bytes; block 300 sends
        // 0x2C, 0x01 followed by image bytes 4800 to 4815.
        byte[] sendByte = new byte[16 + 2];
        int startIndex = count * 16;
        sendByte[0] = (byte) (count & 0xFF);
        sendByte[1] = (byte) ((count >> 8) & 0xFF);
        for (int index = 0; index < 16; index++) {
            // A last block shorter than 16 bytes is filled out with zeros past the end of the image.
            if ((startIndex + index) >= binByte.size()) {
                break;
            }
            sendByte[index + 2] = binByte.get(startIndex + index);
        }
        controller.writeCharacteristic(mCharBlock, sendByte);
    }

    @Override
    public void sendMessage(byte[] data) {
        // Null or empty data is ignored; mCharIdentify is set only at service discovery, so this
        // expects that to have run.
        if (data != null && data.length > 0) {
            controller.writeCharacteristic(mCharIdentify, data);
        }
    }
}
