package com.seldetor;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.a.a.BandDbHelper;
import com.melroRen.tjdmain.contr.L4Command;
import com.seldetor.RNViews.RCTM4BleBand.RCTM4BandTaskHandler;
import com.seldetor.RNViews.RCTM4BleBand.RCTM4BleBandManagerImpl;
import com.seldetor.Utils.DateUtils;
import com.seldetor.testing.BridgeTestBase;
import com.tjd.tjdmain.devices.btv1.b;
import com.tjd.tjdmain.devices.btv2.BTManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Lefun band through the bridge: Robolectric's Bluetooth shadows and BTManager's band side play the band. */
public class LefunBandTest extends BridgeTestBase {
    private static final String MAC = "C4:00:00:00:00:07";
    private final Recorder bound = new Recorder();
    private final BTManager band = BTManager.a();
    private List<String> sent;
    private BluetoothDevice device;

    @Before
    public void freshBand() {
        forgetBand();
        if (BandDbHelper.get() != null) BandDbHelper.get().close();
        ReflectionHelpers.setStaticField(BandDbHelper.class, "instance", null);
        BaseContents.dataStr_StepCnt = BaseContents.dataStr_Sleep = null;
        for (String field : new String[]{"lastCheckTaskPoints", "lastCheckStep", "lastCheckHeart", "lastCheckSleep"}) {
            ReflectionHelpers.setField(RCTM4BandTaskHandler.getInstance(), field, 0L);
        }
        sent = band.sent;
        sent.clear();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setName("Lefun");
    }

    /** The SDK's statics outlive a test: drop the link, the manager and the receivers this app registered. */
    @After
    public void forgetBand() {
        RCTM4BandTaskHandler.getInstance().isSys = false;
        RCTM4BandTaskHandler.getInstance().isAutoHeart = false;
        ReflectionHelpers.setStaticField(RCTM4BleBandManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(L4M.class, "mConnectedDevice", null);
        ReflectionHelpers.setStaticField(Dev.class, "mGatt", null);
        ((List<?>) ReflectionHelpers.getStaticField(L4M.class, "mReceivers")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Dev.class, "mUiListeners")).clear();
        L4M.SetResultListener(null);
    }

    /** JS binds the band: the bridge waits 800 ms, the probe 500 ms more; returns the GATT link then opened. */
    private BluetoothGatt bind() {
        call("bindDevices", MAC, "Lefun", bound);
        ShadowLooper.idleMainLooper(800, MILLISECONDS);
        assertTrue(shadowOf(device).getBluetoothGatts().isEmpty());
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    private BluetoothGatt connect() {
        BluetoothGatt gatt = bind();
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        return gatt;
    }

    private List<Integer> ints(String event, String key) {
        List<Integer> values = new ArrayList<>();
        for (Object data : events(event)) values.add(((JavaOnlyMap) data).getInt(key));
        return values;
    }

    private static String frame(String key, String data) {
        return b.a("AB", key.substring(0, 2), key.substring(3), data);
    }

    @Test
    public void bindConnectsThenSyncsAllAfterFiveSeconds() {
        connect();
        assertEquals("1", ((JavaOnlyMap) bound.last(0)).getString("code"));
        assertEquals(Collections.singletonList(1), ints("XYEventBandConnectStatus", "code"));
        assertEquals(1, L4M.Get_Connect_flag());
        ShadowLooper.idleMainLooper(4900, MILLISECONDS);
        assertTrue(sent.isEmpty());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals(Arrays.asList(frame(b.c_3, ""), frame(b.d_3, "00"), frame(b.e, "00"), frame(b.f_2, "00"),
                frame(b.g, "")), sent);
        // A second bind of the same band within 20 s is dropped: no new link.
        call("bindDevices", MAC, "Lefun", new Recorder());
        ShadowLooper.idleMainLooper(1300, MILLISECONDS);
        assertEquals(1, shadowOf(device).getBluetoothGatts().size());
        // Another band: the probe finds the open link, closes it (status 0), and connects 500 ms later.
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:00:00:00:00:08");
        call("bindDevices", other.getAddress(), "F1", new Recorder());
        ShadowLooper.idleMainLooper(800, MILLISECONDS);
        assertTrue(shadowOf(shadowOf(device).getBluetoothGatts().get(0)).isClosed());
        assertEquals(Arrays.asList(1, 0), ints("XYEventBandConnectStatus", "code"));
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(1, shadowOf(other).getBluetoothGatts().size());
    }

    @Test
    public void failedConnectionAnswersCodeZero() {
        BluetoothGatt gatt = bind();
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", ((JavaOnlyMap) bound.last(0)).getString("code"));
        assertEquals(Collections.singletonList(0), ints("XYEventBandConnectStatus", "code"));
        assertEquals(0, L4M.Get_Connect_flag());
    }

    @Test
    public void unBindClosesTheLinkAndReportsZero() {
        BluetoothGatt gatt = connect();
        call("unBindDevices", MAC);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals(Arrays.asList(1, 0), ints("XYEventBandConnectStatus", "code"));
        call("findBand");
        assertTrue(sent.isEmpty());
    }

    @Test
    public void stepsAndHeartReachJsAndEachMeasurementOnce() {
        connect();
        String today = DateUtils.getDay();
        band.bandSteps(0, 4321, 30000, 1500);
        assertEquals(Collections.singletonList(4321), ints("XYEventBandStep", "value"));
        band.bandHeart(today + " 08:00:00", 72);
        band.bandHeart(today + " 08:00:00", 72);
        band.bandHeart(today + " 07:00:00", 60);
        band.bandHeart(today + " 09:00:00", 80);
        // 0 is the step page's heart before any record; then each new newest measurement once.
        assertEquals(Arrays.asList(0, 72, 80), ints("XYEventBandHeart", "heartCount"));
    }

    @Test
    public void sleepOfLastNightGoesOutInSeconds() {
        connect();
        String today = DateUtils.getDay();
        String yesterday = DateUtils.getDate(new Date(System.currentTimeMillis() - 86400000L), "yyyy-MM-dd");
        band.bandSleep(yesterday + " 21:00:00", 1);
        band.bandSleep(yesterday + " 23:00:00", 1);
        band.bandSleep(yesterday + " 23:30:00", 2);
        band.bandSleep(today + " 01:00:00", 0);
        band.bandSleep(today + " 01:10:00", 1);
        band.bandSleep(today + " 07:00:00", 0);
        band.bandSleep(today + " 09:00:00", 2);
        List<Object> sleeps = events("XYEventBandSleep");
        JavaOnlyMap sleep = (JavaOnlyMap) sleeps.get(sleeps.size() - 1);
        // Records outside 22:00-08:00 are left out; each record lasts until the next, the last adds nothing.
        JavaOnlyArray segments = (JavaOnlyArray) sleep.getArray("sleepArray");
        int[][] expected = {{2, 1800}, {1, 5400}, {0, 600}, {2, 21000}};
        assertEquals(expected.length, segments.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], segments.getMap(i).getInt("type"));
            assertEquals(expected[i][1], segments.getMap(i).getInt("time"));
        }
        assertEquals(1, sleep.getInt("awakeCount"));
        assertEquals(5400, sleep.getInt("deepSleep"));
        assertEquals(22800, sleep.getInt("lightSleep"));
        assertEquals(600, sleep.getInt("wakeSleep"));
        assertEquals(28800, sleep.getInt("total"));
    }

    @Test
    public void findBandStartsThenStopsAfterOneSecond() {
        connect();
        call("findBand");
        assertEquals(Collections.singletonList(frame(b.z, "")), sent);
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(b.a("BC", "22", "", ""), sent.get(1));
    }

    @Test
    public void alarmsGoOutPerSlotAndDisabledOnesSwitchedOff() {
        connect();
        Map<String, Object> on = new HashMap<>();
        on.put("num", 1);
        on.put("enable", "1");
        on.put("time", "07:30");
        on.put("week", Arrays.asList("0", "3"));
        Map<String, Object> off = new HashMap<>(on);
        off.put("num", 2);
        off.put("enable", "0");
        call("setUTEAlarmArray", JavaOnlyArray.from(Arrays.asList(on, off)), 2);
        assertEquals(Arrays.asList(frame(b.s, "01010100" + "0000000100000001" + "071E"),
                frame(b.s, "02000100" + "0000000000000000" + "0000")), sent);
    }

    @Test
    public void sedentaryReadThenSixtyMinutesSet() {
        connect();
        call("setUTESitRemindOpenTimeWithInfo", map("time", 30));
        assertEquals(Arrays.asList(frame(b.B, ""), frame(b.C, "3C")), sent);
    }

    @Test
    public void historyDayCountIsClampedToZeroToSix() {
        connect();
        band.bandSteps(2, 100, 0, 0);
        L4Command.GetPedo1();
        BaseContents.dataStr_StepCnt = DateUtils.getDate(new Date(System.currentTimeMillis() - 9 * 86400000L), "yyyy-MM-dd");
        L4Command.GetPedo1();
        BaseContents.dataStr_StepCnt = DateUtils.getDate(new Date(System.currentTimeMillis() + 3 * 86400000L), "yyyy-MM-dd");
        L4Command.GetPedo1();
        // The stored day 2 days back is where the next history read starts.
        assertEquals(Arrays.asList(frame(b.e, "02"), frame(b.e, "06"), frame(b.e, "00")), sent);
    }

    @Test
    public void linkDropReportsCloseAndStopsSending() {
        BluetoothGatt gatt = connect();
        shadowOf(gatt).notifyDisconnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 0), ints("XYEventBandConnectStatus", "code"));
        assertEquals(null, L4M.GetConnectedMAC());
        assertEquals(-1, L4Command.FindDev());
    }

    @Test
    public void scanReportsOnlyListedNamesWithTheModuleTagAndStopsOnceAfterTenSeconds() {
        call("bindDevices", MAC, "Lefun", bound);
        RCTM4BleBandManagerImpl.getInstance(activity).startScanBand();
        BluetoothAdapter.LeScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback();
        byte[] tagged = "\u0005\u00ffTJDR".getBytes();
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:00:00:00:00:09");
        shadowOf(other).setName("B3");
        scan.onLeScan(other, -60, tagged);
        scan.onLeScan(device, -60, new byte[]{2, 1, 6});
        scan.onLeScan(device, -60, tagged);
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> found = events("XYEventBandScanDevice");
        assertEquals(1, found.size());
        assertEquals(MAC, ((JavaOnlyMap) found.get(0)).getMap("newDevice").getString("deviceId"));
        ShadowLooper.idleMainLooper(10000, MILLISECONDS);
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    private static boolean measuring() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(RCTM4BleBandManagerImpl.class.getName() + "$")) return true;
            }
        }
        return false;
    }

    @Test(timeout = 40000)
    public void pollingMeasuresHeartThenReadsSleepHeartAndSteps() throws InterruptedException {
        connect();
        call("setUTEHeartAuto", true, 5);
        band.bandSteps(0, 10, 0, 0);
        ShadowLooper.idleMainLooper(10000, MILLISECONDS);
        // The polling thread ticks every 5 s of real time: first the heart measurement, then one read per tick.
        String open = b.a("AB", "0F", "", "01");
        while (!sent.contains(open)) Thread.sleep(50);
        band.bandReply(open);
        band.bandReply(b.a("AB", "10", "", "0148"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 72), ints("XYEventBandHeart", "heartCount"));
        // The measurement's own thread ends with it.
        long end = System.currentTimeMillis() + 5000;
        while (measuring() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertFalse(measuring());
        int start = sent.indexOf(open);
        while (sent.size() < start + 4) Thread.sleep(50);
        assertEquals(Arrays.asList(open, frame(b.f_2, "00"), frame(b.g, ""), frame(b.e, "00")),
                sent.subList(start, start + 4));
    }
}
