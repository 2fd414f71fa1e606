/*
 * Robolectric tests for the oximeter, the two blood-pressure flavours and the blood-sugar screen.
 * Each test builds a meter object over BLE or SPP, opens the screen with MeasureTest.open, starts
 * a measurement, and has the meter send byte frames built by the helpers at the end of the file.
 * The test then checks what the screen shows or speaks, the results Intent it starts, read with
 * next(), and the commands the meter received. Manual entry through each screen's input dialog is
 * covered too. Shared setup and teardown come from MeasureTest, and App.appType is static, so the
 * blood-pressure tests set it themselves.
 */
package com.briverix.doctor;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.briverix.doctor.bean.BloodOxygenBean;
import com.briverix.doctor.bean.BloodPressureBean;
import com.briverix.doctor.bean.BloodSugarBean;
import com.briverix.doctor.database.BloodPressureHelper;
import com.briverix.doctor.ui.BloodOxygenActivity;
import com.briverix.doctor.ui.BloodOxygenResultsActivity;
import com.briverix.doctor.ui.BloodPressureFamilyActivity;
import com.briverix.doctor.ui.BloodPressureMerchantActivity;
import com.briverix.doctor.ui.BloodPressureResultsActivity;
import com.briverix.doctor.ui.BloodSugarActivity;
import com.briverix.doctor.weidget.ResultsDegreeView;
import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.BleDeviceStandIn;
import com.norralix.library.bluetooth.SppDeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import backend.BackendServer;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static com.briverix.doctor.MeasureTest.closeAll;
import static com.briverix.doctor.MeasureTest.markedSlot;
import static com.briverix.doctor.MeasureTest.next;
import static com.briverix.doctor.MeasureTest.open;
import static com.briverix.doctor.MeasureTest.runFor;
import static com.briverix.doctor.MeasureTest.spoken;
import static com.briverix.doctor.MeasureTest.tap;
import static com.briverix.doctor.MeasureTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four meter screens: each meter is played by a stand-in that sends the frames
 * a real one would, built from the reading it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SppDeviceStandIn.ShadowRfcommDevice.class)
public class MeterScreensTest {

    /**
     * Service and characteristic UUIDs that each meter object exposes and the app looks for. SPP
     * is the serial profile UUID used by the family blood-pressure meter.
     */
    private static final String OXIMETER_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String OXIMETER_NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String OXIMETER_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    private static final String PRESSURE_SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String PRESSURE_NOTIFY = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private static final String PRESSURE_WRITE = "0000ffe2-0000-1000-8000-00805f9b34fb";
    private static final String GLUCOSE_SERVICE = "00001808-0000-1000-8000-00805f9b34fb";
    private static final String GLUCOSE_MEASUREMENT = "00002a18-0000-1000-8000-00805f9b34fb";
    private static final String GLUCOSE_VENDOR = "00002a6d-0000-1000-8000-00805f9b34fb";
    private static final String SPP = "00001101-0000-1000-8000-00805f9b34fb";

    /**
     * Kept in a field because only the family tests create it, and tearDown must hang it up after
     * them.
     */
    private SppDeviceStandIn sppMeter;

    @Before
    public void setUp() {
        MeasureTest.prepare();
    }

    @After
    public void tearDown() throws Exception {
        closeAll();
        // The null check skips tests that never opened an SPP meter.
        if (sppMeter != null) sppMeter.hangUp();
        // A test that ends during a scan would otherwise leave it running into the next test.
        Yuki.Ext.getBluetooth().stopScan();
    }

    // ------------------------------------------------------------------ oximeter (BLE)

    @Test
    public void oximeterReadingOverBleOpensTheResultsOnce() {
        BleDeviceStandIn oximeter = new BleDeviceStandIn("Oximeter", "00:11:22:33:44:03")
                .characteristic(OXIMETER_SERVICE, OXIMETER_NOTIFY, PROPERTY_NOTIFY)
                .characteristic(OXIMETER_SERVICE, OXIMETER_WRITE, PROPERTY_WRITE);
        BloodOxygenActivity activity = open(BloodOxygenActivity.class, null);

        activity.findViewById(R.id.button).performClick();
        oximeter.advertise();
        // Gives the app simulated time to find, connect to and subscribe to the oximeter before
        // any frame is sent.
        runFor(1000);
        assertTrue(oximeter.isConnected());
        assertTrue(spoken().contains(activity.getString(R.string.blood_oxygen_ing)));

        // The frame holds pulse 72, SpO2 96 and PI 35 tenths, and it shows as 96, 72 and 3.5.
        oximeter.notify(OXIMETER_NOTIFY, oximeterFrame(72, 96, 3.5));
        assertEquals("96 72 3.5", text(activity, R.id.oxygen) + " " + text(activity, R.id.heart_rate) + " " + text(activity, R.id.pi));
        assertEquals(activity.getString(R.string.blood_oxygen_ideal), text(activity, R.id.hint));
        // The frame with SpO2 127 shows "--". The later result still carries 96, so the screen
        // keeps the last good reading.
        oximeter.notify(OXIMETER_NOTIFY, oximeterFrame(0, 127, 0));
        assertEquals("--", text(activity, R.id.oxygen));

        // Power-off ends the measurement, and the screen starts the results with the kept reading
        // and flag 0.
        oximeter.powerOff();
        BloodOxygenBean reading = (BloodOxygenBean) next().getSerializableExtra("data");
        assertEquals("96 72 3.5 0", reading.getOxygen() + " " + reading.getPulseRate() + " " + reading.getPerfusionIndex() + " " + reading.getFlag());
        assertTrue(activity.isFinishing());
        closeAll();
        // After every activity is closed nothing more has been started, which shows the results
        // were opened only once.
        assertNull(next());
    }

    @Test
    public void oximeterManualEntryAsksForEachValue() {
        BloodOxygenActivity activity = open(BloodOxygenActivity.class, null);
        tap(activity.findViewById(R.id.input));
        Dialog entry = ShadowDialog.getLatestDialog();
        ((TextView) entry.findViewById(R.id.heart_rate)).setText("80");
        // With only the heart rate filled in, confirm shows a toast, the dialog stays open and no
        // results are started.
        entry.findViewById(R.id.confirm).performClick();
        assertEquals(activity.getString(R.string.blood_oxygen_dialog_oxygen_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isShowing());
        assertNull(next());

        ((TextView) entry.findViewById(R.id.oxygen)).setText("92");
        entry.findViewById(R.id.confirm).performClick();
        Intent results = next();
        BloodOxygenBean reading = (BloodOxygenBean) results.getSerializableExtra("data");
        // A manual reading has perfusion index 0.0 and flag 1, where the Bluetooth reading above
        // had flag 0.
        assertEquals("92 80 0.0 1", reading.getOxygen() + " " + reading.getPulseRate() + " " + reading.getPerfusionIndex() + " " + reading.getFlag());
        BloodOxygenResultsActivity shown = open(BloodOxygenResultsActivity.class, results);
        // SpO2 92 marks slot 2 on the degree view and gives the "low" hint.
        assertEquals(2, markedSlot((ResultsDegreeView) shown.findViewById(R.id.degree)));
        assertEquals(activity.getString(R.string.blood_oxygen_low), text(shown, R.id.hint));
        tap(shown.findViewById(R.id.re));   // left before the result is spoken
        runFor(1000);
        // Leaving the results before the hint is spoken means the hint is never spoken.
        assertFalse(spoken().contains(activity.getString(R.string.blood_oxygen_low)));
    }

    // ------------------------------------------------------------------ blood pressure, family flavour (SPP)

    @Test
    public void familyMeterReadingOverSppOpensTheResults() throws Exception {
        final BloodPressureFamilyActivity activity = connectFamilyMeter();
        // Frame body 01 02 00 becomes AA 80 02 03 01 02 00 with checksum 02^03^01^02^00 = 02.
        sppMeter.send(familyFrame(0x01, 0x02, 0x00));
        sppMeter.send(familyCuffFrame(96));
        // The supplement text shows the cuff pressure that the frame carries.
        TestBackend.waitFor(() -> text(activity, R.id.supplement).equals(activity.getString(R.string.blood_pressure_hint, 96)));
        sppMeter.send(familyResultFrame(128, 82, 66));
        TestBackend.waitFor(activity::isFinishing);

        BloodPressureBean reading = (BloodPressureBean) next().getSerializableExtra("data");
        assertEquals("128/82 66 2", reading.getSystolicPressure() + "/" + reading.getDiastolicPressure() + " " + reading.getHeartRate() + " " + reading.getFlag());
        // The three family tests all end with this same command. It is written once the result, an
        // error status or an unusable reading ends the measurement.
        assertTrue(sppMeter.received().endsWith("CC80020301030003"));
    }

    @Test
    public void familyMeterErrorStatusShowsItsCodeAndEndsTheMeasurement() throws Exception {
        final BloodPressureFamilyActivity activity = connectFamilyMeter();
        sppMeter.send(familyFrame(0x01, 0x07, 0x03));
        final String error = activity.getString(R.string.blood_pressure_error_03);
        TestBackend.waitFor(() -> text(activity, R.id.hint).equals(error));
        // The button is deselected once the error ends the measurement.
        assertFalse(activity.findViewById(R.id.button).isSelected());
        assertTrue(sppMeter.received().endsWith("CC80020301030003"));
        assertNull(next());
    }

    @Test
    public void familyMeterFirstUnusableReadingIsNotKept() throws Exception {
        final BloodPressureFamilyActivity activity = connectFamilyMeter();
        // Systolic 85 is below diastolic 90, so the screen shows the retry hint. It stays open and
        // starts no results.
        sppMeter.send(familyResultFrame(85, 90, 70));
        final String retry = activity.getString(R.string.blood_pressure_error1);
        TestBackend.waitFor(() -> text(activity, R.id.hint).equals(retry));
        assertTrue(sppMeter.received().endsWith("CC80020301030003"));
        assertFalse(activity.isFinishing());
        assertNull(next());
    }

    /** Opens the family screen and lets it find, connect and start the paired SPP meter. */
    private BloodPressureFamilyActivity connectFamilyMeter() throws Exception {
        sppMeter = new SppDeviceStandIn("BP-SPP", "00:11:22:33:44:00", SPP);
        BloodPressureFamilyActivity activity = open(BloodPressureFamilyActivity.class, null);
        activity.findViewById(R.id.button).performClick();
        sppMeter.advertise();
        // Waits for 32 characters, the two eight-byte commands in the assert below written as hex,
        // which the app sends once connected.
        TestBackend.waitFor(() -> sppMeter.received().length() == 32);
        assertEquals("CC80020301010001CC80020301020002", sppMeter.received());
        return activity;
    }

    // ------------------------------------------------------------------ blood pressure, merchant flavour (BLE)

    @Test
    public void merchantMeterReadingOverBleOpensTheResultsEvenWithBluetoothOff() {
        // App.appType is static and outlives this test, so the family test below sets its own
        // flavour.
        App.appType = "merchant";
        BleDeviceStandIn meter = new BleDeviceStandIn("BP-BLE", "00:11:22:33:44:01")
                .characteristic(PRESSURE_SERVICE, PRESSURE_NOTIFY, PROPERTY_NOTIFY)
                .characteristic(PRESSURE_SERVICE, PRESSURE_WRITE, PROPERTY_WRITE);
        BloodPressureMerchantActivity activity = open(BloodPressureMerchantActivity.class, null);
        // Bluetooth is turned off after the screen opens. The assert after the click shows that
        // starting a measurement turns it on again.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        activity.findViewById(R.id.button).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        meter.advertise();
        runFor(1000);
        // One command is written after connecting. A second, all-zero command follows only once
        // the result arrives, as the later assert shows.
        assertEquals(Arrays.asList("A0A0A0A0A0A0A0"), meter.writes(PRESSURE_WRITE));
        // Type 0x05 carries the cuff pressure in its last byte, here 120, which the supplement
        // text shows.
        meter.notify(PRESSURE_NOTIFY, merchantFrame(0x05, 0, 0, 0, 120));
        assertEquals(activity.getString(R.string.blood_pressure_hint, 120), text(activity, R.id.supplement));
        // Type 0x08 carries 145, 92 and 75 at data offsets 3, 5 and 7, and gives the result with
        // flag 4.
        meter.notify(PRESSURE_NOTIFY, merchantFrame(0x08, 0, 0, 145, 0, 92, 0, 75));
        // A short run lets the screen handle the result and start the results activity.
        runFor(100);

        BloodPressureBean reading = (BloodPressureBean) next().getSerializableExtra("data");
        assertEquals("145/92 75 4", reading.getSystolicPressure() + "/" + reading.getDiastolicPressure() + " " + reading.getHeartRate() + " " + reading.getFlag());
        assertEquals(Arrays.asList("A0A0A0A0A0A0A0", "00000000000000000000"), meter.writes(PRESSURE_WRITE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pressureEnteredByHandThatCannotBeGradedIsStillSavedAndShown() throws Exception {
        App.appType = "family";
        // Saving uploads the reading, so this test needs its own server and a signed-in account.
        BackendServer backend = TestBackend.start();
        try {
            TestBackend.signIn(backend, "+86-13700000001", "小红");
            BloodPressureFamilyActivity activity = open(BloodPressureFamilyActivity.class, null);
            tap(activity.findViewById(R.id.input));
            Dialog entry = ShadowDialog.getLatestDialog();
            ((TextView) entry.findViewById(R.id.sbp)).setText("80");
            ((TextView) entry.findViewById(R.id.dbp)).setText("95");
            ((TextView) entry.findViewById(R.id.heart_rate)).setText("70");
            entry.findViewById(R.id.confirm).performClick();

            BloodPressureResultsActivity results = open(BloodPressureResultsActivity.class, next());
            String retry = activity.getString(R.string.blood_pressure_error1);
            assertEquals("80 95 70", text(results, R.id.sbp) + " " + text(results, R.id.dbp) + " " + text(results, R.id.heartRate));
            // Systolic 80 below diastolic 95 cannot be graded, so slot 0 is marked and the retry
            // hint is shown and spoken, yet saving still works.
            assertEquals(0, markedSlot((ResultsDegreeView) results.findViewById(R.id.degree)));
            assertEquals(retry, text(results, R.id.hint));
            runFor(500);
            assertTrue(spoken().contains(retry));
            tap(results.findViewById(R.id.save));
            assertEquals(80, (int) BloodPressureHelper.getFirstBloodPressure().getSystolicPressure());
            // The saved reading is stored at once; the wait covers the upload that runs in the
            // background.
            TestBackend.waitFor(() -> BloodPressureHelper.getFirstBloodPressure().getUpload());

            // The results screen then starts the family screen again, and that screen shows the
            // entered values with the same hint.
            BloodPressureFamilyActivity again = open(BloodPressureFamilyActivity.class, next());
            assertEquals("80 95", text(again, R.id.sbp) + " " + text(again, R.id.dbp));
            assertEquals(retry, text(again, R.id.hint));
        } finally {
            backend.stop();
        }
    }

    // ------------------------------------------------------------------ blood sugar (BLE)

    @Test
    public void sugarMeterSendsItsRecordOnRequestAndTheMealTimeIsAsked() {
        BleDeviceStandIn meter = new BleDeviceStandIn("Glucose", "00:11:22:33:44:02")
                .characteristic(GLUCOSE_SERVICE, GLUCOSE_MEASUREMENT, PROPERTY_NOTIFY)
                .characteristic(GLUCOSE_SERVICE, GLUCOSE_VENDOR, PROPERTY_NOTIFY | PROPERTY_WRITE)
                .peer((device, characteristic, value) -> {
                    // Answers only a write to the vendor characteristic with 0x02 in byte 0 and
                    // 0xAA in byte 2, the request the app writes below. The answer is a standard
                    // measurement of 5.6.
                    if (GLUCOSE_VENDOR.equals(characteristic) && value[0] == 0x02 && value[2] == (byte) 0xAA) {
                        device.notify(GLUCOSE_MEASUREMENT, glucoseMeasurement(5.6));
                    }
                });
        BloodSugarActivity activity = open(BloodSugarActivity.class, null);

        activity.findViewById(R.id.button).performClick();
        meter.advertise();
        runFor(1500);
        // The app writes exactly one request, and the reply to it is the reading.
        assertEquals(Arrays.asList("0208AA5505AF000100B0"), meter.writes(GLUCOSE_VENDOR));

        // A reading alone opens the meal-time dialog. Choosing ba gives remark 1, glu false and
        // flag 1, and the app has disconnected from the meter by then.
        ShadowDialog.getLatestDialog().findViewById(R.id.ba).performClick();
        BloodSugarBean reading = (BloodSugarBean) next().getSerializableExtra("data");
        assertEquals("5.6 1 false 1", reading.getBloodSugar() + " " + reading.getRemark() + " " + reading.getGlu() + " " + reading.getFlag());
        assertEquals("5.6", text(activity, R.id.sugar));
        assertFalse(meter.isConnected());
    }

    @Test
    public void sugarMeterVendorFrameGivesMgPerDlOver18() {
        BleDeviceStandIn meter = new BleDeviceStandIn("Glucose", "00:11:22:33:44:02")
                .characteristic(GLUCOSE_SERVICE, GLUCOSE_MEASUREMENT, PROPERTY_NOTIFY)
                .characteristic(GLUCOSE_SERVICE, GLUCOSE_VENDOR, PROPERTY_NOTIFY | PROPERTY_WRITE)
                .peer((device, characteristic, value) -> {
                    // Replies on the vendor characteristic itself. Its last two bytes hold 180,
                    // which the screen shows as 10 (180 divided by 18).
                    if (value[2] == (byte) 0xAA) device.notify(GLUCOSE_VENDOR, new byte[]{0x02, 0x09, 0x5F, 0, (byte) 180});
                });
        BloodSugarActivity activity = open(BloodSugarActivity.class, null);

        activity.findViewById(R.id.button).performClick();
        meter.advertise();
        runFor(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.ba).performClick();
        assertEquals("10", text(activity, R.id.sugar));
    }

    @Test
    public void sugarEnteredByHandTakesAMealTime() {
        BloodSugarActivity activity = open(BloodSugarActivity.class, null);
        tap(activity.findViewById(R.id.input));
        Dialog entry = ShadowDialog.getLatestDialog();
        ((TextView) entry.findViewById(R.id.sugar)).setText(".5");
        entry.findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lb).performClick();

        BloodSugarBean reading = (BloodSugarBean) next().getSerializableExtra("data");
        assertEquals("0.5 2 true 0", reading.getBloodSugar() + " " + reading.getRemark() + " " + reading.getGlu() + " " + reading.getFlag());
    }

    // ------------------------------------------------------------------ the frames the meters send

    /** Oximeter notification: 0x81, pulse, SpO2, perfusion index in tenths. */
    private static byte[] oximeterFrame(int pulse, int oxygen, double perfusionIndex) {
        // PI is rounded to tenths: 3.5 becomes 35. Values above 127 wrap when cast to a byte.
        return new byte[]{(byte) 0x81, (byte) pulse, (byte) oxygen, (byte) Math.round(perfusionIndex * 10)};
    }

    /** Family meter (SPP) frame: AA 80 02, body length, body, XOR of the bytes from 02 on. */
    private static byte[] familyFrame(int... body) {
        // Five bytes are added to the body: three header bytes, the length and the checksum.
        byte[] frame = new byte[body.length + 5];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0x80;
        frame[2] = 0x02;
        frame[3] = (byte) body.length;
        for (int i = 0; i < body.length; i++) frame[4 + i] = (byte) body[i];
        // The checksum byte starts at zero, so XOR-ing it with every byte from index 2 up to the
        // one before it leaves the XOR of those bytes.
        for (int i = 2; i < frame.length - 1; i++) frame[frame.length - 1] ^= frame[i];
        return frame;
    }

    /** Cuff pressure while measuring: high byte at 7, low byte at 10. */
    private static byte[] familyCuffFrame(int pressure) {
        // Body index 3 lands at frame byte 7 and body index 6 at frame byte 10. For 96 these are 0
        // and 96.
        return familyFrame(0x01, 0x08, 0x00, pressure >> 8, 0x00, 0x00, pressure & 0xFF, 0x00);
    }

    /** The result: date and time from byte 7, then systolic, diastolic, pulse, each low byte first. */
    private static byte[] familyResultFrame(int systolic, int diastolic, int pulse) {
        Calendar now = Calendar.getInstance();
        // The year is sent as its offset from 2000 and the month from one, and each pressure is
        // split into a low byte and then a high byte. The whole body is 15 bytes.
        return familyFrame(0x01, 0x0F, 0x00, now.get(Calendar.YEAR) - 2000, now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND),
                systolic & 0xFF, systolic >> 8, diastolic & 0xFF, diastolic >> 8, pulse & 0xFF, pulse >> 8);
    }

    /** Merchant meter notification: FF FE, type, data. */
    private static byte[] merchantFrame(int type, int... data) {
        // Unlike the family frame, this one has no length byte or checksum.
        byte[] frame = new byte[3 + data.length];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFE;
        frame[2] = (byte) type;
        for (int i = 0; i < data.length; i++) frame[3 + i] = (byte) data[i];
        return frame;
    }

    /**
     * Glucose Measurement (0x2A18): flags, sequence, base time, time offset, concentration as an
     * SFLOAT (mantissa in tenths, exponent -1), type and sample location.
     */
    private static byte[] glucoseMeasurement(double mmolPerLitre) {
        Calendar now = Calendar.getInstance();
        // 0xF in the top four bits is exponent -1, so 5.6 becomes mantissa 56 and the value
        // 0xF038, sent low byte first.
        int sfloat = (0xF << 12) | (int) Math.round(mmolPerLitre * 10);
        int year = now.get(Calendar.YEAR);
        // Flags 0x03, sequence 1 and the year as two bytes, low byte first, then month, day, hour,
        // minute, second, a zero time offset, the concentration, and 0x11 for type and sample
        // location.
        return new byte[]{0x03, 0x01, 0x00, (byte) year, (byte) (year >> 8), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE),
                (byte) now.get(Calendar.SECOND), 0x00, 0x00, (byte) sfloat, (byte) (sfloat >> 8), 0x11};
    }
}
