/*
 * Runs a blood pressure measurement over Bluetooth and shows the readings. Tapping the round
 * button calls start, which scans with a callback built from DeviceConfig.getDeviceName(0) and
 * then connects through the controller from DeviceConfig.selectBloodPressure2. onConnectSuccess
 * sends two commands, and onRead turns incoming frames into live cuff pressure, error hints or a
 * final BloodPressureBean. A final result ends in stop, which sends a command to the device and,
 * for a usable state, hands the reading to BloodPressureResultsActivity. The fields device,
 * pressure and count carry state between these callbacks, and onResume shows the latest stored
 * reading.
 */
package com.briverix.doctor.ui;

import android.bluetooth.BluetoothDevice;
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
import com.norralix.library.bluetooth.callback.LiteBluetoothScanCallback;
import com.norralix.library.bluetooth.callback.SppBluetoothGattCallback;
import com.norralix.library.bluetooth.connect.SppBluetoothDeviceController;
import com.norralix.library.util.Handler_Digital;

public class BloodPressureFamilyActivity extends ExtraActivity {

    @BindView(R.id.sound)
    ImageView sound;
    @BindView(R.id.refresh_hint)
    TextView refreshHint;
    @BindView(R.id.button)
    ImageView button;
    @BindView(R.id.state)
    TextView state;
    @BindView(R.id.supplement)
    TextView supplement;
    @BindView(R.id.sbp)
    TextView sbp;
    @BindView(R.id.dbp)
    TextView dbp;
    @BindView(R.id.heart_rate)
    TextView heartRate;
    @BindView(R.id.hint)
    TextView hint;
    /**
     * The first device reported by the scan; null means start will scan rather than connect, and
     * stop resets it to null.
     */
    protected BluetoothDevice device;
    /**
     * Counts results whose state is -1 since the last fresh connection, so the first gets one hint
     * and later ones another.
     */
    private int count = 0;
    /**
     * Reading waiting to be saved: set by a final frame or manual input, and set to null whenever
     * stop must not save it.
     */
    private BloodPressureBean pressure;
    private LiteBluetoothScanCallback scanCallback = new LiteBluetoothScanCallback(new String[]{DeviceConfig.getDeviceName(0)}) {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Only the first scan hit is taken; later hits are ignored while a device is held, so
            // start runs once per scan.
            if (BloodPressureFamilyActivity.this.device == null) {
                BloodPressureFamilyActivity.this.device = device;
                BloodPressureFamilyActivity.this.start();
            }
        }

        @Override
        public void onSanStop() {
            // The scan ended with no device while a measurement was still showing as running, so
            // the detection dialog is shown and everything is stopped.
            if (BloodPressureFamilyActivity.this.device == null && BloodPressureFamilyActivity.this.button.isSelected()) {
                DetectionDialog.show(getActivity());
                stop();
            }
        }
    };

    private SppBluetoothGattCallback connectCallback = new SppBluetoothGattCallback() {
        @Override
        public void onRead(byte[] data) {
            // data[3] selects the frame kind: 0x03 status, 0x08 live cuff pressure, 0x0F final
            // result with date and time; other kinds are ignored.
            switch (data[3]) {
                case 0x03:
                    // The status code is at data[5]; 0x01 to 0x04 are only logged.
                    switch (data[5]) {
                        case 0x01:
                            Yuki.Ext.getLogger().e("连接成功");
                            break;
                        case 0x02:
                            Yuki.Ext.getLogger().e("开始测量");
                            break;
                        case 0x03:
                            Yuki.Ext.getLogger().e("开始测量");
                            break;
                        case 0x04:
                            Yuki.Ext.getLogger().e("开始测量");
                            break;
                        // 0x07 is the error status; the error code follows at data[6].
                        case 0x07:
                            // 做一次重复发包防止连续重复
                            if (System.currentTimeMillis() - lastTime > 5000) {
                                // The first error, or one more than 5 seconds after the last
                                // accepted packet, restarts the window; a repeat inside it only
                                // bumps the counter and leaves the screen alone.
                                lastTime = System.currentTimeMillis();
                                repeatCount = 0;
                            } else {
                                repeatCount++;
                                Yuki.Ext.getLogger().e("重复错误:" + repeatCount);
                                break;
                            }
                            // Error codes 0x01 to 0x07 each pick their own hint text; any other
                            // code leaves the hint unchanged but still stops.
                            switch (data[6]) {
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
                            break;
                    }
                    break;

                case 0x08:
                    // 两帧合并返回时，单独处理后一帧
                    if (data.length == 26) {
                        // 获取后一帧返回数据
                        byte[] bytes = new byte[13];
                        // A 26-byte packet holds two 13-byte frames; the second is parsed first by
                        // a recursive call, then this call carries on with the first frame's
                        // bytes.
                        System.arraycopy(data, 13, bytes, 0, bytes.length);
                        onRead(bytes);
                    }

                    // Clearing pressure while the cuff is still working keeps stop from saving a
                    // stale reading.
                    pressure = null;
                    // The value joins data[7] as the high byte with data[10] as the low byte; for
                    // example 0x00 and 0x78 give 120, while 0x01 and 0x2C give 256 + 44 = 300,
                    // which fails the check below and is not shown.
                    int currentPressure = ((data[7] & 0xFF) << 8) + (data[10] & 0xFF);
                    if (currentPressure < 300) { // 正常的值不可能超出些范围
                        supplement.setText(getString(R.string.blood_pressure_hint, currentPressure));
                    }
                    break;
                case 0x0F: // 日期+时间+测量值
                    // 做一次重复发包防止连续重复
                    if (System.currentTimeMillis() - lastTime <= 5000) {
                        repeatCount++;
                        Yuki.Ext.getLogger().e("重复保存:" + repeatCount);
                        break;
                    } else {
                        lastTime = System.currentTimeMillis();
                        repeatCount = 0;
                    }
                    // The device sends the year as an offset from 2000; these fields are only
                    // logged.
                    int year = 2000 + Handler_Digital.byteArrayToInt(data[7]);
                    int month = Handler_Digital.byteArrayToInt(data[8]);
                    int day = Handler_Digital.byteArrayToInt(data[9]);
                    int hour = Handler_Digital.byteArrayToInt(data[10]);
                    int minute = Handler_Digital.byteArrayToInt(data[11]);
                    int second = Handler_Digital.byteArrayToInt(data[12]);
                    Yuki.Ext.getLogger().e(year + "年" + month + "月" + day + "日" + hour + "时" + minute + "分" + second + "秒");
                    // Systolic, diastolic and heart rate each come from a byte pair with the
                    // higher-indexed byte passed first, so data[14] leads data[13], and so on.
                    pressure = new BloodPressureBean(Handler_Digital.byteArrayToInt(new byte[]{data[14], data[13]}),
                            Handler_Digital.byteArrayToInt(new byte[]{data[16], data[15]}),
                            Handler_Digital.byteArrayToInt(new byte[]{data[18], data[17]}));
                    sbp.setText(String.valueOf(pressure.getSystolicPressure()));
                    dbp.setText(String.valueOf(pressure.getDiastolicPressure()));
                    heartRate.setText(String.valueOf(pressure.getHeartRate()));
                    supplement.setText("");
                    refreshHint.setText(getString(R.string.device_detection_refresh_format, pressure.getDateTime()));
                    int state = pressure.getState();
                    // A -1 state keeps -1 on the first such result, so stop will not save; from
                    // the second on, state becomes 0, so stop saves the reading and error2 stays
                    // shown.
                    if (state == -1) {
                        BloodPressureFamilyActivity.this.count++;
                        if (BloodPressureFamilyActivity.this.count == 1) {
                            hint.setText(R.string.blood_pressure_error1);
                        } else {
                            hint.setText(R.string.blood_pressure_error2);
                            state = 0;
                        }
                    } else {
                        // Any other state value is used directly as a string resource id for the
                        // hint.
                        hint.setText(state);
                    }
                    // 停止连接保存数据
                    stop(state);
                    break;
            }
        }

        // repeatCount and lastTime live on the callback object and start at 0, so the first error
        // or result after launch always passes the 5-second check.
        int repeatCount;
        long lastTime;

        @Override
        public void onConnectSuccess() {
            // 开始测量
            if (TTSHelp.getSound(3)) {
                // Sound setting 3 controls every spoken prompt on this screen.
                TTSHelp.play(getActivity(), getString(R.string.blood_pressure_ing));
            }
            // The two commands are written in this order on every successful connection; start
            // sends only the second when a link is already up.
            SppBluetoothDeviceController controller = DeviceConfig.selectBloodPressure2();
            controller.writeCharacteristic(Handler_Digital.hexStringToBytes("cc80020301010001"));
            controller.writeCharacteristic(Handler_Digital.hexStringToBytes("cc80020301020002"));
        }

        @Override
        public void onConnectError(String message) {
            // Clearing pressure before stop means a failed or dropped connection never saves a
            // reading.
            pressure = null;
            stop();
        }

        @Override
        public void onDisconnect() {
            pressure = null;
            stop();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        ButterKnife.bind(this);
        // DeviceConfig.selectIndex is set to 0 before any measurement.
        DeviceConfig.selectIndex = 0;
        setTitle(R.string.blood_pressure_title);
        sound.setImageResource(TTSHelp.getSound(3) ? R.mipmap.ic_device_detection_sound_open : R.mipmap.ic_device_detection_sound_close);
        // The intro prompt plays unless the launching intent passes a "sound" extra of false; a
        // missing extra counts as true.
        if (TTSHelp.getSound(3) && getIntent().getBooleanExtra("sound", true)) {
            TTSHelp.play(getActivity(), getString(R.string.blood_pressure_into));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the newest stored reading, if any, as the starting display.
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
            // A stored -1 state shows error1, the same text as a first -1 result from the device.
            hint.setText(pressure.getState() != -1 ? pressure.getState() : R.string.blood_pressure_error1);
            refreshHint.setText(getString(R.string.device_detection_refresh_format, pressure.getDateTime()));
            // The stored reading is for display only, so pressure is cleared to keep stop and
            // saveData from saving it again.
            pressure = null;
        }
        supplement.setText("");
    }

    /**
     * Marks the button as selected, which onClick and the scan callback read as a measurement in
     * progress, and spins it with a linear animation.
     */
    private void startUi() {
        state.setText(R.string.device_detection_ing);
        button.setSelected(true);
        Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.round_rotate_main_home_button);
        rotation.setInterpolator(new LinearInterpolator());
        button.startAnimation(rotation);
    }

    /**
     * Puts the button back to its idle look and clears the live pressure line; it does not touch
     * Bluetooth.
     */
    public void stopUi() {
        button.setSelected(false);
        state.setText(R.string.device_detection_start);
        button.clearAnimation();
        supplement.setText("");
    }

    @OnClick({R.id.input, R.id.history, R.id.refresh_layout, R.id.button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input:
                // Manual entry needs three numeric strings in the order systolic, diastolic, heart
                // rate; non-numeric text makes Integer.parseInt throw. A valid entry is saved at
                // once and this screen closes.
                BloodPressureEditDialog.show(this, new TestResultsDialog.OnBloodSugarEditListener() {
                    @Override
                    public void input(String... message) {
                        sbp.setText(message[0]);
                        dbp.setText(message[1]);
                        heartRate.setText(message[2]);
                        pressure = new BloodPressureBean(Integer.parseInt(message[0]),
                                Integer.parseInt(message[1]),
                                Integer.parseInt(message[2]));
                        saveData();
                    }
                });
                break;
            case R.id.history:
                // Stops the spinner and the scan before leaving for the history screen; an
                // existing connection is left open.
                stopUi();
                Yuki.Ext.getBluetooth().stopScan();
                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.refresh_layout:
                // Flips sound setting 3, then reads it back so the icon and the prompt match the
                // new value.
                TTSHelp.setSound(3);
                sound.setImageResource(TTSHelp.getSound(3) ? R.mipmap.ic_device_detection_sound_open : R.mipmap.ic_device_detection_sound_close);
                if (!TTSHelp.getSound(3)) {
                    TTSHelp.stop();
                } else {
                    TTSHelp.play(getActivity(), getString(R.string.device_detection_open_sound));
                }
                break;
            case R.id.button:
                if (!button.isSelected()) { // 开始检测
                    start();
                } else {

                    stop();
                }
                break;
        }
    }

    /**
     * Called from the button and from the scan callback: with no device it scans, and with one it
     * connects or, if already connected, sends a single command.
     */
    protected void start() {
        if (!button.isSelected()) {
            startUi();
            button.setSelected(true);
        }
        if (device == null) {
            if (TTSHelp.getSound(3)) {
                TTSHelp.play(getActivity(), getString(R.string.blood_pressure_begin));
            }
            Yuki.Ext.getBluetooth().startLeScan(getActivity(), scanCallback);
        } else {
            // 蓝牙连接设备
            final SppBluetoothDeviceController controller = DeviceConfig.selectBloodPressure2();
            // The shared controller is pointed at the found device before its connection state is
            // checked.
            controller.setDevice(device);
            // 已连接
            if (controller.isConnected()) {
                controller.writeCharacteristic(Handler_Digital.hexStringToBytes("cc80020301020002"));
            } else {
                // 关闭扫描
                Yuki.Ext.getBluetooth().stopScan();
                // 连接开始
                controller.connect(device, connectCallback);
                // count restarts on each fresh connection, so the first -1 result after connecting
                // shows error1 again.
                count = 0;
            }
        }
        // Earlier values are replaced with placeholders while the new measurement runs.
        dbp.setText("--");
        sbp.setText("--");
        heartRate.setText("--");
        hint.setText("--");
    }

    /**
     * state is empty for every stop except the one after a final result, so a save can only follow
     * a final frame whose state is not -1.
     */
    private void stop(int... state) {
        stopUi();
        // Dropping the device makes the next start scan again instead of reusing it.
        device = null;
        supplement.setText("");
        button.setSelected(false);
        final SppBluetoothDeviceController controller = DeviceConfig.selectBloodPressure2();
        // 已连接
        if (controller.isConnected()) {
            controller.writeCharacteristic(Handler_Digital.hexStringToBytes("cc80020301030003"));
            if (pressure != null && state.length != 0 && state[0] != -1) {
                saveData();
            }
        } else {
            // With no connection the scan is stopped and, if sound is on, the timeout prompt
            // plays; this also happens after a manual stop before connecting.
            Yuki.Ext.getBluetooth().stopScan();
            if (TTSHelp.getSound(3)) {
                TTSHelp.play(getActivity(), getString(R.string.blood_pressure_timeout));
            }
        }
    }

    /**
     * The reading goes to BloodPressureResultsActivity as the "data" extra, and this screen
     * finishes so returning does not reopen a measurement.
     */
    private void saveData() {
        Intent intent = new Intent(this, BloodPressureResultsActivity.class);
        intent.putExtra("data", pressure);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // On destroy, a connected device gets one last command, then scanning stops and the shared
        // controller is deleted.
        TTSHelp.release();
        super.onDestroy();
        final SppBluetoothDeviceController controller = DeviceConfig.selectBloodPressure2();
        // 已连接
        if (controller.isConnected()) {
            controller.writeCharacteristic(Handler_Digital.hexStringToBytes("cc80020301040004"));
        }
        Yuki.Ext.getBluetooth().stopScan();
        Yuki.Ext.getBluetooth().deleteSppDeviceController(DeviceConfig.selectBloodPressure2());
    }
}
