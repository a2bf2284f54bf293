/*
 * Drives the blood-pressure bridge module through `call`, with Robolectric's GATT shadows as the
 * meter's link. bindAndConnect binds, gives the new link an ffe0 service whose ffe1 characteristic
 * carries a 0x2902 descriptor, and then reports the connection. meterSends delivers frames through
 * the link's callback, and readings are collected as xyEventBloodPressure events. Once connected,
 * a polling task writes the query 55 aa 01 00 ff about every 500 ms of real time, so timing checks
 * use Thread.sleep and compare written arrays by identity. freshMeter drops the manager singleton
 * and stopPolling clears isSys, which ends the polling.
 */
package com.seldetor;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.seldetor.RNViews.RCTBloodPressure.BloodPressureManagerImpl;
import com.seldetor.RNViews.RCTBloodPressure.BloodPressureTaskHandler;
import com.seldetor.testing.BridgeTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.UUID;

/** The BL25M54A blood-pressure meter through the bridge, played by Robolectric's GATT shadows. */
public class BloodPressureTest extends BridgeTestBase {
    private static final String MAC = "C3:00:00:00:00:09";
    /**
     * The characteristic the module writes its queries to and receives the meter's frames from.
     */
    private static final UUID FFE1 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * The message a reading with code 0 carries when the meter reports a failed measurement.
     */
    private static final String FAILED = "测量失败，请检查佩戴是否正确";
    private final Recorder bound = new Recorder();
    private BluetoothDevice meter;
    /**
     * The link opened by the latest bind; meterSends needs it to reach the callback.
     */
    private BluetoothGatt gatt;
    /**
     * Kept to check that the module wrote the enable-notification value to it.
     */
    private BluetoothGattDescriptor descriptor;

    @Before
    public void freshMeter() {
        // Forces a new manager per test, so no link from an earlier test remains.
        ReflectionHelpers.setStaticField(BloodPressureManagerImpl.class, "instance", null);
        meter = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
    }

    @After
    public void stopPolling() {
        BloodPressureTaskHandler.getInstance().isSys = false;
    }

    /** JS binds the meter; the meter accepts the link and offers its ffe0 service with ffe1 and its descriptor. */
    private ShadowBluetoothGatt bindAndConnect() {
        call("bindDevices", MAC, "BL25M54A", bound);
        ShadowLooper.idleMainLooper(800, MILLISECONDS);
        // The first link opened for the meter; tests that bind again after a drop check the list
        // size instead.
        gatt = shadowOf(meter).getBluetoothGatts().get(0);
        ShadowBluetoothGatt link = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic =
                new BluetoothGattCharacteristic(FFE1, PROPERTY_READ | PROPERTY_WRITE | PROPERTY_NOTIFY, 0);
        // 0x2902 is the standard Client Characteristic Configuration descriptor, which enabling
        // notifications writes.
        descriptor = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0);
        characteristic.addDescriptor(descriptor);
        service.addCharacteristic(characteristic);
        // Service discovery on the link only finds services added here.
        link.addDiscoverableService(service);
        // Without this, the shadow refuses the module's request to enable notifications on ffe1.
        link.allowCharacteristicNotification(characteristic);
        // Reported last so that the service and descriptor already exist when the module reacts to
        // the connection.
        link.notifyConnection(MAC);
        return link;
    }

    /**
     * Splits on single spaces and parses each token as hex; "aa" becomes 170, stored as the byte
     * -86.
     */
    private static byte[] bytes(String hex) {
        String[] tokens = hex.split(" ");
        byte[] value = new byte[tokens.length];
        for (int i = 0; i < tokens.length; i++) value[i] = (byte) Integer.parseInt(tokens[i], 16);
        return value;
    }

    /**
     * The meter notifies a frame. Its own characteristic object: the daemon's 500 ms query rewrites
     * the value of the shared ffe1 one at any moment.
     */
    private void meterSends(String hex) {
        BluetoothGattCharacteristic notification = new BluetoothGattCharacteristic(FFE1, PROPERTY_NOTIFY, 0);
        notification.setValue(bytes(hex));
        // Invokes the callback on the test thread, so the reading events exist when this returns.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notification);
    }

    private List<Object> readings() {
        return events("xyEventBloodPressure");
    }

    private Object lastStatus() {
        List<Object> found = events("XYEventBandConnectStatus");
        return found.get(found.size() - 1);
    }

    /** Every query is a new array, so a poll shows as a change of the latest written bytes. */
    private static byte[] nextWrite(ShadowBluetoothGatt link, byte[] previous) throws InterruptedException {
        // Gives up after 5 s and then returns the same array it was given.
        long end = System.currentTimeMillis() + 5000;
        while (link.getLatestWrittenBytes() == previous && System.currentTimeMillis() < end) Thread.sleep(5);
        return link.getLatestWrittenBytes();
    }

    private static void assertNoMorePolls(ShadowBluetoothGatt link) throws InterruptedException {
        // 600 ms is longer than one 500 ms period, so a write already under way has landed.
        Thread.sleep(600);
        byte[] last = link.getLatestWrittenBytes();
        Thread.sleep(1100);
        // A poll during the next 1100 ms, about two periods, would have replaced the array.
        assertSame(last, link.getLatestWrittenBytes());
    }

    @Test
    public void bindConnectsEnablesNotificationsAndPollsEvery500Milliseconds() throws InterruptedException {
        ShadowBluetoothGatt link = bindAndConnect();

        assertEquals(1, bound.calls.size());
        assertEquals(map("code", "1"), bound.last(0));
        assertEquals(asList(map("code", 1, "msg", "血压计连接成功")), events("XYEventBandConnectStatus"));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptor.getValue());
        byte[] query = link.getLatestWrittenBytes();
        assertArrayEquals(bytes("55 aa 01 00 ff"), query);

        // Skips the initial query, so timing starts at a poll.
        byte[] poll = nextWrite(link, query);
        long start = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) poll = nextWrite(link, poll);
        // The mean of four intervals; the 400-1500 ms bounds leave room for thread scheduling.
        long average = (System.currentTimeMillis() - start) / 4;
        assertArrayEquals(bytes("55 aa 01 00 ff"), poll);
        assertTrue("ms between polls: " + average, average >= 400 && average <= 1500);
    }

    @Test
    public void readingsReachJsAsTheMeterMeasures() {
        bindAndConnect();
        meterSends("aa 55 04 52 00 78");
        meterSends("aa 55 04 52 00 78");
        meterSends("aa 55 04 53 00 a0");
        meterSends("aa 55 08 50 00 00 00 7c 52 48");
        meterSends("aa 55 02 58 05");

        // 52 00 78 gives code 1 with 0x78 = 120, and its repeat is dropped. 53 00 a0 gives code 2
        // with 160. The 50 frame gives code 3 with byte 7 = 0x7c = 124, byte 6 = 0 and byte 8 =
        // 0x52 = 82, and 58 gives the failure.
        assertEquals(asList(map("code", 1, "data", 120), map("code", 2, "data", 160),
                map("code", 3, "data", 124, "data1", 0, "data2", 82), map("code", 0, "msg", FAILED)), readings());
    }

    @Test
    public void bindAgainToTheLinkedMeterAnswersAtOnceAndLetsTheLastFrameThrough() {
        bindAndConnect();
        meterSends("aa 55 04 52 00 78");
        Recorder again = new Recorder();
        call("bindDevices", MAC, "BL25M54A", again);
        ShadowLooper.idleMainLooper(800, MILLISECONDS);

        // The second bind is answered at once, without a new link or another status event.
        assertEquals(1, again.calls.size());
        assertEquals(map("code", "1"), again.last(0));
        assertEquals(1, shadowOf(meter).getBluetoothGatts().size());
        assertEquals(1, events("XYEventBandConnectStatus").size());
        meterSends("aa 55 04 52 00 78");
        // The repeated frame is not dropped after the new bind, so a second reading arrives.
        assertEquals(2, readings().size());
    }

    @Test
    public void unBindStopsPollingAndClosesTheLink() throws InterruptedException {
        ShadowBluetoothGatt link = bindAndConnect();
        call("unBindDevices", MAC);

        assertTrue(link.isClosed());
        assertEquals(map("code", 0, "msg", "血压计连接断开"), lastStatus());
        // After unbinding no query is written any more.
        assertNoMorePolls(link);
    }

    @Test
    public void droppedLinkReportsStatusZeroStopsPollingAndABindConnectsAgain() throws InterruptedException {
        ShadowBluetoothGatt link = bindAndConnect();
        link.notifyDisconnection(MAC);

        assertEquals(map("code", 0, "msg", "血压计连接断开"), lastStatus());
        assertTrue(link.isClosed());
        assertNoMorePolls(link);
        Recorder again = new Recorder();
        call("bindDevices", MAC, "BL25M54A", again);
        ShadowLooper.idleMainLooper(800, MILLISECONDS);
        // The new bind opens a second link instead of reusing the closed one.
        assertEquals(2, shadowOf(meter).getBluetoothGatts().size());
        // The new link was never reported connected, so the bind callback has not been called yet.
        assertTrue(again.calls.isEmpty());
    }

    @Test
    public void unBindOrAnotherMeterClosesALinkNotYetReady() {
        call("bindDevices", MAC, "BL25M54A", bound);
        ShadowLooper.idleMainLooper(800, MILLISECONDS);
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C3:00:00:00:00:0A");
        call("bindDevices", other.getAddress(), "BL25M54A", new Recorder());
        ShadowLooper.idleMainLooper(800, MILLISECONDS);
        // Binding another meter before the first link connected closes that first link.
        assertTrue(shadowOf(shadowOf(meter).getBluetoothGatts().get(0)).isClosed());
        call("unBindDevices", other.getAddress());
        // Unbinding closes the other meter's link even though it never connected.
        assertTrue(shadowOf(shadowOf(other).getBluetoothGatts().get(0)).isClosed());
    }

    @Test
    public void aDeviceWithoutTheMeterServiceIsLinkedButNotQueried() {
        call("bindDevices", MAC, "BL25M54A", bound);
        ShadowLooper.idleMainLooper(800, MILLISECONDS);
        gatt = shadowOf(meter).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(
                UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(gatt).notifyConnection(MAC);

        assertEquals(map("code", "1"), bound.last(0));
        // The bind still answers "1", but no query was ever written.
        assertNull(shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void bindWhoseLinkFailsAnswersZero() {
        call("bindDevices", MAC, "BL25M54A", bound);
        ShadowLooper.idleMainLooper(800, MILLISECONDS);
        // Status 133 with a disconnected state is a failed link; the bind is answered "0" exactly
        // once.
        shadowOf(meter).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);

        assertEquals(1, bound.calls.size());
        assertEquals(map("code", "0"), bound.last(0));
        assertEquals(map("code", 0, "msg", "血压计连接断开"), lastStatus());
    }

    @Test
    public void onlyStatusesAe19And0Or1CarryAReading() {
        bindAndConnect();
        meterSends("aa 55 04 53 ae 64");
        meterSends("aa 55 04 53 19 65");
        meterSends("aa 55 04 53 01 66");
        meterSends("aa 55 04 53 02 67");

        // Byte 4 is the status: ae, 19, 00 and 01 carry byte 5 as the reading (0x64 = 100 and so
        // on), while 02 gives the failure message.
        assertEquals(asList(map("code", 2, "data", 100), map("code", 2, "data", 101),
                map("code", 2, "data", 102), map("code", 0, "msg", FAILED)), readings());
    }

    @Test
    public void standbyFrameFieldsAndFramesWithoutAReadingSendAnEmptyMap() {
        bindAndConnect();
        meterSends("aa 55 08 50 00 01 02 03 04 05");
        meterSends("aa 55 07 50 00 01 02 03 04");
        meterSends("aa 55 02 51 00");
        meterSends("55 aa 01 00 ff");

        // 50 00 01 02 03 04 05 maps byte 7 = 3, byte 6 = 2 and byte 8 = 4. The frame with length
        // 07, the 51 frame and the echoed query each yield an empty map.
        assertEquals(asList(map("code", 3, "data", 3, "data1", 2, "data2", 4), map(), map(), map()), readings());
    }

    @Test
    public void onlyAFrameEqualToTheOneBeforeIsDropped() {
        bindAndConnect();
        meterSends("aa 55 04 52 00 10");
        meterSends("aa 55 04 52 00 10");
        meterSends("aa 55 04 52 00 20");
        meterSends("aa 55 04 52 00 10");

        // Only an exact repeat of the frame just before is dropped; the same bytes after a
        // different frame pass again.
        assertEquals(asList(map("code", 1, "data", 16), map("code", 1, "data", 32), map("code", 1, "data", 16)),
                readings());
    }
}
