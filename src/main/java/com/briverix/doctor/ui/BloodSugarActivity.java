/*
 * Drives a blood sugar measurement screen: it shows the latest stored reading, accepts manual
 * entry, and runs a Bluetooth LE scan, connect and read cycle with a meter, speaking prompts when
 * the sound setting for index 2 is on. A button press starts the scan. scanCallback claims the
 * first matching device and hands it to connectCallback, which sends a request command and decodes
 * notifications. Every path that yields a value, typed or from the meter, ends in saveData, which
 * opens BloodSugarResultsActivity with the reading and finishes this screen. The fields device and
 * bean are shared by the click handler and both callbacks, and stopUi resets the measuring state.
 */
package com.briverix.doctor.ui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.config.DeviceConfig;
import com.briverix.doctor.database.BloodSugarHelper;
import com.briverix.doctor.tts.TTSHelp;
import com.briverix.doctor.ui.dialog.BloodSugarDataDialog;
import com.briverix.doctor.ui.dialog.BloodSugarEditDialog;
import com.briverix.doctor.ui.dialog.DetectionDialog;
import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.callback.LiteBluetoothGattCallback;
import com.norralix.library.bluetooth.callback.LiteBluetoothScanCallback;
import com.norralix.library.util.Handler_Digital;

import java.util.Arrays;

public class BloodSugarActivity extends ExtraActivity {

	@BindView(R.id.sound)
	ImageView           sound;
	@BindView(R.id.refresh_hint)
	TextView            refreshHint;
	@BindView(R.id.button)
	ImageView           button;
	@BindView(R.id.state)
	TextView            state;
	@BindView(R.id.supplement)
	TextView            supplement;
	@BindView(R.id.sugar)
	TextView            sugar;
	@BindView(R.id.time)
	TextView            time;
	@BindView(R.id.hint)
	TextView            hint;
	/**
	 * Holds the reading being handled. onResume clears it right after display, and each callback
	 * assigns it just before passing it to saveData.
	 */
	private BloodSugarBean       bean;
	/**
	 * The meter claimed by the scan. Null means none is claimed, which lets onLeScan take the next
	 * match and lets onSanStop treat the end of a scan as a timeout.
	 */
	private BluetoothDevice      device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_blood_sugar);
		ButterKnife.bind(this);

		// Index 2 is the same key this class passes to TTSHelp.getSound,
		// DeviceConfig.getDeviceName and the history intent.
		DeviceConfig.selectIndex = 2;
		this.setTitle(R.string.blood_sugar_title);

		sound.setImageResource(TTSHelp.getSound(2)?R.mipmap.ic_device_detection_sound_open:R.mipmap.ic_device_detection_sound_close);
		if (TTSHelp.getSound(2)){
			// The "sound" extra defaults to true. BloodSugarResultsActivity passes false when it
			// returns here, so the intro prompt is not spoken again.
			if (this.getIntent().getBooleanExtra("sound", true)) {
				TTSHelp.play(this.getActivity(), this.getString(R.string.blood_sugar_into));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the first entry BloodSugarHelper returns, or placeholders and the empty hints when
		// it returns null.
		bean = BloodSugarHelper.getFirstBloodSugar();
		if (bean == null) {
			sugar.setText("--");
			hint.setText(R.string.device_detection_hint_empty);
			refreshHint.setText(this.getString(R.string.device_detection_refresh_empty));
		} else {
			sugar.setText(Handler_Digital.subZeroAndDot(bean.getBloodSugar()));

			time.setText(bean.getTimeStr());

			hint.setText(bean.getStateRes());

			refreshHint.setText(this.getString(R.string.device_detection_refresh_format, bean.getDateTime()));

			// The stored record is only displayed, so bean is reset and holds a value only while a
			// new reading is passed to saveData.
			bean = null;
		}
	}

	/**
	 * Enters the measuring state. The selected state of the button is the flag that onClick and
	 * onSanStop test, and the reading fields are blanked until a new value arrives.
	 */
	private void startUi() {
		state.setText(R.string.device_detection_ing);
		button.setSelected(true);
		Animation rotate_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.round_rotate_main_home_button);
		rotate_anim.setInterpolator(new LinearInterpolator());
		button.startAnimation(rotate_anim);

		sugar.setText("--");
		hint.setText("--");
		time.setText("");
	}

	/**
	 * Leaves the measuring state and forgets the claimed device. It does not stop the scan or the
	 * connection, so callers that cancel also call stopScan and disconnect.
	 */
	public void stopUi() {
		button.setSelected(false);
		state.setText(R.string.device_detection_start);
		button.clearAnimation();
		device = null;
	}

	@OnClick({R.id.input, R.id.history, R.id.refresh_layout, R.id.button})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.input:
                BloodSugarEditDialog.show(this, new TestResultsDialog.OnBloodSugarEditListener() {
                    @Override
                    public void input(String... data) {
                        // Normalises the typed number for Double.parseDouble: ".5" becomes "0.5",
                        // "5." becomes "5", and "." becomes "0." and then "0".
                        String str = data[0];
                        if (str.indexOf(".")==0){
                            str = "0"+str;

                        }
                        if (str.indexOf(".")==(str.length()-1)){
                            str = str.replace(".","");
                        }
                        final String finalStr = str;
                        // The value is used only after the user picks flag and isDrunk in the
                        // second dialog; cancel discards it.
                        BloodSugarDataDialog.show(getActivity(), new BloodSugarDataDialog.OnItemClickListener() {
                            @Override
                            public void selected(int flag,boolean isDrunk) {
                                bean = new BloodSugarBean(Double.parseDouble(finalStr),flag,isDrunk);

                                sugar.setText(Handler_Digital.subZeroAndDot(bean.getBloodSugar()));

                                hint.setText(bean.getStateRes());

                                refreshHint.setText(BloodSugarActivity.this.getString(R.string.device_detection_refresh_format, bean.getDateTime()));
                                saveData(bean);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                });

				break;

			case R.id.history:
				// Measurement is stopped before leaving, so no scan or connection keeps running
				// behind the history screen.
				stopUi();
				Yuki.Ext.getBluetooth().stopScan();
				DeviceConfig.selectBloodSugar().disconnect();
				Intent intent = new Intent(getActivity(), HistoryActivity.class);
				intent.putExtra("index", 2);
				startActivity(intent);
				break;

			case R.id.refresh_layout:
				// Updates the stored sound setting for index 2, then reads it back to pick the
				// icon and either confirm aloud or stop any speech in progress.
				TTSHelp.setSound(2);
				sound.setImageResource(TTSHelp.getSound(2)?R.mipmap.ic_device_detection_sound_open:R.mipmap.ic_device_detection_sound_close);
				if (TTSHelp.getSound(2)){
					TTSHelp.play(this.getActivity(), getString(R.string.device_detection_open_sound));
				}else {
					TTSHelp.stop();
				}
				break;

			case R.id.button:
				// A second press while measuring cancels the scan and drops a meter already
				// connected.
				if (!button.isSelected()) {
					startUi();
					// A new scan starts only when no meter is still claimed.
					if (device == null) {
						if (TTSHelp.getSound(2)){
							TTSHelp.play(this.getActivity(), getString(R.string.blood_sugar_begin));
						}
						Yuki.Ext.getBluetooth().startLeScan(this.getActivity(), scanCallback);
					}
				} else {
					this.stopUi();
					Yuki.Ext.getBluetooth().stopScan();
					DeviceConfig.selectBloodSugar().disconnect();
				}
				break;
		}
	}

	/**
	 * Filters the scan to the name DeviceConfig gives for index 2. While device is null, onLeScan
	 * takes the first result, stops scanning and connects; later results are ignored.
	 */
	private LiteBluetoothScanCallback scanCallback = new LiteBluetoothScanCallback(new String[]{DeviceConfig.getDeviceName(2)}) {
		@Override
		public void onLeScan(BluetoothDevice foundDevice, int rssi, byte[] scanRecord) {
			if (device == null) {
				device = foundDevice;

				Yuki.Ext.getBluetooth().stopScan();

				DeviceConfig.selectBloodSugar().connect(device, connectCallback);
			}
		}

		@Override
		public void onSanStop() {
			if (device == null && button.isSelected()) {
				DetectionDialog.show(getActivity());

				stopUi();
				if (TTSHelp.getSound(2)){
					TTSHelp.play(getActivity(), getString(R.string.blood_sugar_timeout));
				}
			}
		}
	};

	private LiteBluetoothGattCallback connectCallback = new LiteBluetoothGattCallback() {
		@Override
		public void connection(BluetoothGatt gatt) {
			if (TTSHelp.getSound(2)){
				TTSHelp.play(getActivity(), getString(R.string.blood_sugar_ing));
			}
			// send the request command to the meter one second after connecting
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					DeviceConfig.selectBloodSugar().writeCharacteristic(Handler_Digital.hexStringToBytes("0208AA5505AF000100B0"));
				}
			}, 1000);
		}

		@Override
		public void onConnectError(String message) {
			DetectionDialog.show(getActivity());

			stopUi();
			if (TTSHelp.getSound(2)){
				TTSHelp.play(getActivity(), getString(R.string.blood_sugar_timeout));
			}
		}

		@Override
		public void onDisconnect() {
			super.onDisconnect();
			// Clearing device and the measuring state lets the next button press start a fresh
			// scan.
			device = null;
			stopUi();
		}

		@Override
		public void onCharacteristicChanged(String UUID, final byte[] data) {
			// Only two characteristics are handled; notifications from any other UUID are ignored.
			switch (UUID) {
				case "00002a6d-0000-1000-8000-00805f9b34fb":
					// Two byte patterns are checked. The first is only logged, and only the one
					// starting 0x02, 0x09, 0x5f carries a reading.
					if (data[0] == -55 && data[2] == -86) {
						Yuki.Ext.getLogger().e("关机");
					} else if (data[0] == 0x02 && data[1] == 0x09 && data[2] == 0x5f) {
						stopUi();

						int[] bits = Handler_Digital.byteToIntArray(data[3]);

						// The first two entries of the bit array of data[3] give a high byte,
						// which is passed with data[4] to byteArrayToInt. The result is divided by
						// 18 and formatted to one decimal, so 126 becomes "7.0".
						int highByte = Handler_Digital.byteArrayToInt(new byte[]{(byte) bits[0], (byte) bits[1]});
						int sugarMgDl = Handler_Digital.byteArrayToInt(new byte[]{(byte) highByte, data[4]});
						final String sugarMmol = Handler_Digital.format(sugarMgDl / 18.0f, 1);

						// Both dialog outcomes disconnect; only selected builds a bean and opens
						// the results screen.
						BloodSugarDataDialog.show(getActivity(), new BloodSugarDataDialog.OnItemClickListener() {
							@Override
							public void selected(int flag,boolean isDrunk) {
								bean = new BloodSugarBean(Double.parseDouble(sugarMmol),flag,isDrunk);

								sugar.setText(Handler_Digital.subZeroAndDot(bean.getBloodSugar()));

								hint.setText(bean.getStateRes());

								refreshHint.setText(BloodSugarActivity.this.getString(R.string.device_detection_refresh_format, bean.getDateTime()));
								saveData(bean);
								DeviceConfig.selectBloodSugar().disconnect();
							}

							@Override
							public void cancel() {
								DeviceConfig.selectBloodSugar().disconnect();
							}
						});
					}
					break;

				case "00002a18-0000-1000-8000-00805f9b34fb":
					// The measuring state ends as soon as the notification arrives, and the value
					// is decoded only when the dialog is answered.
					stopUi();

					BloodSugarDataDialog.show(getActivity(), new BloodSugarDataDialog.OnItemClickListener() {
						@Override
						public void selected(int flag,boolean isDrunk) {
							// Only the value at data[12] and data[13] reaches the bean. The flags,
							// the date and time in data[3] to data[9], the offset in data[10] and
							// data[11], and data[14] are only logged.
							int[] flags = Handler_Digital.byteToIntArray(data[0]);

							int year = Handler_Digital.byteArrayToInt(new byte[]{data[3], data[4]});
							int month = Handler_Digital.byteArrayToInt(data[5]);
							int day = Handler_Digital.byteArrayToInt(data[6]);

							int hour = Handler_Digital.byteArrayToInt(data[7]);
							int min = Handler_Digital.byteArrayToInt(data[8]);
							int second = Handler_Digital.byteArrayToInt(data[9]);

							int timeOffset = Handler_Digital.byteArrayToInt(new byte[]{data[10], data[11]});

							String sugarBits = Handler_Digital.bytesParsing(2, data[12], data[13]);

							// upper 4 bits give the exponent, lower 12 bits the mantissa
							int exponent = Handler_Digital.binaryToDecString(sugarBits.substring(0, 4));
							int mantissa = Handler_Digital.binaryToDecString(sugarBits.substring(4, 16));
							// With exponent 13 and mantissa 60, the divisor is 10^3 and the value
							// is 0.06.
							double sugarValue = mantissa / Math.pow(10, 16 - exponent);

							final byte[] sampleInfo = Handler_Digital.intToByteArray(Handler_Digital.byteArrayToInt(data[14]));

							BloodSugarActivity.this.bean = new BloodSugarBean(sugarValue,flag,isDrunk);
							Yuki.Ext.getLogger().e("标志：" + Arrays.toString(flags) + ",时间：" + year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + second + ",时间偏移：" + timeOffset + ",血糖：" + bean.getBloodSugar() + ",采样信息：" + Arrays.toString(sampleInfo));

							BloodSugarActivity.this.sugar.setText(Handler_Digital.subZeroAndDot(bean.getBloodSugar()));

							BloodSugarActivity.this.hint.setText(bean.getStateRes());

							BloodSugarActivity.this.refreshHint.setText(BloodSugarActivity.this.getString(R.string.device_detection_refresh_format, bean.getDateTime()));
							saveData(bean);

							DeviceConfig.selectBloodSugar().disconnect();
						}

						@Override
						public void cancel() {
							// Cancel decodes the same value but saves it with flag 7 and isDrunk
							// true in place of user choices, so a dismissed dialog still leads to
							// the results screen.
							String sugarBits = Handler_Digital.bytesParsing(2, data[12], data[13]);

							int exponent = Handler_Digital.binaryToDecString(sugarBits.substring(0, 4));
							int mantissa = Handler_Digital.binaryToDecString(sugarBits.substring(4, 16));

							BloodSugarBean cancelBean = new BloodSugarBean(mantissa / Math.pow(10, 16 - exponent), 7, true);
							saveData(cancelBean);
							DeviceConfig.selectBloodSugar().disconnect();
						}
					});

					break;
			}
		}
	};

	/**
	 * Nothing is written to the database here. The bean goes as the "data" extra to
	 * BloodSugarResultsActivity, which stores it, and this screen finishes.
	 */
	private void saveData(BloodSugarBean bean) {

		Intent intent = new Intent(this, BloodSugarResultsActivity.class);
		intent.putExtra("data",bean);
		startActivity(intent);
		this.finish();

	}

	@Override
	protected void onDestroy() {
		// Speech is released first; then scanning is stopped and the blood sugar controller is
		// removed from the Bluetooth helper.
		TTSHelp.release();
		super.onDestroy();
		Yuki.Ext.getBluetooth().stopScan();
		Yuki.Ext.getBluetooth().deleteLiteDeviceController(DeviceConfig.selectBloodSugar());
	}
}
