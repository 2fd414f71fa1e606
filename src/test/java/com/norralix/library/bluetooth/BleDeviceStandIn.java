package com.norralix.library.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.norralix.library.util.Handler_Digital;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test stand-in for a Bluetooth LE peripheral, played through Robolectric's shadows. It answers the
 * LE scans registered on the adapter with its name, accepts the GATT connection the app opens,
 * offers its services (a notify characteristic carries a 0x2902 descriptor), keeps every value the
 * app writes and acknowledges it later on the main looper as a real stack does, hands each write to
 * its {@link Peer} (the device's own logic) and sends notifications once the app has subscribed.
 */
public class BleDeviceStandIn {

    /** The device's answer to what the app writes. */
    public interface Peer {
        void onWrite(BleDeviceStandIn device, String characteristic, byte[] value);
    }

    /**
     * The 0x2902 descriptor (client characteristic configuration). The app enables notifications
     * by writing ENABLE_NOTIFICATION_VALUE to it, and notify() checks that value.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    private final Map<UUID, BluetoothGattService> services = new LinkedHashMap<>();
    /**
     * Keyed by UUID.toString(), which is lower-case. writes() only finds values when given
     * lower-case UUID strings.
     */
    private final Map<String, List<String>> writes = new LinkedHashMap<>();
    /**
     * Everything posted here runs only when the test runs the main looper.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private Peer peer;

    /**
     * The phone side of Bluetooth LE for the library: the LE feature, the adapter switched on, and
     * FastBluetooth (a process-wide singleton) initialised again on this test's application.
     */
    public static void enableBluetooth(Application application) {
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FastBluetooth.getFastBluetooth().init(application);
    }

    /** Answers every LE scan running on the library's adapter with this device and its name. */
    public static void advertise(BluetoothDevice device) {
        // The record holds two AD structures of length, type and data: type 0x01 with one byte,
        // then type 0x09 (complete local name). For "Scale" (5 bytes) the record is 10 bytes and
        // record[3] is 6, which is the type byte plus the name.
        byte[] name = device.getName().getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[5 + name.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (name.length + 1);
        record[4] = 0x09;
        System.arraycopy(name, 0, record, 5, name.length);
        BluetoothAdapter adapter = FastBluetooth.getFastBluetooth().getBluetoothAdapter();
        // Iterates over a copy because a scan callback may stop the scan (BleScreen.found does)
        // and so change the registered set while it is being walked.
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, record);
        }
    }

    public BleDeviceStandIn(String name, String address) {
        // getRemoteDevice rejects an address that is not in the XX:XX:XX:XX:XX:XX form.
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Every connectGatt on this device lands in accept(). Without an interceptor the link
        // never comes up.
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                accept(newGatt);
            }
        });
    }

    /**
     * Adds a characteristic (properties as in BluetoothGattCharacteristic.PROPERTY_*) to a service,
     * creating the service on first use.
     */
    public BleDeviceStandIn characteristic(String service, String uuid, int properties) {
        BluetoothGattService gattService = services.get(UUID.fromString(service));
        if (gattService == null) {
            gattService = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            services.put(gattService.getUuid(), gattService);
        }
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        // Only notify characteristics get the descriptor. A characteristic declared otherwise can
        // never have notify() succeed, and the app's notification setup on it fails.
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        gattService.addCharacteristic(characteristic);
        return this;
    }

    public BleDeviceStandIn peer(Peer peer) {
        this.peer = peer;
        return this;
    }

    public BluetoothDevice device() {
        return device;
    }

    public void advertise() {
        advertise(device);
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** The values the app wrote to a characteristic, as upper-case hex, oldest first. */
    public List<String> writes(String characteristic) {
        List<String> list = writes.get(characteristic);
        // An unknown characteristic gives a new empty list. A known one gives the kept list
        // itself, which grows with later writes.
        return list == null ? new ArrayList<String>() : list;
    }

    /** Sends a notification; the app must have enabled it through the 0x2902 descriptor. */
    public void notify(String characteristic, byte[] value) {
        BluetoothGattCharacteristic target = find(characteristic);
        BluetoothGattDescriptor cccd = target.getDescriptor(CCCD);
        // Enabling through indication (or not at all) leaves the descriptor value different, so
        // this throws.
        if (!isConnected() || cccd == null || !Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            throw new IllegalStateException("notifications of " + characteristic + " are not enabled");
        }
        target.setValue(value);
        // Delivered at once, not posted. When called from a Peer it follows the app's write
        // acknowledgement.
        app.onCharacteristicChanged(gatt, target);
    }

    /** The device is switched off: the link drops. */
    public void powerOff() {
        if (isConnected()) {
            // Goes through the shadow to the stack callback, which passes onConnectionStateChange
            // on to the app.
            shadowOf(gatt).notifyDisconnection(device.getAddress());
        }
    }

    private BluetoothGattCharacteristic find(String characteristic) {
        for (BluetoothGattService service : services.values()) {
            BluetoothGattCharacteristic found = service.getCharacteristic(UUID.fromString(characteristic));
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no characteristic " + characteristic);
    }

    /** Takes the connection the app opens: the link comes up a moment later, as over the air. */
    private void accept(final BluetoothGatt newGatt) {
        // A newer connection replaces the older one. The posted connect below only brings up the
        // latest.
        gatt = newGatt;
        // The app's callback must be read before the stack is put in its place, or it would be
        // lost.
        app = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).setGattCallback(stack);
        for (BluetoothGattService service : services.values()) {
            shadowOf(newGatt).addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if (characteristic.getDescriptor(CCCD) != null) {
                    // Lets setCharacteristicNotification succeed for exactly the characteristics
                    // that have a 0x2902 descriptor.
                    shadowOf(newGatt).allowCharacteristicNotification(characteristic);
                }
            }
        }
        // Posted, so connectGatt returns before the app hears onConnectionStateChange.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (gatt == newGatt) shadowOf(newGatt).notifyConnection(device.getAddress());
            }
        });
    }

    /**
     * Stands between the GATT shadow and the app's callback: events pass on, and write
     * acknowledgements are delivered later, after the app's write call has returned.
     */
    private final BluetoothGattCallback stack = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final int status) {
            final String uuid = characteristic.getUuid().toString();
            // Copied now, because the characteristic's value can change before the posted
            // acknowledgement runs.
            final byte[] value = characteristic.getValue().clone();
            if (!writes.containsKey(uuid)) writes.put(uuid, new ArrayList<String>());
            writes.get(uuid).add(Handler_Digital.bytesToHexString(value));
            main.post(new Runnable() {
                @Override
                public void run() {
                    app.onCharacteristicWrite(g, characteristic, status);
                    // The Peer runs after the app has seen the acknowledgement. So a reply it
                    // sends arrives after "wrote", as BleScreen's expected order requires.
                    if (peer != null) peer.onWrite(BleDeviceStandIn.this, uuid, value);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            // Posted like write acknowledgements, after the app's writeDescriptor call has
            // returned.
            main.post(new Runnable() {
                @Override
                public void run() {
                    app.onDescriptorWrite(g, descriptor, status);
                }
            });
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    };
}
