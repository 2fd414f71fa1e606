/*
 * Runs a blood-pressure measurement screen. The big button starts a Bluetooth LE scan, the first
 * device found is connected through the shared blood-pressure controller, and frames the cuff
 * notifies are parsed into progress, error or final-reading updates. A final reading, or one typed
 * into the input dialog, goes to BloodPressureResultsActivity through saveData, which also
 * finishes this screen. The fields device, pressure, count, time and repeatCount are shared by the
 * scan callback, the GATT callback and start/stop, so the sequence start, scan, start again,
 * connect matters. onResume shows the newest stored reading without making it savable.
 */
package com.briverix.doctor.ui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity;
import com.briverix.doctor.base.TestResultsDialog;
import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.config.DeviceConfig;
import com.briverix.doctor.database.BloodPressureHelper;
import com.briverix.doctor.tts.TTSHelp;
import com.briverix.doctor.ui.dialog.BloodPressureEditDialog;
import com.briverix.doctor.ui.dialog.DetectionDialog;
import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.callback.LiteBluetoothGattCallback;
import com.norralix.library.bluetooth.callback.LiteBluetoothScanCallback;
import com.norralix.library.bluetooth.connect.LiteBluetoothDeviceController;
import com.norralix.library.util.Handler_Digital;

/**
 * 血压测试界面
 * 支持蓝牙检测与手动录入
 *
 */
public class BloodPressureMerchantActivity extends ExtraActivity {
    @BindView(R.id.sound)
    ImageView sound;
    @BindView(R.id.refresh_hint)
    TextView refreshHint;
    @BindView(R.id.button)
    ImageView button;
    @BindView(R.id.state)
    TextView state;
    @BindView(R.id.sbp)
    TextView sbp;
    @BindView(R.id.dbp)
    TextView dbp;
    @BindView(R.id.heart_rate)
    TextView heartRate;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.supplement)
    TextView supplement;
    /**
     * Null until the scan reports a device; start() scans while it is null and connects once it is
     * set, and stop() clears it so the next start scans again.
     */
    protected BluetoothDevice device;
    /**
     * The reading waiting to be saved; only a non-null value here lets stop(code) or the input
     * dialog move on to the results page, so paths that must not save set it back to null.
     */
    private BloodPressureBean pressure;
    /**
     * Unusable final readings seen since the last connection; start() resets it to 0 before
     * connecting, and the 0x08 branch uses it to tell a first failure from a repeated one.
     */
    private int count = 0;
    /**
     * The scan callback is given a one-name list from DeviceConfig.getDeviceName(1) as its filter.
     */
    private LiteBluetoothScanCallback scanCallback = new LiteBluetoothScanCallback(new String[]{DeviceConfig.getDeviceName(1)}) {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Only the first reported device is kept; later results are ignored while one is held,
            // and start() is re-entered with device set so it connects instead of scanning.
            if (BloodPressureMerchantActivity.this.device == null) {
                BloodPressureMerchantActivity.this.device = device;
                start();
            }
        }

        @Override
        public void onSanStop() {
            // The scan ended with nothing found while a measurement is still requested (button
            // selected): show the detection dialog, reset everything and, if sound index 3 is on,
            // speak the timeout message. If stop() ended the scan, the button is already
            // deselected and this branch is skipped.
            if (device == null && button.isSelected()) {
                DetectionDialog.show(getActivity());
                stop();
                if (TTSHelp.getSound(3))
                    TTSHelp.play(getActivity(), getString(R.string.blood_pressure_timeout));
            }
        }
    };
    // 连接回调
    private LiteBluetoothGattCallback connectCallback = new LiteBluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(String uuid, byte[] data) {
            // Frames not starting with 0xFF, 0xFE are dropped; data[2] then selects the frame
            // kind.
            boolean correct = data[0] == (byte) 0xFF && data[1] == (byte) 0xFE;
            if (!correct) return;
            int index;

            // Kind 0x03 is accepted and ignored; kinds not listed have no effect.
            switch (data[2]) {
                case 0X03:
                    break;
                // Error frames: the code in data[5] picks one of seven messages, then stop() runs
                // with no code, so nothing is saved. Codes outside 0x01 to 0x07 leave the hint
                // unchanged but still stop.
                case 0X04:
                    // 错误提示
                    if (System.currentTimeMillis() - time > 5000) {
                        // Error and final frames share a 5-second window measured from time, which
                        // starts at 0, so the first such frame always passes. Example: a frame
                        // handled at t=10000 ms sets time; a copy at t=11000 ms only bumps
                        // repeatCount and is logged.
                        time = System.currentTimeMillis();
                        repeatCount = 0;
                        index = data[5];
                        switch (index) {
                            case 0x01:
                                hint.setText(R.string.blood_pressure_error_01);
                                break;
                            case 0x02:
                                hint.setText(R.string.blood_pressure_error_02);
                                break;
                            case 0x03:
                                hint.setText(R.string.blood_pressure_error_03);
                                break;
                            case 0x04:
                                hint.setText(R.string.blood_pressure_error_04);
                                break;
                            case 0x05:
                                hint.setText(R.string.blood_pressure_error_05);
                                break;
                            case 0x06:
                                hint.setText(R.string.blood_pressure_error_06);
                                break;
                            case 0x07:
                                hint.setText(R.string.blood_pressure_error_07);
                                break;
                        }
                        stop();

                    } else {
                        repeatCount++;
                        Yuki.Ext.getLogger().e("重复错误:" + repeatCount);
                    }
                    break;
                // Progress frames. A 14-byte frame carries a second 7-byte frame from offset 7,
                // which is fed back through this same method before the outer frame's own progress
                // is shown.
                case 0X05:
                    // 测量中数据
                    if (data.length == 14) {
                        byte[] bytes = new byte[7];
                        System.arraycopy(data, 7, bytes, 0, 7);
                        onCharacteristicChanged(uuid, bytes);
                    }
                    // Any reading still held is dropped while a measurement is running, so a
                    // stop() at this point cannot save it.
                    pressure = null;
                    // 进度
                    index = data[6] & 0xff;
                    if (index < 300)
                        supplement.setText(getString(R.string.blood_pressure_hint, index));
                    break;
                // Final frames, subject to the same 5-second resend window as error frames.
                case 0X08:
                    // 终止数据
                    if (System.currentTimeMillis() - time > 5000) {
                        time = System.currentTimeMillis();
                        repeatCount = 0;
                        // Systolic and diastolic each come from two bytes, passed to
                        // Handler_Digital.byteArrayToInt with byte 6 before byte 5 and byte 8
                        // before byte 7; heart rate is the single unsigned byte 9.
                        byte[] sbpBytes = new byte[]{data[6], data[5]};
                        byte[] dbpBytes = new byte[]{data[8], data[7]};
                        pressure = new BloodPressureBean(
                                Handler_Digital.byteArrayToInt(sbpBytes),
                                Handler_Digital.byteArrayToInt(dbpBytes),
                                data[9] & 0xff
                        );

                        sbp.setText(String.valueOf(pressure.getSystolicPressure()));
                        dbp.setText(String.valueOf(pressure.getDiastolicPressure()));
                        heartRate.setText(String.valueOf(pressure.getHeartRate()));
                        supplement.setText("");
                        refreshHint.setText(getString(R.string.device_detection_refresh_format, pressure.getDateTime()));

                        // getState() gives a string resource id for the reading, or -1 when the
                        // reading is unusable; that value also becomes the code passed to stop().
                        index = pressure.getState();
                        if (index != -1) {
                            hint.setText(index);
                        } else {
                            // Unusable readings: the first one shows error1 and stops with -1,
                            // which skips saving. From the second one on, error2 is shown and the
                            // code is forced to 0, so stop() saves and opens the results page.
                            // count reaches 2 only if two unusable final frames arrive after the
                            // same start() connection, because start() zeroes it before
                            // connecting.
                            count++;
                            if (count == 1) {
                                hint.setText(R.string.blood_pressure_error1);
                            } else {
                                hint.setText(R.string.blood_pressure_error2);
                                index = 0;
                            }
                        }
                        // A readable result passes its resource id, which is not -1, so stop()
                        // goes on to saveData if the controller is still connected.
                        stop(index);
                    } else {
                        repeatCount++;
                        Yuki.Ext.getLogger().e("重复保存:" + repeatCount);
                    }
                    break;
            }
        }

        @Override
        public void connection(BluetoothGatt gatt) {
            if (TTSHelp.getSound(3))
                TTSHelp.play(getActivity(), getString(R.string.blood_pressure_ing));
            // Once connected, announce the measurement if sound index 3 is on, then write a fixed
            // seven-byte frame through the same controller that start() connected.
            LiteBluetoothDeviceController controller = DeviceConfig.selectBloodPressure();
            controller.writeCharacteristic(new byte[]{(byte) 0xA0, (byte) 0xA0, (byte) 0xA0, (byte) 0xA0, (byte) 0xA0, (byte) 0xA0, (byte) 0xA0});
        }

        @Override
        public void onDisconnect() {
            // Losing the link discards any held reading and resets the button, so nothing is saved
            // after a disconnect.
            pressure = null;
            stopUi();
        }
    };
    /**
     * Time in ms of the last accepted error or final frame; 0 until the first one.
     */
    private long time;
    /**
     * Frames ignored inside the current 5-second window; reset whenever a frame is accepted and
     * used only in log messages.
     */
    private int repeatCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        ButterKnife.bind(this);
        DeviceConfig.selectIndex = 0;

        setTitle(R.string.blood_pressure_title);
        sound.setImageResource(TTSHelp.getSound(3) ? R.mipmap.ic_device_detection_sound_open : R.mipmap.ic_device_detection_sound_close);

        // The intro line is spoken only when sound index 3 is on and the launching intent did not
        // pass sound=false; BloodPressureResultsActivity passes false when it returns here.
        if (TTSHelp.getSound(3) && getIntent().getBooleanExtra("sound", true))
            TTSHelp.play(getActivity(), getString(R.string.blood_pressure_into));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the newest stored reading, or placeholders when there is none; a stored state of
        // -1 falls back to the error1 message.
        pressure = BloodPressureHelper.getFirstBloodPressure();
        if (pressure == null) {
            dbp.setText("--");
            sbp.setText("--");
            heartRate.setText("--");
            hint.setText(R.string.device_detection_hint_empty);
            refreshHint.setText(getString(R.string.device_detection_refresh_empty));

        } else {
            sbp.setText(String.valueOf(pressure.getSystolicPressure()));
            dbp.setText(String.valueOf(pressure.getDiastolicPressure()));
            heartRate.setText(String.valueOf(pressure.getHeartRate()));
            hint.setText(pressure.getState() != -1 ? pressure.getState() : R.string.blood_pressure_error1);
            refreshHint.setText(getString(R.string.device_detection_refresh_format, pressure.getDateTime()));
            // The stored reading is only for display; clearing it keeps stop() from sending it to
            // the results page as a new measurement.
            pressure = null;
        }
        supplement.setText("");
    }

    /**
     * Marks the button selected and spins it at constant speed until stopUi() clears the
     * animation.
     */
    private void startUi() {
        state.setText(R.string.device_detection_ing);
        button.setSelected(true);

        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.round_rotate_main_home_button);
        // 匀速旋转
        rotate.setInterpolator(new LinearInterpolator());
        // 旋转
        button.startAnimation(rotate);
    }

    /**
     * Resets only the views; connection, device and pressure are left unchanged, which is why
     * onDisconnect also clears pressure.
     */
    public void stopUi() {
        button.setSelected(false);
        state.setText(R.string.device_detection_start);
        button.clearAnimation();
        supplement.setText("");
    }

    @OnClick({R.id.input, R.id.history, R.id.refresh_layout, R.id.button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.input:
                // Manual entry: the three strings are shown, parsed as systolic, diastolic and
                // heart rate in that order, and saved at once without Bluetooth. Integer.parseInt
                // throws NumberFormatException on non-numeric text.
                BloodPressureEditDialog.show(this, new TestResultsDialog.OnBloodSugarEditListener() {
                    @Override
                    public void input(String... content) {
                        sbp.setText(content[0]);
                        dbp.setText(content[1]);
                        heartRate.setText(content[2]);
                        pressure = new BloodPressureBean(
                                Integer.parseInt(content[0]),
                                Integer.parseInt(content[1]),
                                Integer.parseInt(content[2]));
                        saveData();
                    }
                });
                break;
            case R.id.history:
                // 跳转到记录页面
                stop();
                // Any measurement is stopped without saving before HistoryActivity opens with
                // index 0.
                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.refresh_layout:
                // Toggles sound index 3 and updates the icon, then silences speech if sound is now
                // off or speaks a confirmation if it is on.
                TTSHelp.setSound(3);
                sound.setImageResource(TTSHelp.getSound(3) ? R.mipmap.ic_device_detection_sound_open : R.mipmap.ic_device_detection_sound_close);
                if (!TTSHelp.getSound(3))
                    TTSHelp.stop();
                else
                    TTSHelp.play(getActivity(), getString(R.string.device_detection_open_sound));
                break;
            // The button's selected state is the running flag: unselected starts a measurement,
            // selected stops it without saving.
            case R.id.button:
                // 检测
                if (!button.isSelected())
                    start();
                else
                    stop();
                break;
        }
    }

    /**
     * Example of a first press: device is null, so the button is selected and a scan starts.
     * onLeScan then sets device and calls start() again; the button is already selected, so the UI
     * is left alone, count is zeroed, the scan stops and the controller connects with
     * connectCallback. Both passes reset the readings to placeholders.
     */
    protected void start() {
        if (!button.isSelected()) {
            startUi();
            button.setSelected(true);
        }

        if (device == null) {
            if (TTSHelp.getSound(3))
                TTSHelp.play(getActivity(), getString(R.string.blood_pressure_begin));
            Yuki.Ext.getBluetooth().startLeScan(getActivity(), scanCallback);
        } else {
            // 开始检测间重置计数
            count = 0;
            Yuki.Ext.getBluetooth().stopScan();
            LiteBluetoothDeviceController controller = DeviceConfig.selectBloodPressure();
            controller.setDevice(device);
            controller.connect(device, connectCallback);
        }

        dbp.setText("--");
        sbp.setText("--");
        heartRate.setText("--");
        hint.setText("--");
    }

    /**
     * Ends a measurement: the views reset and device is cleared. If the controller is connected, a
     * ten-byte zero frame is written; otherwise the scan is stopped. Saving happens only when
     * connected, a reading is held and a code other than -1 is passed. Every call without a code,
     * such as from the button, history or an error frame, returns without saving.
     */
    private void stop(int... code) {
        stopUi();
        supplement.setText("");
        button.setSelected(false);
        device = null;
        LiteBluetoothDeviceController controller = DeviceConfig.selectBloodPressure();
        if (controller.isConnected()) {
            controller.writeCharacteristic(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            if (pressure != null) {
                if (code.length == 0) return;
                if (code[0] == -1) return;
                saveData();
            }
        } else
            Yuki.Ext.getBluetooth().stopScan();
    }

    /**
     * Passes the reading to BloodPressureResultsActivity under the extra data, which that screen
     * reads with getSerializableExtra, and finishes this screen; that screen stores it and then
     * reopens a measurement screen.
     */
    private void saveData() {
        Intent intent = new Intent(this, BloodPressureResultsActivity.class);
        intent.putExtra("data", pressure);
        startActivity(intent);
        finish();
    }

    /**
     * Releases speech, stops any scan and removes the shared blood-pressure controller from the
     * Bluetooth helper.
     */
    @Override
    protected void onDestroy() {
        TTSHelp.release();
        super.onDestroy();
        Yuki.Ext.getBluetooth().stopScan();
        Yuki.Ext.getBluetooth().deleteLiteDeviceController(DeviceConfig.selectBloodPressure());
    }
}
