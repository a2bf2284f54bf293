/*
 * Drives the band's bridge module through `call` and checks what reaches JS as events and callback
 * arguments, and what the module sends to the band as strings in the CommandManager's sentCommands
 * list. Each test starts from freshBand, which drops the manager singleton, resets the
 * continuous-heart flag and empties the command list. connect() binds a B3 band and reports its
 * GATT link as connected, and band(...) then pushes raw frames straight into the manager's
 * BluetoothService. stopSync clears the task handler's isSys flag, which connecting sets, so one
 * test's sync loop does not run on into the next.
 */
package com.seldetor;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.seldetor.RNViews.RCTBleBand.RCTBandTaskHandler;
import com.seldetor.RNViews.RCTBleBand.RCTBleBandManagerImpl;
import com.seldetor.Utils.DateUtils;
import com.seldetor.testing.BridgeTestBase;
import com.wakeup.mylibrary.Config;
import com.wakeup.mylibrary.command.CommandManager;
import com.wakeup.mylibrary.service.BluetoothService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The B1–B5 band through the bridge: Robolectric's Bluetooth shadows and the band SDK stand-in play the band. */
public class BleBandTest extends BridgeTestBase {
    private static final String MAC = "C1:00:00:00:00:03";
    private static final long MINUTE = 60000L;
    private BluetoothAdapter adapter;
    /**
     * The same list object that CommandManager appends to, so commands sent after setup show up
     * here without being fetched again.
     */
    private List<String> commands;
    /**
     * Receives the bindDevices callback; its first argument is a map whose "code" is "1" on a
     * connection and "0" on a failed one.
     */
    private final Recorder bound = new Recorder();

    @Before
    public void freshBand() {
        // getInstance builds a new manager once this static is null, so no connection or service
        // object is carried over from an earlier test.
        ReflectionHelpers.setStaticField(RCTBleBandManagerImpl.class, "instance", null);
        // Reset because a 0x92 frame naming band type 13 sets this flag to true (see
        // frameSelectorsForwardOnlyTheirRecords).
        Config.hasContinuousHeart = false;
        commands = CommandManager.getInstance(activity).sentCommands;
        commands.clear();
        adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    @After
    public void stopSync() {
        // isSys marks the running sync loop; connecting sets it and unbinding clears it, as the
        // tests assert.
        RCTBandTaskHandler.getInstance().isSys = false;
    }

    /**
     * Returns the adapter's device for the MAC with the given name on its shadow, so scans and
     * binds see a named band.
     */
    private BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    /** JS binds a B3 band; returns the GATT connection the stand-in opened. */
    private BluetoothGatt bindB3() {
        call("bindDevices", MAC, "B3 band", bound);
        // Advancing the main looper 800 ms lets delayed bind work run, so the GATT link exists
        // before it is looked up.
        ShadowLooper.idleMainLooper(800, MILLISECONDS);
        List<BluetoothGatt> gatts = shadowOf(device(MAC, "B3 band")).getBluetoothGatts();
        // The last link in the list is the one this bind opened.
        return gatts.get(gatts.size() - 1);
    }

    private void connect() {
        shadowOf(bindB3()).notifyConnection(MAC);
        // The 600 ms of looper time let the post-connection steps (time sync, data and sleep sync
        // commands) run before the test checks them.
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
    }

    private void band(int... bytes) {
        byte[] frame = new byte[bytes.length];
        // Each int is narrowed to a byte, so values like 0xab can be written as plain ints.
        for (int i = 0; i < bytes.length; i++) frame[i] = (byte) bytes[i];
        // Reads the manager's private service field and hands it the frame as if the band had
        // notified it.
        BluetoothService service = ReflectionHelpers.getField(RCTBleBandManagerImpl.getInstance(activity), "mBluetoothLeService");
        service.onDataReceived(frame);
        // Runs the work the frame posted, such as emitting the JS event.
        ShadowLooper.idleMainLooper();
    }

    /** A frame with a time field, laid out as DataParse documents: head, length, 0xff, kind, sub-kind, time, values. */
    private void band(int kind, int subKind, long timeMillis, int... values) {
        // Ten header bytes, from the head through the four time bytes, then the values.
        int[] frame = new int[10 + values.length];
        frame[0] = 0xab;
        // The length byte counts the frame minus three; one value makes an 11-byte frame with
        // length 8. Byte 1 stays 0.
        frame[2] = frame.length - 3;
        frame[3] = 0xff;
        frame[4] = kind;
        frame[5] = subKind;
        long seconds = timeMillis / 1000;
        // Seconds go big-endian into bytes 6 to 9: 0x12345678 becomes 12 34 56 78.
        for (int i = 0; i < 4; i++) frame[6 + i] = (int) (seconds >> (24 - 8 * i)) & 0xff;
        System.arraycopy(values, 0, frame, 10, values.length);
        band(frame);
    }

    /**
     * Reads the key from the newest event of that name; it throws if no such event was sent.
     */
    private int lastInt(String event, String key) {
        List<Object> found = events(event);
        return ((JavaOnlyMap) found.get(found.size() - 1)).getInt(key);
    }

    private boolean sent(String prefix) {
        // Iterates a copy, so commands appended meanwhile by the sync loop's thread don't disturb
        // the walk.
        for (String command : new ArrayList<>(commands)) {
            if (command.startsWith(prefix)) return true;
        }
        return false;
    }

    @Test
    public void scanReportsEachBandOnceAndStopScanStops() {
        call("startScanBandType", 0);
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        // Exactly one scan callback must be registered at this point.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        // The same MAC reported twice with different signal strengths yields one event, and the
        // unnamed device yields none, hence two events.
        scan.onLeScan(device(MAC, "B3"), -60, new byte[0]);
        scan.onLeScan(device(MAC, "B3"), -58, new byte[0]);
        scan.onLeScan(device("C1:00:00:00:00:05", "B5"), -70, new byte[0]);
        scan.onLeScan(device("C1:00:00:00:00:09", ""), -70, new byte[0]);

        List<Object> found = events("XYEventBandScanDevice");
        assertEquals(2, found.size());
        JavaOnlyMap last = (JavaOnlyMap) found.get(1);
        assertEquals("C1:00:00:00:00:05", last.getMap("newDevice").getString("deviceId"));
        assertEquals("B5", last.getMap("newDevice").getString("deviceName"));
        // "devices" holds every band found so far, so the second event lists both.
        assertEquals(2, last.getArray("devices").size());

        call("stopScanBand");
        // Stopping the scan unregisters the adapter's scan callback.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void bindingAB3BandConnectsAndStartsTheSync() {
        connect();
        assertEquals("1", ((JavaOnlyMap) bound.last(0)).getString("code"));
        assertEquals(1, bound.calls.size());
        assertEquals(1, lastInt("XYEventBandConnectStatus", "code"));
        long todayStart = DateUtils.getTodayStartTime();
        assertTrue(sent("setTimeSync"));
        assertTrue(commands.contains("syncData[" + todayStart + "]"));
        assertTrue(commands.contains("sleepRange[1, 18, 0, 12, 0]"));
        // Six hours before today's start is 18:00 yesterday, the same hour that opens the
        // sleepRange window above.
        assertTrue(commands.contains("syncSleepData[" + (todayStart - 6 * 60 * MINUTE) + "]"));
        assertTrue(RCTBandTaskHandler.getInstance().isSys);
    }

    @Test
    public void aFailedConnectionAnswersTheBindWithZero() {
        bindB3();
        // Status 133 with a disconnected state is a failed connection, not a normal close.
        shadowOf(device(MAC, "B3 band")).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        ShadowLooper.idleMainLooper();
        assertEquals("0", ((JavaOnlyMap) bound.last(0)).getString("code"));
        assertEquals(0, lastInt("XYEventBandConnectStatus", "code"));
        // No sleepRange command means the post-connection setup never ran.
        assertFalse(sent("sleepRange"));
    }

    @Test
    public void queryAndUnbindTheCurrentBand() {
        connect();
        Recorder query = new Recorder();
        call("queryCurrentBindDevices", query);
        // The query callback's first argument is the bound MAC, or null once unbound.
        assertEquals(MAC, query.last(0));

        call("unBindDevices", MAC);
        ShadowLooper.idleMainLooper();
        assertEquals(0, lastInt("XYEventBandConnectStatus", "code"));
        call("queryCurrentBindDevices", query);
        assertNull(query.last(0));
        assertFalse(RCTBandTaskHandler.getInstance().isSys);
    }

    @Test
    public void stepAndHeartFramesReachJs() {
        connect();
        // Raw step frame: length 6 is nine bytes minus three, and the value bytes 0x30 0x39 read
        // as 0x3039 = 12345.
        band(0xab, 0, 6, 0xff, 0x51, 0x08, 0x00, 0x30, 0x39);
        assertEquals(12345, lastInt("XYEventBandStep", "value"));
        band(0x31, 0x0a, System.currentTimeMillis(), 72);
        assertEquals(72, lastInt("XYEventBandHeart", "heartCount"));
        // A stored 0x51/0x11 record only 2 s old still counts as the current rate.
        band(0x51, 0x11, System.currentTimeMillis() - 2000, 65);
        assertEquals(65, lastInt("XYEventBandHeart", "heartCount"));
        band(0x31, 0x0a, System.currentTimeMillis() - 60 * MINUTE, 70);   // old records are not the current rate
        band(0x51, 0x11, System.currentTimeMillis() - 60 * MINUTE, 71);
        // Only the two recent readings were forwarded; the hour-old ones added no events.
        assertEquals(2, events("XYEventBandHeart").size());
    }

    @Test
    public void frameSelectorsForwardOnlyTheirRecords() {
        connect();
        long now = System.currentTimeMillis();
        band(0x31, 0x09, now, 80);                      // single measurement: type 1, not forwarded
        band(0x51, 0x11, now - 10000, 81);              // stored record older than the 5 s margin
        band(0x84, 0x00, now, 82);                      // logged only
        band(0x32, 0x00, now, 83, 98, 120, 80);         // logged only
        band(0x51, 0x20, now, 84, 97, 118, 79);         // logged only
        band(0xaa, 0, 6, 0xff, 0x51, 0x08, 0x00, 0x30, 0x39); // no 0xab head
        assertTrue(events("XYEventBandHeart").isEmpty());
        assertTrue(events("XYEventBandStep").isEmpty());

        // Cleared so that only commands caused by the 0x92 frame are checked.
        commands.clear();
        band(0xab, 0, 4, 0xff, 0x92, 0x00, 13);         // band type 13 measures heart continuously
        assertTrue(Config.hasContinuousHeart);
        long todayStart = DateUtils.getTodayStartTime();
        // The heart-rate sync is asked for from today's start in both time fields.
        assertTrue(commands.contains("syncDataHr[" + todayStart + ", " + todayStart + "]"));
    }

    @Test
    public void sleepFramesBecomeTheNightsSegmentsAndTotals() {
        connect();
        // today's start, midnight; every frame time below is relative to it.
        long start = DateUtils.getTodayStartTime();
        band(0x52, 0, start - 30 * MINUTE, 2, 0, 40);   // deep part first: the window must open with a block
        // A deep record with no block around it yet emits nothing.
        assertTrue(events("XYEventBandSleep").isEmpty());
        band(0x52, 0, start - 60 * MINUTE, 1, 0, 120);  // block 23:00-01:00
        band(0x52, 0, start - 7 * 60 * MINUTE, 1, 0, 60); // 17:00, before the window
        band(0x52, 0, start + 90 * MINUTE, 1, 0, 60);   // block 01:30-02:30 after a 30 min wake gap

        // The newest event describes the whole night built so far.
        List<Object> nights = events("XYEventBandSleep");
        JavaOnlyMap night = (JavaOnlyMap) nights.get(nights.size() - 1);
        assertEquals(1, night.getInt("awakeCount"));
        assertEquals(2400, night.getInt("deepSleep"));
        assertEquals(10800 - 2400, night.getInt("lightSleep"));
        assertEquals(10800, night.getInt("totalSleep"));
        assertEquals(1800, night.getInt("wakeSleep"));
        List<String> segments = new ArrayList<>();
        JavaOnlyArray array = (JavaOnlyArray) night.getArray("sleepArray");
        for (int i = 0; i < array.size(); i++) {
            segments.add(array.getMap(i).getInt("type") + ":" + array.getMap(i).getInt("time"));
        }
        // In the output type 2 is light, 1 deep and 0 awake. Light 23:00-23:30 is 1800 s, deep
        // 23:30-00:10 is 2400 s, light 00:10-01:00 is 3000 s, the awake gap is 1800 s and the
        // second block 3600 s. That gives a total of 10800 s (the two blocks), light 8400 s, and
        // the 17:00 record is left out.
        assertEquals(Arrays.asList("2:1800", "1:2400", "2:3000", "0:1800", "2:3600"), segments);
    }

    @Test
    public void findBandVibratesTheBand() {
        connect();
        call("findBand");
        assertTrue(commands.contains("vibrate[]"));
    }

    @Test
    public void everyAlarmDayReachesTheBand() {
        connect();
        List<Object> alarms = new ArrayList<>();
        alarms.add(alarm(Arrays.asList("0", "4", "6"), "07:30", "1"));
        alarms.add(alarm(Arrays.asList("1"), "08:00", "0"));
        alarms.add(alarm(Arrays.asList("1", "2", "3"), "21:05", "1"));
        call("setUTEAlarmArray", JavaOnlyArray.from(alarms), 3);
        // Week "0" maps to day 7 and the other days keep their number; "07:30" splits into 7, 30
        // and the first field is the alarm's index in the array.
        assertTrue(commands.contains("setAlarmClock[0, days [4, 6, 7], 7, 30, 1]"));
        assertTrue(commands.contains("setAlarmClock[2, days [1, 2, 3], 21, 5, 1]"));
        // The disabled alarm at index 1 sends no setAlarmClock command at all.
        assertFalse(sent("setAlarmClock[1"));
    }

    /**
     * Builds an entry in the shape setUTEAlarmArray reads: a week list of day strings, an "HH:mm"
     * time and an enable string.
     */
    private static Map<String, Object> alarm(List<String> week, String time, String enable) {
        Map<String, Object> alarm = new HashMap<>();
        alarm.put("week", week);
        alarm.put("time", time);
        alarm.put("enable", enable);
        return alarm;
    }

    @Test
    public void sedentaryReminderAndSiestaQuietTime() {
        connect();
        call("setUTESitRemindOpenTimeWithInfo", map("startTime", "9:00", "endTime", "18:30",
                "enable", "1", "enableSiesta", "0", "duration", 45));
        // The enable flag, start and end hour and minute, then the 45-minute duration.
        assertTrue(commands.contains("sedentary[1, 9, 0, 18, 30, 45]"));
        // enableSiesta "0" sends a 12:00-14:00 do-not-disturb window switched off.
        assertTrue(commands.contains("doNotDisturbModel[0, 12, 0, 14, 0]"));
    }

    @Test
    public void heartAutoSwitchesHourlyMeasuring() {
        connect();
        call("setUTEHeartAuto", true, 30);
        call("setUTEHeartAuto", false, 30);
        int on = commands.indexOf("openHourlyMeasure[1]");
        // Switching on must precede the last switch-off; lastIndexOf lets any earlier off command
        // pass.
        assertTrue(on >= 0 && on < commands.lastIndexOf("openHourlyMeasure[0]"));
    }

    @Test
    public void syncLoopAsksForDataAndTogglesHeartMeasuringOnceConnected() throws InterruptedException {
        connect();
        commands.clear();
        RCTBandTaskHandler handler = RCTBandTaskHandler.getInstance();
        ReflectionHelpers.setField(handler, "lastCheckStep", 0L);        // the loop's first pass, as after app start
        ReflectionHelpers.setField(handler, "lastCheckTaskPoints", 0L);
        // The loop runs on its own thread in real time, so this waits up to 100 × 100 ms = 10 s
        // for the switch-on command.
        for (int i = 0; i < 100 && !commands.contains("singleRealtimeMeasure[10, 1]"); i++) {
            Thread.sleep(100);
        }
        assertTrue(commands.contains("syncData[" + DateUtils.getTodayStartTime() + "]"));
        int off = commands.indexOf("singleRealtimeMeasure[10, 0]");
        // Within one pass measuring is switched off before it is switched on again.
        assertTrue(off >= 0 && off < commands.indexOf("singleRealtimeMeasure[10, 1]"));
    }
}
