/*
 * Drives the library's Bluetooth API the way an app would and checks, event by event, what reaches
 * the caller. Each test builds devices from BleDeviceStandIn or SppDeviceStandIn and registers
 * them through ble() or spp() so tearDown can drop their links. It then starts a scan or a
 * controller and moves the Robolectric main looper on with runFor, runUntil or
 * TestBackend.waitFor. The Activity and callback classes near the end record each annotated or
 * overridden callback as a short string in an events list, and the assertions compare those lists
 * in order. Helpers build the 20-byte command frames and the debug-log rows being compared.
 */
package com.norralix.library.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briverix.doctor.TestBackend;
import com.norralix.library.R;
import com.norralix.library.Yuki;
import com.norralix.library.bluetooth.annotation.InCharacteristicChanged;
import com.norralix.library.bluetooth.annotation.InCharacteristicRead;
import com.norralix.library.bluetooth.annotation.InCharacteristicWrite;
import com.norralix.library.bluetooth.annotation.InConnectSuccess;
import com.norralix.library.bluetooth.annotation.InConnection;
import com.norralix.library.bluetooth.annotation.InCreateServiceSuccess;
import com.norralix.library.bluetooth.annotation.InDescriptorWriteError;
import com.norralix.library.bluetooth.annotation.InDescriptorWriteTimeout;
import com.norralix.library.bluetooth.annotation.InDisconnect;
import com.norralix.library.bluetooth.annotation.InScan;
import com.norralix.library.bluetooth.annotation.InScanBound;
import com.norralix.library.bluetooth.annotation.InScanStart;
import com.norralix.library.bluetooth.annotation.InScanStop;
import com.norralix.library.bluetooth.annotation.InTaskError;
import com.norralix.library.bluetooth.annotation.InTaskFinish;
import com.norralix.library.bluetooth.annotation.InTaskSuccess;
import com.norralix.library.bluetooth.annotation.InTaskVerifyError;
import com.norralix.library.bluetooth.callback.LiteBluetoothGattCallback;
import com.norralix.library.bluetooth.connect.LiteBluetoothDeviceController;
import com.norralix.library.bluetooth.connect.SppBluetoothDeviceController;
import com.norralix.library.bluetooth.task.BlackBoxParam;
import com.norralix.library.bluetooth.task.BluetoothParam;
import com.norralix.library.bluetooth.task.BluetoothTask;
import com.norralix.library.bluetooth.ui.BluetoothDebugActivity;
import com.norralix.library.datebace.DbUtil;
import com.norralix.library.datebace.model.BleDebug;
import com.norralix.library.util.Handler_Digital;
import com.norralix.library.util.Handler_Time;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's Bluetooth, used as a caller would: annotated scan and connection
 * events, the task queue, SPP scan, pairing and server mode, and the debug log. Plain BLE with
 * callbacks and SPP to a paired meter are the meter screens' (MeterScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SppDeviceStandIn.ShadowRfcommDevice.class, SppDeviceStandIn.ShadowRfcommServer.class,
        SppDeviceStandIn.ShadowRfcommSocket.class})
public class BluetoothJobsTest {

    // Service and characteristic UUIDs in the Bluetooth base form. The app subscribes to NOTIFY
    // through its 0x2902 descriptor, and WRITE carries the commands. BleScreen.changed reports
    // NOTIFY by characters 4 to 8 of its lower-case string, "fff1".
    static final String SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    static final String NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
    static final String WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    // The well-known Serial Port Profile UUID, set on every SPP controller and given to every
    // SppDeviceStandIn.
    private static final String SPP = "00001101-0000-1000-8000-00805f9b34fb";

    // Every device a test builds through ble() or spp(). tearDown can then power it off or hang it
    // up even when an assertion fails midway.
    private final List<BleDeviceStandIn> bleDevices = new ArrayList<>();
    private final List<SppDeviceStandIn> sppDevices = new ArrayList<>();

    @Before
    public void setUp() {
        // Robolectric gives each test a new application, so the library's process-wide instance is
        // initialised again on it before any controller is added.
        BleDeviceStandIn.enableBluetooth(app());
        // Coarse location is granted up front, before any test starts a scan.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        // The scan is stopped first and each link dropped after, so the looper idle below delivers
        // the resulting events before the next test.
        Yuki.Ext.getBluetooth().stopScan();
        // powerOff only drops a link that is up, so devices that never connected pass through here
        // harmlessly.
        for (BleDeviceStandIn device : bleDevices) device.powerOff();
        for (SppDeviceStandIn device : sppDevices) device.hangUp();
        // Delivers the callbacks posted by the disconnects above before the test ends.
        ShadowLooper.idleMainLooper();
    }

    // ------------------------------------------------------------------ 35: BLE through annotated methods

    @Test
    public void bleScanConnectWriteAndNotifyReachTheAnnotatedMethods() {
        // Scale offers no services, and no "found Scale" is expected. It advertises only to show
        // that the InScan name filter leaves it out.
        BleDeviceStandIn scale = ble(new BleDeviceStandIn("Scale", "00:11:22:33:55:01"));
        // The peer turns each write into a notification whose first byte echoes the written one:
        // writing 0x11 notifies 11 24 on fff1, recorded as "fff1 1124". The peer runs from the
        // posted write acknowledgement after the app has heard of the write, so "wrote 11" comes
        // first.
        BleDeviceStandIn thermometer = ble(new BleDeviceStandIn("Thermo-1", "00:11:22:33:55:02")
                .characteristic(SERVICE, NOTIFY, PROPERTY_NOTIFY)
                .characteristic(SERVICE, WRITE, PROPERTY_WRITE)
                .peer((device, characteristic, value) -> device.notify(NOTIFY, new byte[]{value[0], 0x24})));
        BleScreen screen = Robolectric.buildActivity(BleScreen.class).setup().get();

        // The scan starts before either device advertises, because advertise() only answers scans
        // already registered on the adapter.
        Yuki.Ext.getBluetooth().startLeScan(screen);
        scale.advertise();
        thermometer.advertise();
        // One second of looper time carries the whole chain: found() stops the scan and connects,
        // the posted connection comes up, ready() writes 0x11, and the peer's notification follows
        // the write acknowledgement.
        runFor(1000);
        // "stop" follows "found" because found() calls stopScan itself before connecting.
        assertEquals(Arrays.asList("scan", "found Thermo-1", "stop", "ready", "wrote 11", "fff1 1124"), screen.events);

        // No looper is run after powerOff, so the drop must reach the InDisconnect method during
        // the call itself.
        thermometer.powerOff();
        assertEquals("lost", screen.events.get(screen.events.size() - 1));
    }

    @Test
    public void bleConnectWaitsForBluetoothToComeOn() {
        // Thermo-2 has the notify and write characteristics but no peer, so anything written to it
        // is only recorded.
        BleDeviceStandIn thermometer = ble(new BleDeviceStandIn("Thermo-2", "00:11:22:33:55:03")
                .characteristic(SERVICE, NOTIFY, PROPERTY_NOTIFY)
                .characteristic(SERVICE, WRITE, PROPERTY_WRITE));
        BleScreen screen = Robolectric.buildActivity(BleScreen.class).setup().get();
        // The controller comes from the helper, not from a scan, so BleScreen.controller stays
        // null and ready() writes nothing. That is why the only expected event is "ready".
        LiteBluetoothDeviceController controller = thermometer("bt-off", thermometer.device());
        // Bluetooth is switched off after the controller is added and before connect, so connect
        // meets a disabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        // The library turns Bluetooth on and connects once the system says it is on.
        controller.connect(screen);
        runFor(1000);
        assertFalse(thermometer.isConnected());
        // Only the system's state broadcast is sent; the test expects the library to finish
        // connecting once it hears STATE_ON.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        runFor(1000);
        assertTrue(thermometer.isConnected());
        assertEquals(Arrays.asList("ready"), screen.events);
    }

    @Test
    public void connectingAgainWhileConnectingOrConnectedKeepsTheOneLinkAndCountsItOnce() {
        BleDeviceStandIn thermometer = ble(new BleDeviceStandIn("Thermo-3", "00:11:22:33:55:04")
                .characteristic(SERVICE, NOTIFY, PROPERTY_NOTIFY)
                .characteristic(SERVICE, WRITE, PROPERTY_WRITE));
        LiteBluetoothDeviceController controller = thermometer("again", thermometer.device());
        Heard heard = new Heard();
        // getCount is static and shared by every controller, so the test compares against its
        // value before connecting rather than against a fixed number.
        int count = LiteBluetoothDeviceController.getCount();

        controller.connect(heard);
        BluetoothGatt gatt = controller.getBluetoothGatt();
        // This second call comes before the looper has run, while the first attempt is still
        // pending. It is expected to be refused at once with the first reason in the expected
        // list, without opening a second GATT.
        controller.connect(heard);
        runFor(1000);
        // Once the link is up, this third call is refused with the last reason in the list. In
        // between, setup produced "descriptor 0100", the two-byte enable value 01 00, before
        // "ready".
        controller.connect(heard);
        runFor(1000);
        assertEquals(Arrays.asList("连接失败:蓝牙连接中", "descriptor 0100", "ready", "连接失败:蓝牙已连接"), heard.events);
        // Getting the same BluetoothGatt object back shows that neither repeat call opened a new
        // link.
        assertSame(gatt, controller.getBluetoothGatt());
        // Three calls but one link, so the count rose by exactly one.
        assertEquals(count + 1, LiteBluetoothDeviceController.getCount());
        thermometer.powerOff();
        // Dropping the link brings the count back to its starting value.
        assertEquals(count, LiteBluetoothDeviceController.getCount());
    }

    @Test
    public void aOneByteDescriptorWriteIsReportedLikeAnyOther() {
        BleDeviceStandIn thermometer = ble(new BleDeviceStandIn("Thermo-4", "00:11:22:33:55:05")
                .characteristic(SERVICE, NOTIFY, PROPERTY_NOTIFY)
                .characteristic(SERVICE, WRITE, PROPERTY_WRITE));
        LiteBluetoothDeviceController controller = thermometer("short", thermometer.device());
        Heard heard = new Heard();
        controller.connect(heard);
        runFor(1000);

        // The first descriptor of NOTIFY is its 0x2902 descriptor, the only one characteristic()
        // adds. Writing one byte instead of the usual two checks that the value is passed on
        // whole.
        controller.writeDescriptor(controller.getBluetoothGattCharacteristic(NOTIFY).getDescriptors().get(0), new byte[]{0x01});
        // The device acknowledges a descriptor write on a later main-looper turn, so a short run
        // is enough to deliver it.
        runFor(100);
        // The earlier "descriptor 0100" is the library's own enable write during setup; the single
        // byte then comes back as "01".
        assertEquals(Arrays.asList("descriptor 0100", "ready", "descriptor 01"), heard.events);
    }

    @Test
    public void aDeviceThatNeverAnswersTimesOutAndEachPendingLinkIsClosed() {
        // A device taken straight from the adapter, with no BleDeviceStandIn behind it. Nothing
        // accepts a GATT connection to it, so no link ever comes up.
        BluetoothDevice silent = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:55:06");
        // Two controllers for the same silent device, each opening its own connection attempt.
        LiteBluetoothDeviceController waiting = thermometer("silent-1", silent);
        LiteBluetoothDeviceController leaving = thermometer("silent-2", silent);
        Heard heard = new Heard();
        waiting.connect(heard);
        leaving.connect(new Heard());
        BluetoothGatt left = leaving.getBluetoothGatt();

        // The caller leaves one attempt; the other still runs to its own timeout.
        leaving.exit();
        // exit() closes the GATT of its own attempt at once, with no looper run needed.
        assertTrue(shadowOf(left).isClosed());
        // 31 seconds of looper time carries the remaining attempt past its timeout.
        runFor(31000);
        // Only the waiting controller's callback is checked; the attempt that was left got a
        // throwaway Heard.
        assertEquals(Arrays.asList("连接失败:连接超时"), heard.events);
        assertTrue(shadowOf(waiting.getBluetoothGatt()).isClosed());
    }

    @Test
    public void setupThatCannotFinishIsReportedAndTheLinkDropped() {
        // NOTIFY is only readable here, so characteristic() gives it no 0x2902 descriptor and
        // notifications cannot be enabled on it.
        BleDeviceStandIn cannotNotify = ble(new BleDeviceStandIn("Thermo-5", "00:11:22:33:55:07")
                .characteristic(SERVICE, NOTIFY, PROPERTY_READ)
                .characteristic(SERVICE, WRITE, PROPERTY_WRITE));
        // This device lacks the WRITE characteristic that the controller's setUuid names.
        BleDeviceStandIn cannotBeWritten = ble(new BleDeviceStandIn("Thermo-6", "00:11:22:33:55:08")
                .characteristic(SERVICE, NOTIFY, PROPERTY_NOTIFY));
        Heard notifyHeard = new Heard();
        Heard writeHeard = new Heard();
        thermometer("cannot-notify", cannotNotify.device()).connect(notifyHeard);
        thermometer("cannot-be-written", cannotBeWritten.device()).connect(writeHeard);

        // Sixteen seconds of looper time lets both setups reach their failure.
        runFor(16000);
        // For each device the lost link is heard before the setup error, in that order.
        assertEquals(Arrays.asList("lost", "notification error"), notifyHeard.events);
        assertEquals(Arrays.asList("lost", "BluetoothGattService获取失败"), writeHeard.events);
        // Both links end down after their failed setup.
        assertFalse(cannotNotify.isConnected() || cannotBeWritten.isConnected());
    }

    /** A controller for a thermometer as a caller sets it up, still disconnected. */
    private static LiteBluetoothDeviceController thermometer(String name, BluetoothDevice device) {
        // The controller is added under its own name and pointed at the service, write and notify
        // UUIDs; connect() has not been called yet.
        LiteBluetoothDeviceController controller = Yuki.Ext.getBluetooth().addLeDeviceController(name, device);
        controller.setUuid(SERVICE, WRITE);
        controller.setNotificationUuid(NOTIFY);
        return controller;
    }

    /** A plain connection callback that notes what the caller hears. */
    private static class Heard extends LiteBluetoothGattCallback {
        /**
         * Each callback appends either a fixed word or the reason string as given, so the
         * assertions can compare exact orders.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onConnectError(String reason) {
            events.add(reason);
        }

        @Override
        public void connection(BluetoothGatt gatt) {
            events.add("ready");
        }

        @Override
        public void onDisconnect() {
            events.add("lost");
        }

        @Override
        public void onServicesDiscoveredError(String reason) {
            events.add(reason);
        }

        @Override
        public void onCharacteristicNotificationError() {
            events.add("notification error");
        }

        @Override
        public void onDescriptorWrite(byte[] value) {
            // The written descriptor value as upper-case hex, so 01 00 becomes "0100".
            events.add("descriptor " + Handler_Digital.bytesToHexString(value));
        }
    }

    @Test
    public void aDescriptorWriteTheDeviceNeverAcknowledgesReachesTheTimeoutAndErrorMethods() {
        BleDeviceStandIn thermometer = ble(new BleDeviceStandIn("Thermo-3", "00:11:22:33:55:04")
                .characteristic(SERVICE, NOTIFY, PROPERTY_NOTIFY)
                .characteristic(SERVICE, WRITE, PROPERTY_WRITE));
        BleScreen screen = Robolectric.buildActivity(BleScreen.class).setup().get();
        LiteBluetoothDeviceController controller = thermometer("descriptor", thermometer.device());
        // BleScreen.controller stays null here, so ready() writes no characteristic.
        controller.connect(screen);
        runFor(1000);

        // a descriptor the device does not have: no write of it is ever acknowledged
        controller.writeDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002901-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE), new byte[]{0x01});
        // Six seconds of looper time let the unacknowledged write reach both its timeout report
        // and its error report, each carrying the written byte 01.
        runFor(6000);
        // containsAll ignores order and any other events. The events list itself is the failure
        // message, so a mismatch shows what did arrive.
        assertTrue(screen.events.toString(), screen.events.containsAll(Arrays.asList("descriptor timeout 01", "descriptor error 数据发送失败 01")));
    }

    @Test
    public void sppScanStartsOnlyOnceBluetoothIsOn() {
        // Built with three arguments, this device is reported as paired rather than found, as the
        // expected "bound BP-Off" shows.
        spp(new SppDeviceStandIn("BP-Off", "00:11:22:33:66:07", SPP));
        SppScreen screen = Robolectric.buildActivity(SppScreen.class).setup().get();
        // Bluetooth is off before the scan is asked for.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        Yuki.Ext.getBluetooth().startSppScan(screen);
        runFor(1000);
        // Nothing at all may be reported while the adapter is off, not even the start of the scan.
        assertEquals(new ArrayList<String>(), screen.events);
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        runFor(3000);
        // After STATE_ON the paired device is reported before the scan start.
        assertEquals(Arrays.asList("bound BP-Off", "scan"), screen.events);
    }

    // ------------------------------------------------------------------ 36: the task queue

    @Test
    public void taskQueueConnectsVerifiesAndResendsUntilEachTaskIsAnswered() throws Exception {
        BleDeviceStandIn meter = ble(blackBox("00:11:22:33:55:11"));
        TaskScreen screen = Robolectric.buildActivity(TaskScreen.class).setup().get();
        LiteBluetoothDeviceController controller = taskController("queue-1", meter, screen);

        // The verify task writes frame 01 5A. The device answers status 0 at byte 1, so verify()
        // passes and "ok 密码" is heard.
        controller.addVerifyTask(password(0x5A));
        // The meter answers a read only when it is asked the second time.
        controller.addTask(new BluetoothTask(new BlackBoxParam("读取", (byte) 0x02), 2, 500), screen);
        // Two seconds of looper time covers the password exchange, the unanswered first read, its
        // resend and the answer.
        runFor(2000);

        // "finish" comes only after both tasks have succeeded.
        assertEquals(Arrays.asList("ready", "ok 密码", "ok 读取", "finish"), screen.events);
        // The write log shows the resend as frame 02 twice. Each frame is 20 bytes with an
        // all-zero tail.
        assertEquals(Arrays.asList(frame(0x01, 0x5A), frame(0x02), frame(0x02)), meter.writes(WRITE));

        // over SPP, the answer read from the link finishes the task
        SppDeviceStandIn sppMeter = spp(new SppDeviceStandIn("BP-Queue", "00:11:22:33:66:05", SPP));
        TaskScreen sppScreen = Robolectric.buildActivity(TaskScreen.class).setup().get();
        SppBluetoothDeviceController sppController = Yuki.Ext.getBluetooth().addSppDeviceController("spp-queue", sppMeter.device());
        sppController.setUuid(SPP);
        sppController.setTaskCallback(sppScreen);
        // The task is handed to doSchedule, and its outcome reaches sppScreen through the task
        // callback set above.
        sppController.doSchedule(new BluetoothTask(new BlackBoxParam("读取", (byte) 0x02), 2, 5000));
        // runUntil keeps moving the looper and the wall clock on together until the meter has
        // received the read frame.
        runUntil(() -> sppMeter.received().equals(frame(0x02)));
        byte[] answer = new byte[20];
        // The answer mirrors the command the way the blackBox device does: code 02 in bytes 0 and
        // 19, and zero elsewhere.
        answer[0] = answer[19] = 0x02;
        sppMeter.send(answer);
        runUntil(() -> sppScreen.events.contains("finish"));
        assertEquals(Arrays.asList("ok 读取", "finish"), sppScreen.events);
        // received() still equals a single read frame after the answer has finished the task.
        assertEquals(frame(0x02), sppMeter.received());
    }

    @Test
    public void refusedVerificationOrAnUnansweredTaskEndsTheQueue() {
        BleDeviceStandIn meter = ble(blackBox("00:11:22:33:55:12"));
        TaskScreen screen = Robolectric.buildActivity(TaskScreen.class).setup().get();
        LiteBluetoothDeviceController controller = taskController("queue-2", meter, screen);

        // Password 00 makes the device answer status 1 at byte 1, so verify() fails.
        controller.addVerifyTask(password(0x00));
        controller.addTask(new BluetoothTask(new BlackBoxParam("读取", (byte) 0x02), 2, 500), screen);
        runFor(2000);
        // A refused verification stops the queue. The read task after it is never written, because
        // the write log holds only the password frame.
        assertEquals(Arrays.asList("ready", "refused 密码"), screen.events);
        assertEquals(Arrays.asList(frame(0x01, 0x00)), meter.writes(WRITE));

        // With the refused verify task removed, the next tasks run on the same open link, and
        // "ready" is not heard again.
        controller.removeVerifyTasks();
        // Task 03 is never answered. It is written twice and then reported as an error, and the
        // read task queued after it is never sent.
        controller.addTask(new BluetoothTask(new BlackBoxParam("静默", (byte) 0x03), 2, 500));
        controller.addTask(new BluetoothTask(new BlackBoxParam("读取", (byte) 0x02), 2, 500), screen);
        runFor(2000);
        assertEquals(Arrays.asList("ready", "refused 密码", "error 静默"), screen.events);
        assertEquals(Arrays.asList(frame(0x01, 0x00), frame(0x03), frame(0x03)), meter.writes(WRITE));
    }

    @Test
    public void aTaskClearedWhileInFlightIsNotResentWhenItsTimeoutComes() {
        BleDeviceStandIn meter = ble(blackBox("00:11:22:33:55:13"));
        TaskScreen screen = Robolectric.buildActivity(TaskScreen.class).setup().get();
        LiteBluetoothDeviceController controller = taskController("queue-3", meter, screen);

        // A task whose first write goes out at once and is never answered.
        controller.addTask(new BluetoothTask(new BlackBoxParam("静默", (byte) 0x03), 2, 2000), screen);
        runFor(1000);
        // Cleared one second in, while the task is still waiting for its answer.
        controller.removeAllTasks();
        // Three more seconds pass with no second 03 frame and no error event.
        runFor(3000);
        assertEquals(Arrays.asList("ready"), screen.events);
        assertEquals(Arrays.asList(frame(0x03)), meter.writes(WRITE));
    }

    // ------------------------------------------------------------------ 37: SPP scan, pairing, connection and server

    @Test
    public void sppScanReportsPairedAndFoundDevicesAndConnectsAfterPairing() throws Exception {
        // Built as already paired, BP-Home is reported through InScanBound, ahead of the scan
        // start.
        spp(new SppDeviceStandIn("BP-Home", "00:11:22:33:66:01", SPP));
        // The extra false builds unpaired devices, which are reported only once found(). The
        // headset's name lacks "BP", so the filter drops it.
        SppDeviceStandIn headset = spp(new SppDeviceStandIn("Headset", "00:11:22:33:66:02", SPP, false));
        SppDeviceStandIn meter = spp(new SppDeviceStandIn("BP-New", "00:11:22:33:66:03", SPP, false));
        final SppScreen screen = Robolectric.buildActivity(SppScreen.class).setup().get();

        Yuki.Ext.getBluetooth().startSppScan(screen);
        headset.found();
        meter.found();
        // found() stops the scan and connects. The meter ends paired, as the bond state asserted
        // at the end shows.
        TestBackend.waitFor(() -> screen.events.contains("connected"));
        // The meter receives the 01 02 that connected() writes, read back as hex "0102".
        TestBackend.waitFor(() -> meter.received().equals("0102"));
        meter.send(new byte[]{0x0A, 0x0B});
        TestBackend.waitFor(() -> screen.events.contains("read 0A0B"));

        assertEquals(Arrays.asList("bound BP-Home", "scan", "found BP-New", "stop", "connected", "wrote 0102", "read 0A0B"), screen.events);
        // The unpaired meter ends bonded, so pairing happened on the way to the connection.
        assertEquals(BluetoothDevice.BOND_BONDED, meter.device().getBondState());
    }

    @Test
    public void sppServerTakesTheLinkThePeerOpens() throws Exception {
        SppDeviceStandIn meter = spp(new SppDeviceStandIn("BP-Dialer", "00:11:22:33:66:04", SPP));
        final SppScreen screen = Robolectric.buildActivity(SppScreen.class).setup().get();
        // A controller for the dialing meter, set up as a server rather than reached by a scan.
        // screen.controller is set so that connected() can write through it.
        SppBluetoothDeviceController server = Yuki.Ext.getBluetooth().addSppDeviceController("spp-server", meter.device());
        server.setUuid(SPP);
        server.setCallback(screen);
        screen.controller = server;

        // The listening service is opened, and the test waits for "listening" before the peer
        // dials.
        server.createService();
        TestBackend.waitFor(() -> screen.events.contains("listening"));
        // connect() is called while the service listens, and the meter's dial() then opens the
        // link the server takes.
        server.connect(screen);
        meter.dial();
        TestBackend.waitFor(() -> meter.received().equals("0102"));
        meter.send(new byte[]{0x0C});
        TestBackend.waitFor(() -> screen.events.contains("read 0C"));

        assertEquals(Arrays.asList("listening", "connected", "wrote 0102", "read 0C"), screen.events);
        // The peer hanging up reaches InDisconnect as "lost".
        meter.hangUp();
        TestBackend.waitFor(() -> screen.events.contains("lost"));
    }

    @Test
    public void aCallersDisconnectEndsTheLinkOnce() throws Exception {
        SppDeviceStandIn meter = spp(new SppDeviceStandIn("BP-Leave", "00:11:22:33:66:06", SPP));
        SppScreen screen = Robolectric.buildActivity(SppScreen.class).setup().get();
        // No setCallback here: the screen is passed only to connect(), and its events still
        // arrive.
        SppBluetoothDeviceController controller = Yuki.Ext.getBluetooth().addSppDeviceController("spp-leave", meter.device());
        controller.setUuid(SPP);
        screen.controller = controller;
        controller.connect(screen);
        TestBackend.waitFor(() -> meter.received().equals("0102"));

        controller.disconnect();
        // A real pause lets the link close, then the looper delivers what was posted. Exactly one
        // "lost" must follow.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("connected", "wrote 0102", "lost"), screen.events);
    }

    // ------------------------------------------------------------------ 38: the debug log

    @Test
    public void debugLogKeepsEachEventWithItsDeviceAndListsTheChosenDay() {
        // Yesterday at midnight, so the stored row's time reads the day plus " 00:00:00" and falls
        // outside today's list.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        // Debug logging is switched on before the connection so that its success is written to the
        // log.
        Yuki.Ext.getBluetooth().enableDebug();
        // A row saved directly with yesterday's time, address and name. It stays hidden today and
        // appears once yesterday is chosen.
        DbUtil.getBleDebugService().save(new BleDebug(null, yesterday.getTimeInMillis(), "昨天的连接", "00:11:22:33:77:09", "Old"));
        // A device with no services is enough, because only the connection is logged here.
        BleDeviceStandIn thermometer = ble(new BleDeviceStandIn("Thermo-Log", "00:11:22:33:77:01"));
        // A plain LiteBluetoothGattCallback that overrides nothing, since only the log is checked.
        Yuki.Ext.getBluetooth().addLeDeviceController("log", thermometer.device()).connect(new LiteBluetoothGattCallback());
        runFor(1000);

        BluetoothDebugActivity log = Robolectric.buildActivity(BluetoothDebugActivity.class).setup().get();
        String rows = rows(log).toString();
        // Today's row gives message, address and name, then a time that starts with today's date.
        assertTrue(rows, rows.contains("连接成功 00:11:22:33:77:01 Thermo-Log " + Handler_Time.getInstance().getYYYYMMDD()));
        assertFalse(rows, rows.contains("昨天的连接"));

        // Clicking the date field opens a DatePickerDialog, which is then the latest dialog shown.
        log.findViewById(R.id.datetime).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and DatePickerDialog both count months from zero, so the month passes
        // through unchanged.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so any work posted by the positive button runs before the screen is
        // read.
        ShadowLooper.idleMainLooper();
        String day = Handler_Time.getInstance(yesterday.getTimeInMillis()).getYYYYMMDD();
        assertEquals(day, ((TextView) log.findViewById(R.id.datetime)).getText().toString());
        // The list's first row holds the column headings. After it only yesterday's row remains,
        // because today's connection is now filtered out.
        assertEquals(Arrays.asList("内容 mac地址 设备名 时间", "昨天的连接 00:11:22:33:77:09 Old " + day + " 00:00:00"), rows(log));
    }

    // ------------------------------------------------------------------ callers' screens

    /** A screen that finds a thermometer, connects it, greets it and hears its answers. */
    public static class BleScreen extends Activity {
        final List<String> events = new ArrayList<>();
        /**
         * Set only by found(), so screens that connect through a helper controller keep it null
         * and ready() writes nothing.
         */
        private LiteBluetoothDeviceController controller;

        @InScanStart
        void scanStarted() {
            events.add("scan");
        }

        @InScan(names = "Thermo")
        void found(BluetoothDevice device, int rssi, byte[] record) {
            events.add("found " + device.getName());
            Yuki.Ext.getBluetooth().stopScan();
            // Keyed by the device address; the connection starts right away with this screen as
            // the callback.
            controller = Yuki.Ext.getBluetooth().addLeDeviceController(device.getAddress(), device);
            controller.setUuid(SERVICE, WRITE);
            controller.setNotificationUuid(NOTIFY);
            controller.connect(device, this);
        }

        @InScanStop
        void scanStopped() {
            events.add("stop");
        }

        @InConnection
        void ready(BluetoothGatt gatt) {
            events.add("ready");
            // The null check covers tests where the connection was not started from a scan.
            if (controller != null) controller.writeCharacteristic(new byte[]{0x11});
        }

        @InCharacteristicWrite
        void written(byte[] value) {
            events.add("wrote " + Handler_Digital.bytesToHexString(value));
        }

        @InDescriptorWriteError
        void descriptorFailed(String code, byte[] value) {
            events.add("descriptor error " + code + " " + Handler_Digital.bytesToHexString(value));
        }

        @InDescriptorWriteTimeout
        void descriptorLate(byte[] value) {
            events.add("descriptor timeout " + Handler_Digital.bytesToHexString(value));
        }

        @InCharacteristicChanged
        void changed(String uuid, byte[] value) {
            // Characters 4 to 8 of the UUID string are its 16-bit part, so "0000fff1-..." gives
            // "fff1".
            events.add(uuid.substring(4, 8) + " " + Handler_Digital.bytesToHexString(value));
        }

        @InDisconnect
        void lost() {
            events.add("lost");
        }
    }

    /** A screen that runs commands through a device's task queue. */
    public static class TaskScreen extends Activity {
        /**
         * Task outcomes are recorded by the param's tag as "ok", "error" or "refused", alongside
         * "ready" and "finish".
         */
        final List<String> events = new ArrayList<>();

        @InConnection
        void ready(BluetoothGatt gatt) {
            events.add("ready");
        }

        @InTaskSuccess
        void answered(BluetoothParam param) {
            events.add("ok " + param.getTag());
        }

        @InTaskError
        void unanswered(BluetoothParam param) {
            events.add("error " + param.getTag());
        }

        @InTaskVerifyError
        void refused(BluetoothParam param) {
            events.add("refused " + param.getTag());
        }

        @InTaskFinish
        void finished() {
            events.add("finish");
        }
    }

    /** A screen that finds a classic (SPP) meter by name, pairs and talks to it, or serves it. */
    public static class SppScreen extends Activity {
        final List<String> events = new ArrayList<>();
        /**
         * Set by found() after a scan, or by the test itself for server and direct connections.
         * connected() needs it to be non-null to write.
         */
        private SppBluetoothDeviceController controller;

        @InScanStart
        void scanStarted() {
            events.add("scan");
        }

        /**
         * Called for devices that are already paired, ahead of "scan" in the expected orders.
         */
        @InScanBound
        void paired(BluetoothDevice device) {
            events.add("bound " + device.getName());
        }

        @InScan(names = "BP")
        void found(BluetoothDevice device) {
            events.add("found " + device.getName());
            Yuki.Ext.getBluetooth().stopScan();
            controller = Yuki.Ext.getBluetooth().addSppDeviceController(device.getAddress(), device);
            controller.setUuid(SPP);
            controller.connect(this);
        }

        @InScanStop
        void scanStopped() {
            events.add("stop");
        }

        @InCreateServiceSuccess
        void listening() {
            events.add("listening");
        }

        @InConnectSuccess
        void connected() {
            events.add("connected");
            // Writes 01 02 as soon as the link is up; the meter receives it as "0102".
            controller.writeCharacteristic(new byte[]{0x01, 0x02});
        }

        @InCharacteristicWrite
        void written(byte[] value) {
            events.add("wrote " + Handler_Digital.bytesToHexString(value));
        }

        @InCharacteristicRead
        void read(byte[] value) {
            events.add("read " + Handler_Digital.bytesToHexString(value));
        }

        @InDisconnect
        void lost() {
            events.add("lost");
        }
    }

    // ------------------------------------------------------------------

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // Moves the paused main looper on by this much simulated time, running every task that falls
    // due.
    private static void runFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper on, 10 ms at a time, until the condition holds (at most 10 s). */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round both looper time and a real pause pass, so posted work and work outside
            // the main looper can move on.
            runFor(10);
            Thread.sleep(10);
        }
    }

    private BleDeviceStandIn ble(BleDeviceStandIn device) {
        bleDevices.add(device);
        return device;
    }

    private SppDeviceStandIn spp(SppDeviceStandIn device) {
        sppDevices.add(device);
        return device;
    }

    /**
     * A device speaking 20-byte frames (BlackBoxParam): it answers a command with its code at byte
     * 19 and a status at byte 1. 01 checks the password 5A; 02 is answered the second time it is
     * asked; 03 never.
     */
    private static BleDeviceStandIn blackBox(String address) {
        // A one-element array lets the lambda count the reads. It is never reset, so every request
        // for 02 from the second one on is answered.
        final int[] reads = {0};
        return new BleDeviceStandIn("BlackBox", address)
                .characteristic(SERVICE, NOTIFY, PROPERTY_NOTIFY)
                .characteristic(SERVICE, WRITE, PROPERTY_WRITE)
                .peer((device, characteristic, value) -> {
                    byte[] answer = new byte[20];
                    answer[0] = value[0];
                    answer[19] = value[0];
                    // Command 01 is the password check: status 0 when byte 1 is 5A, and 1
                    // otherwise.
                    if (value[0] == 0x01) {
                        answer[1] = (byte) (value[1] == 0x5A ? 0 : 1);
                    } else if (value[0] != 0x02 || ++reads[0] < 2) {
                        return;
                    }
                    // notify() throws unless the link is up and the app has enabled notifications
                    // on NOTIFY.
                    device.notify(NOTIFY, answer);
                });
    }

    /** A controller for the device, set up as a caller does, still disconnected. */
    private static LiteBluetoothDeviceController taskController(String name, BleDeviceStandIn device, Activity screen) {
        LiteBluetoothDeviceController controller = Yuki.Ext.getBluetooth().addLeDeviceController(name, device.device());
        controller.setUuid(SERVICE, WRITE);
        controller.setNotificationUuid(NOTIFY);
        // The screen is set as the callback, so it hears both connection and task events.
        controller.setCallback(screen);
        return controller;
    }

    /** The verify task: the password is accepted when the device answers status 0. */
    private static BluetoothTask password(int password) {
        // Tag "密码", command 01 and the password byte; verify() decides acceptance from the
        // device's answer.
        return new BluetoothTask(new BlackBoxParam("密码", (byte) 0x01, (byte) password), 2, 500) {
            @Override
            public boolean verify(byte[] data) {
                // Byte 1 is the status the device sets, and 0 means accepted.
                return data[1] == 0;
            }
        };
    }

    /** A 20-byte frame as the app writes it, upper-case hex. */
    private static String frame(int... bytes) {
        // Bytes that are not given stay zero: frame(0x01, 0x5A) is 01 5A followed by 18 zero
        // bytes, 40 hex characters in all.
        byte[] frame = new byte[20];
        for (int i = 0; i < bytes.length; i++) frame[i] = (byte) bytes[i];
        return Handler_Digital.bytesToHexString(frame);
    }

    /** The rows of the debug log screen as drawn: message, mac, name and time (the number left out). */
    private static List<String> rows(BluetoothDebugActivity log) {
        ListView list = (ListView) log.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh through the adapter, so the text is what the list would
            // draw.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.message) + " " + text(row, R.id.mac) + " " + text(row, R.id.name) + " " + text(row, R.id.time));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
