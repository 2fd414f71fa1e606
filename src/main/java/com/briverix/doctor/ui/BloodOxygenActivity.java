/*
 * Runs one blood-oxygen measurement over Bluetooth LE. The button starts a scan filtered by
 * DeviceConfig.getDeviceName(3), and the first match is stored in device; start() is then
 * re-entered and connects through the oximeter controller. Notification packets are decoded into a
 * BloodOxygenBean and shown live while sync is true. Button presses, scan timeout, connect errors,
 * disconnects and onDestroy all end in stop(); when a reading exists, stop() shows it and hands it
 * to saveData, which opens BloodOxygenResultsActivity and finishes this screen. Every spoken
 * prompt here is played only while TTSHelp.getSound(1) is on.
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
import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.config.DeviceConfig;
import com.briverix.doctor.database.BloodOxygenDbHelper;
import com.briverix.doctor.tts.TTSHelp;
import com.briverix.doctor.ui.dialog.BloodOxygenEditDialog;
import com.briverix.doctor.ui.dialog.DetectionDialog;
import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.callback.LiteBluetoothGattCallback;
import com.norralix.library.bluetooth.callback.LiteBluetoothScanCallback;
import com.norralix.library.bluetooth.connect.LiteBluetoothDeviceController;
import com.norralix.library.util.Handler_Digital;

public class BloodOxygenActivity extends ExtraActivity {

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
    @BindView(R.id.oxygen)
    TextView oxygen;
    @BindView(R.id.pi)
    TextView pi;
    @BindView(R.id.heart_rate)
    TextView heartRate;
    @BindView(R.id.hint)
    TextView hint;

    /**
     * The reading waiting to be saved. A valid packet or manual input sets it, and onResume and
     * saveData clear it, so stop() only saves fresh measurements.
     */
    private BloodOxygenBean bean;

    /**
     * The oximeter found by the scan. While it is null, start() must scan; once set, start()
     * connects instead. stop() resets it to null.
     */
    protected BluetoothDevice device;
    /**
     * Set from the first start() until stop(). It keeps startUi from running twice, and it gates
     * the characteristic handler.
     */
    private boolean sync = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_oxygen);
        ButterKnife.bind(this);
        // Index 3 is also used for the scan name filter and for the history screen extra below.
        DeviceConfig.selectIndex = 3;
        setTitle(R.string.blood_oxygen_title);
        sound.setImageResource(TTSHelp.getSound(1) ? R.mipmap.ic_device_detection_sound_open : R.mipmap.ic_device_detection_sound_close);

        // The intro is skipped when the intent carries sound=false, which
        // BloodOxygenResultsActivity sends on its way back here; a missing extra defaults to true.
        if (TTSHelp.getSound(1) && getIntent().getBooleanExtra("sound", true)) {
            TTSHelp.play(getActivity(), getString(R.string.blood_oxygen_into));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the reading returned by getFirstBloodOxygen, or shows dashes and the empty hints
        // when it returns null.
        bean = BloodOxygenDbHelper.getFirstBloodOxygen();
        if (bean == null) {
            oxygen.setText("--");
            pi.setText("--");
            heartRate.setText("--");
            hint.setText(R.string.device_detection_hint_empty);

            refreshHint.setText(R.string.device_detection_refresh_empty);
        } else {
            oxygen.setText(String.valueOf(bean.getOxygen()));
            pi.setText(String.valueOf(Handler_Digital.format(bean.getPerfusionIndex(), 1)));
            heartRate.setText(String.valueOf(bean.getPulseRate()));
            hint.setText(bean.getState());

            refreshHint.setText(getString(R.string.device_detection_refresh_format, bean.getDateTime()));

            // The stored reading is only for display. Clearing bean keeps a later stop(),
            // including the one in onDestroy, from sending it to the results screen as a new
            // measurement.
            bean = null;
        }
    }

    private void startUi() {
        state.setText(R.string.device_detection_ing);
        button.setSelected(true);

        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.round_rotate_main_home_button);
        operatingAnim.setInterpolator(new LinearInterpolator());
        button.startAnimation(operatingAnim);
    }

    public void stopUi() {
        button.setSelected(false);
        state.setText(R.string.device_detection_start);
        button.clearAnimation();
    }

    @OnClick({R.id.input, R.id.history, R.id.refresh_layout, R.id.button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.input:
                BloodOxygenEditDialog.show(this, new TestResultsDialog.OnBloodSugarEditListener() {
                    @Override
                    public void input(String... param) {
                        // param[0] is taken as the oxygen value and param[1] as the pulse rate,
                        // both through Integer.parseInt, with a perfusion index of 0.0; saveData
                        // then opens the results screen at once.
                        oxygen.setText(param[0]);
                        heartRate.setText(param[1]);
                        bean = new BloodOxygenBean(Integer.parseInt(param[1]), Integer.parseInt(param[0]), 0.0);
                        saveData();
                    }
                });
                break;
            case R.id.history:
                // Only the UI and the scan are stopped here. stop() is not called, so sync and any
                // pending bean stay as they are.
                stopUi();
                Yuki.Ext.getBluetooth().stopScan();
                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
                break;
            case R.id.refresh_layout:
                // After setSound(1), the icon and speech follow whatever getSound(1) now reports:
                // off silences current speech, on announces that sound is enabled.
                TTSHelp.setSound(1);
                sound.setImageResource(TTSHelp.getSound(1) ? R.mipmap.ic_device_detection_sound_open : R.mipmap.ic_device_detection_sound_close);
                if (!TTSHelp.getSound(1)) {
                    TTSHelp.stop();
                } else {
                    TTSHelp.play(getActivity(), getString(R.string.device_detection_open_sound));
                }
                break;
            case R.id.button:
                if (!button.isSelected()) {
                    start();
                } else {
                    stop();
                    // A second press also drops the oximeter, connected or still connecting.
                    DeviceConfig.selectBloodOximeter().disconnect();
                }
                break;

        }
    }

    protected void start() {
        // start() is re-entered from onLeScan, so the UI and sync are set only on the first pass.
        if (!sync) {
            startUi();
            sync = true;
            button.setSelected(true);
        }

        // With no device it scans; scanCallback calls start() again on a match, and that pass
        // takes the connect branch and stops the scan.
        if (device == null) {
            if (TTSHelp.getSound(1)) {
                TTSHelp.play(getActivity(), getString(R.string.blood_oxygen_begin));
            }
            Yuki.Ext.getBluetooth().startLeScan(getActivity(), scanCallback);
        } else {
            LiteBluetoothDeviceController controller = DeviceConfig.selectBloodOximeter();
            controller.setDevice(device);
            if (!controller.isConnected()) {
                controller.connect(device, connectCallback);
            }
            Yuki.Ext.getBluetooth().stopScan();
        }

        // Every pass clears the shown values, so no old reading stays on screen during a
        // measurement.
        oxygen.setText("--");
        pi.setText("--");
        heartRate.setText("--");
        hint.setText("--");
    }

    /**
     * Only the first device found is kept; later scan results are ignored while device is set.
     */
    private LiteBluetoothScanCallback scanCallback = new LiteBluetoothScanCallback(new String[]{DeviceConfig.getDeviceName(3)}) {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (BloodOxygenActivity.this.device == null) {
                BloodOxygenActivity.this.device = device;
                BloodOxygenActivity.this.start();
            }
        }

        @Override
        public void onSanStop() {
            // The scan ended with no device while the button still shows running, so it is treated
            // as a timeout. A scan that ends after stop() has run finds the button unselected and
            // skips this.
            if (BloodOxygenActivity.this.device == null && button.isSelected()) {
                DetectionDialog.show(getActivity());
                BloodOxygenActivity.this.stop();

                if (TTSHelp.getSound(1)) {
                    TTSHelp.play(getActivity(), getString(R.string.blood_oxygen_timeout));
                }
            }
        }
    };

    private LiteBluetoothGattCallback connectCallback = new LiteBluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(String uuid, byte[] values) {
            if (sync) {
                // Only packets whose first byte is -127 (0x81) are decoded. Bytes 1 to 3 are
                // masked with 0xFF to read them unsigned, e.g. byte -98 becomes 158.
                switch (values[0]) {
                    case -127:
                        int pulseRate = values[1] & 0xFF;
                        int oxygen = values[2] & 0xFF;
                        int perfusionIndex = values[3] & 0xFF;
                        // A perfusion index of 255 or 0, or an oxygen value of 127, counts as no
                        // reading: dashes are shown and bean is left unchanged.
                        if ((perfusionIndex == 255) || (oxygen == 127) || (perfusionIndex == 0)) {
                            BloodOxygenActivity.this.oxygen.setText("--");
                            BloodOxygenActivity.this.pi.setText("--");
                            BloodOxygenActivity.this.heartRate.setText("--");
                            BloodOxygenActivity.this.hint.setText("--");
                        } else {

                            // Each valid packet replaces bean, so stop() saves the last valid one.
                            bean = new BloodOxygenBean(pulseRate, oxygen, perfusionIndex);
                            BloodOxygenActivity.this.oxygen.setText(String.valueOf(bean.getOxygen()));
                            BloodOxygenActivity.this.pi.setText(String.valueOf(bean.getPerfusionIndex()));
                            BloodOxygenActivity.this.heartRate.setText(String.valueOf(bean.getPulseRate()));
                            BloodOxygenActivity.this.hint.setText(bean.getState());
                        }
                        break;
                }
            }
        }

        @Override
        public void connection(BluetoothGatt gatt) {
            // Connection only sets sync and announces measuring; the data itself arrives through
            // onCharacteristicChanged.
            sync = true;

            if (TTSHelp.getSound(1)) {
                TTSHelp.play(getActivity(), getString(R.string.blood_oxygen_ing));
            }
        }

        @Override
        public void onConnectError(String message) {
            DetectionDialog.show(getActivity());
            BloodOxygenActivity.this.stop();

            if (TTSHelp.getSound(1)) {
                TTSHelp.play(getActivity(), getString(R.string.blood_oxygen_timeout));
            }
        }

        @Override
        public void onDisconnect() {
            // A disconnect ends the measurement; if a valid packet arrived, stop() goes on to save
            // it and open the results.
            BloodOxygenActivity.this.stop();
        }
    };

    /**
     * stop() can run several times (button, callbacks, onDestroy). The bean check decides between
     * saving the reading and only stopping the scan.
     */
    protected void stop() {
        stopUi();
        button.setSelected(false);
        sync = false;
        device = null;

        if (bean != null) {
            refreshHint.setText(getString(R.string.device_detection_refresh_format, bean.getDateTime()));
            oxygen.setText(String.valueOf(bean.getOxygen()));
            pi.setText(String.valueOf(Handler_Digital.format(bean.getPerfusionIndex(), 1)));
            heartRate.setText(String.valueOf(bean.getPulseRate()));
            hint.setText(bean.getState());

            saveData();
        } else {
            Yuki.Ext.getBluetooth().stopScan();
        }
    }


    private void saveData() {

        Intent intent = new Intent(this, BloodOxygenResultsActivity.class);
        intent.putExtra("data", bean);
        startActivity(intent);
        // Handed on: the stop() in onDestroy must not save it a second time.
        bean = null;
        finish();

    }

    @Override
    protected void onDestroy() {
        TTSHelp.release();
        super.onDestroy();

        // This final stop() still saves a reading that arrived before the screen was destroyed,
        // which opens the results screen.
        stop();

        Yuki.Ext.getBluetooth().stopScan();
        Yuki.Ext.getBluetooth().deleteLiteDeviceController(DeviceConfig.selectBloodOximeter());
    }
}
