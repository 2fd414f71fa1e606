package com.norralix.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.norralix.library.util.Handler_Digital;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test stand-in for a classic Bluetooth (SPP) peer, played through Robolectric's shadows: a bonded
 * device that accepts an RFCOMM connection on its service UUID, keeps what the app writes and sends
 * the bytes it is given, one piece at a time like a serial link. Robolectric has no shadow for
 * createInsecureRfcommSocketToServiceRecord: a test using this adds {@link ShadowRfcommDevice} to
 * its shadows (@Config(shadows = SppDeviceStandIn.ShadowRfcommDevice.class)). A device not yet paired
 * is found by the phone's discovery and pairs when asked; in server mode it dials the phone's
 * listening socket ({@link ShadowRfcommServer} and {@link ShadowRfcommSocket} in the shadows too).
 */
public class SppDeviceStandIn {

    /**
     * Keyed by address and static, so the shadows reach the device from any thread. A later device
     * with the same address replaces the earlier one.
     */
    private static final Map<String, SppDeviceStandIn> PEERS = new ConcurrentHashMap<>();
    /**
     * Non-null only while the phone's server socket waits in accept; volatile because dial polls
     * it from the test thread.
     */
    private static volatile ShadowRfcommServer listening;

    private final BluetoothDevice device;
    private final UUID service;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private volatile BluetoothSocket socket;

    /** A device already paired with the phone, offering the given RFCOMM service. */
    public SppDeviceStandIn(String name, String address, String serviceUuid) {
        this(name, address, serviceUuid, true);
    }

    /** A device offering the given RFCOMM service, paired with the phone or not. */
    public SppDeviceStandIn(String name, String address, String serviceUuid, boolean paired) {
        device = FastBluetooth.getFastBluetooth().getBluetoothAdapter().getRemoteDevice(address);
        service = UUID.fromString(serviceUuid);
        shadowOf(device).setName(name);
        if (paired) bond();
        PEERS.put(address, this);
    }

    private void bond() {
        BluetoothAdapter adapter = FastBluetooth.getFastBluetooth().getBluetoothAdapter();
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>();
        // Merges with the devices already bonded, so pairing one keeps the others; a null set is
        // guarded against.
        if (adapter.getBondedDevices() != null) bonded.addAll(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
    }

    public BluetoothDevice device() {
        return device;
    }

    /** A dual-mode device is also found by an LE scan. */
    public void advertise() {
        BleDeviceStandIn.advertise(device);
    }

    /** The phone's classic discovery finds the device: the system broadcasts it. */
    public void found() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** Server mode: the device opens the link to the phone's listening socket (waits at most 5 s for it). */
    public void dial() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls in 5 ms steps until the app waits in accept, for up to 5 s.
        while (listening == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        socket = listening.deviceConnected(device);
    }

    /** The app has opened the link and not closed it. */
    public boolean isConnected() {
        // Read once, so the null check and isConnected see the same socket.
        BluetoothSocket current = socket;
        return current != null && current.isConnected();
    }

    /** Everything the app has written on the link, as upper-case hex. */
    public String received() throws IOException {
        if (socket == null) return "";
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // Takes only what is available now and appends it, so each call returns everything written
        // since the socket opened.
        byte[] buffer = new byte[sink.available()];
        if (buffer.length > 0) {
            received.write(buffer, 0, sink.read(buffer));
        }
        // Nothing written yet gives an empty string, not an empty hex value.
        return received.size() == 0 ? "" : Handler_Digital.bytesToHexString(received.toByteArray());
    }

    /** Sends bytes to the app and waits (at most 5 s) until it has read them. */
    public void send(byte[] bytes) throws IOException, InterruptedException {
        PipedOutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        feeder.write(bytes);
        feeder.flush();
        InputStream in = socket.getInputStream();
        long end = System.currentTimeMillis() + 5000;
        // Returns once the app has drained the pipe, or after 5 s even if it has not.
        while (in.available() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    /** The device ends the link (switched off): the app's next read fails. */
    public void hangUp() throws IOException {
        BluetoothSocket current = socket;
        if (current != null) {
            // Closing the feeder ends the stream. With ShadowRfcommSocket installed, that end of
            // stream reaches the app as an IOException.
            current.getInputStream().close();
            shadowOf(current).getInputStreamFeeder().close();
        }
    }

    private BluetoothSocket accept(UUID uuid) throws IOException {
        // A connection for another service UUID is refused with the same message as every other
        // refused connection here.
        if (!service.equals(uuid)) {
            throw new IOException("read failed, socket might closed or timeout, read ret: -1");
        }
        // Each accepted connection replaces the previous socket.
        socket = Shadow.newInstanceOf(BluetoothSocket.class);
        return socket;
    }

    /** Opens the RFCOMM socket of a paired stand-in; other devices cannot be reached. */
    @Implements(BluetoothDevice.class)
    public static class ShadowRfcommDevice extends ShadowBluetoothDevice {

        @RealObject
        private BluetoothDevice realDevice;

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            SppDeviceStandIn peer = PEERS.get(realDevice.getAddress());
            // Unknown addresses and unbonded devices cannot be connected.
            if (peer == null || peer.device.getBondState() != BluetoothDevice.BOND_BONDED) {
                throw new IOException("read failed, socket might closed or timeout, read ret: -1");
            }
            return peer.accept(uuid);
        }

        /** A stand-in accepts the pairing: it is bonded and the system broadcasts the new state. */
        @Implementation
        protected boolean createBond() {
            SppDeviceStandIn peer = PEERS.get(realDevice.getAddress());
            // Addresses with no SppDeviceStandIn keep Robolectric's own pairing.
            if (peer == null) return super.createBond();
            peer.bond();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, realDevice)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
            return true;
        }
    }

    /** The phone's RFCOMM server socket: a stand-in can dial it once the app waits in accept. */
    @Implements(BluetoothServerSocket.class)
    public static class ShadowRfcommServer extends ShadowBluetoothServerSocket {

        @Implementation
        protected BluetoothSocket accept(int timeout) throws IOException {
            // Published only for the duration of accept. The finally clears it even on timeout or
            // failure, so a later dial waits for the next accept.
            listening = this;
            try {
                BluetoothSocket socket = super.accept(timeout);
                ((ShadowRfcommSocket) Shadow.extract(socket)).accepted = true;
                return socket;
            } finally {
                listening = null;
            }
        }
    }

    /**
     * An accepted socket is connected already: as on a phone, connect() on it would dial the peer
     * for the server's service, which the peer does not offer. As on a phone, a read on a closed
     * socket fails, and closing the socket ends a read waiting on it.
     */
    @Implements(BluetoothSocket.class)
    public static class ShadowRfcommSocket extends ShadowBluetoothSocket {

        private volatile boolean accepted;

        @Implementation
        protected void connect() throws IOException {
            // An accepted socket must not be connected again.
            if (accepted) throw new IOException("read failed, socket might closed or timeout, read ret: -1");
            super.connect();
        }

        @Implementation
        protected InputStream getInputStream() {
            return new FilterInputStream(super.getInputStream()) {
                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException {
                    int read = super.read(buffer, offset, length);
                    // End of stream becomes an IOException, so the app sees the link drop instead
                    // of a -1.
                    if (read < 0) throw new IOException("bt socket closed, read return: " + read);
                    return read;
                }
            };
        }

        @Implementation
        protected void close() throws IOException {
            super.close();
            // Closing the feeder ends the pipe, so a read blocked on this socket returns.
            getInputStreamFeeder().close();
        }
    }
}
