package com.norralix.library.bluetooth;

import android.Manifest;
import android.app.Application;

import com.norralix.library.bluetooth.ota.OtaManager;
import com.norralix.library.bluetooth.ota.impl.Cc2541FastManagerImpl;
import com.norralix.library.bluetooth.ota.impl.Cc2541ManagerImpl;
import com.norralix.library.bluetooth.ota.listener.OtaScheduleListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A firmware image sent to a CC2541 over TI's OAD service, by both managers. The
 * device's stand-in keeps what arrives: the image header in the identify exchange, then each
 * 16-byte block with its index, which must come in order.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaTest {

    private static final String OAD_SERVICE = "f000ffc0-0451-4000-b000-000000000000";
    private static final String OAD_IDENTIFY = "f000ffc1-0451-4000-b000-000000000000";
    private static final String OAD_BLOCK = "f000ffc2-0451-4000-b000-000000000000";

    /**
     * Filled by the listener from every manager; the looping tests clear these before each manager
     * so each check sees one run.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();
    /**
     * Set as a side effect of the OadTarget constructor, so a target must be created before
     * cc2541.device() is used.
     */
    private BleDeviceStandIn cc2541;

    @Before
    public void setUp() {
        BleDeviceStandIn.enableBluetooth(app());
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        if (cc2541 != null) cc2541.powerOff();
        // Runs callbacks still queued on the main looper after power-off, so none of them leak
        // into the next test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void imageGoesBlockByBlockThroughTheLibrarysController() throws Exception {
        OadTarget target = new OadTarget("00:11:22:33:88:01");
        OtaManager ota = new Cc2541ManagerImpl(OAD_SERVICE);
        // A zero-length image is refused by init with a NullPointerException carrying this exact
        // message.
        try {
            ota.init(file(image(0)), listener());
            fail("an empty image is refused");
        } catch (NullPointerException e) {
            assertEquals("bin文件长度为0:", e.getMessage());
        }

        // 2048 bytes split evenly into 128 blocks of 16 bytes, numbered 0 to 127.
        byte[] image = image(2048);
        ota.init(file(image), listener());
        ota.start(cc2541.device());
        // Ten seconds of looper time lets every queued write and callback of the transfer run.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        target.assertReceived(image);
        assertProgressedToTheEnd();
    }

    @Test
    public void imageGoesBlockByBlockOverItsOwnConnection() throws Exception {
        OadTarget target = new OadTarget("00:11:22:33:88:02");
        OtaManager ota = new Cc2541FastManagerImpl(app(), OAD_SERVICE);
        byte[] image = image(2048);
        ota.init(file(image), listener());
        // This manager is started from the address alone and opens its own connection.
        ota.start(cc2541.device().getAddress());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        target.assertReceived(image);
        assertProgressedToTheEnd();
    }

    @Test
    public void aShortLastBlockEndsTheUpdateAndTheTargetsRestartIsNoFailure() throws Exception {
        // 2056 / 16 = 128 full blocks with 8 bytes left over, so 129 blocks are expected.
        byte[] image = image(2056);
        OtaManager[] managers = {new Cc2541ManagerImpl(OAD_SERVICE), new Cc2541FastManagerImpl(app(), OAD_SERVICE)};
        for (int i = 0; i < managers.length; i++) {
            events.clear();
            progress.clear();
            OadTarget target = new OadTarget("00:11:22:33:88:1" + i);
            managers[i].init(file(image), listener());
            managers[i].start(cc2541.device());
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            // The last 8 bytes go in a block of their own, filled out with zeros.
            target.assertReceived(Arrays.copyOf(image, 2064));
            // Powering off after the last block plays the target restarting. The 3 s idle lets the
            // disconnect reach the manager, and the check below then requires that only "finish"
            // was reported.
            cc2541.powerOff();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertProgressedToTheEnd();
        }
    }

    @Test
    public void anImageGoneBeforeTheTransferIsAFailure() throws Exception {
        OtaManager[] managers = {new Cc2541ManagerImpl(OAD_SERVICE), new Cc2541FastManagerImpl(app(), OAD_SERVICE)};
        for (int i = 0; i < managers.length; i++) {
            events.clear();
            // Created only so that cc2541 exists for start.
            new OadTarget("00:11:22:33:88:2" + i);
            File file = file(image(2048));
            managers[i].init(file, listener());
            // The file is removed between init and start. The manager must then report exactly one
            // failure and no finish.
            assertTrue(file.delete());
            managers[i].start(cc2541.device());
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertEquals(1, events.size());
            assertTrue(events.get(0), events.get(0).startsWith("failed "));
            cc2541.powerOff();
        }
    }

    // ------------------------------------------------------------------

    /** The CC2541's OAD target: it takes the image header on identify, then stores the blocks. */
    private class OadTarget implements BleDeviceStandIn.Peer {
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();
        /**
         * Stays null until the identify characteristic is written; a block arriving earlier fails
         * the test.
         */
        private byte[] header;
        /**
         * The block index the target expects next; it enforces strict order with no gaps or
         * repeats.
         */
        private int next = 0;

        OadTarget(String address) {
            cc2541 = new BleDeviceStandIn("CC2541 OAD", address)
                    .characteristic(OAD_SERVICE, OAD_IDENTIFY, PROPERTY_NOTIFY | PROPERTY_WRITE | PROPERTY_WRITE_NO_RESPONSE)
                    .characteristic(OAD_SERVICE, OAD_BLOCK, PROPERTY_NOTIFY | PROPERTY_WRITE | PROPERTY_WRITE_NO_RESPONSE)
                    .peer(this);
        }

        @Override
        public void onWrite(BleDeviceStandIn device, String characteristic, byte[] value) {
            if (OAD_IDENTIFY.equals(characteristic)) {
                // Only the latest identify write is kept.
                header = value;
            } else if (OAD_BLOCK.equals(characteristic)) {
                assertTrue("a block before the image header", header != null);
                // 18 bytes per block: a 2-byte index followed by 16 bytes of image.
                assertEquals(18, value.length);
                // The index is little-endian: bytes 0x80, 0x00 give 128. It must equal next, which
                // then advances by one.
                assertEquals(next++, (value[0] & 0xFF) | (value[1] & 0xFF) << 8);
                received.write(value, 2, 16);
            }
        }

        void assertReceived(byte[] image) {
            // The header must be image bytes 4 to 11: version, length and user id, without the
            // leading crc.
            assertArrayEquals(Arrays.copyOfRange(image, 4, 12), header);
            // Blocks are stored without their index, so the concatenation must equal the whole
            // image, including any zero padding the caller added.
            assertArrayEquals(image, received.toByteArray());
        }
    }

    private OtaScheduleListener listener() {
        return new OtaScheduleListener() {
            @Override
            public void otSchedule(int schedule) {
                progress.add(schedule);
            }

            @Override
            public void otaNotification(byte[] value) {
                events.add("notification");
            }

            @Override
            public void otaFinish() {
                events.add("finish");
            }

            @Override
            public void otaFailed(String message) {
                events.add("failed " + message);
            }
        };
    }

    private void assertProgressedToTheEnd() {
        // Exactly one event, a finish, with no notification or failure.
        assertEquals(Arrays.asList("finish"), events);
        // Progress must start at 0, end at 100 and never go down; an empty list fails at the first
        // get.
        assertEquals(0, (int) progress.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), progress.get(i) >= progress.get(i - 1));
        }
    }

    /** An OAD image: header (crc, version, length in 4-byte words, user id), then the program. */
    private static byte[] image(int size) {
        byte[] image = new byte[size];
        // Seeding with the size makes images of the same size identical from run to run.
        new Random(size).nextBytes(image);
        // Smaller images stay purely random; size 0 gives an empty array.
        if (size >= 16) {
            image[4] = 0x01;
            image[5] = 0x00;
            // Length in 4-byte words, little-endian: 2048 / 4 = 512 = 0x0200 gives bytes 0x00,
            // 0x02, and 2056 / 4 = 514 gives 0x02, 0x02.
            image[6] = (byte) (size / 4);
            image[7] = (byte) (size / 4 >> 8);
            // Bytes 8 to 11 hold the user id.
            System.arraycopy(new byte[]{'B', 'B', 'B', 'B'}, 0, image, 8, 4);
        }
        return image;
    }

    private static File file(byte[] content) throws IOException {
        File file = File.createTempFile("firmware", ".bin");
        // Temporary files are removed when the test JVM exits.
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
