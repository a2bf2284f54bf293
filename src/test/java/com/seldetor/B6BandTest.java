/*
 * Tests the B6/B7 band path of the bridge, where JS calls go through RCTBandManagerImpl to the
 * band SDK. The test plays the band by storing steps, rate and sleep and by reporting GATT links.
 * bind calls bindDevices, runs the 800 ms delay and returns the newest GATT; connect also reports
 * that GATT as connected. The connection starts the sync chain of calibration, sleep, step and
 * 24-hour rate, with each answer sent to JS as an event, and then the heartbeat. Commands the SDK
 * writes are read back as strings through sent().
 */
package com.seldetor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.seldetor.RNViews.RCTBand.RCTB6BandTaskHandler;
import com.seldetor.RNViews.RCTBand.RCTBandManagerImpl;
import com.seldetor.testing.BridgeTestBase;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.CalendarUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The B6/B7 band through the bridge: RCTBandManagerImpl on the band SDK's stand-in, the band played here. */
public class B6BandTest extends BridgeTestBase {
    private static final String MAC = "C0:11:22:33:44:55";

    @Before
    public void freshBand() {
        // Each of these classes keeps a static instance. Clearing it makes the next getInstance
        // build a fresh one, so links, written commands and stored data don't carry over between
        // tests.
        for (Class<?> singleton : asList(RCTBandManagerImpl.class, BLEServiceOperate.class, UTESQLOperate.class,
                DataProcessing.class, WriteCommandToBLE.class)) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        // The task handler is a singleton that outlives tests, so its time field and sync flag are
        // set back to their start values.
        ReflectionHelpers.setField(RCTB6BandTaskHandler.getInstance(), "lastCheckTaskPoints", 0L);
        RCTB6BandTaskHandler.getInstance().isSys = false;
        // The package manager reports Bluetooth LE support in every test.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @After
    public void stopHeartbeats() {
        // Clearing isSys stops the handler's daemon thread from syncing after the test ends.
        RCTB6BandTaskHandler.getInstance().isSys = false;
    }

    private BluetoothDevice device() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
    }

    /** JS binds a B6 band; the bind runs 800 ms later. Returns the GATT link the SDK opened. */
    private BluetoothGatt bind(Recorder callback) {
        call("bindDevices", MAC, "XY-B6", callback);
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        List<BluetoothGatt> gatts = shadowOf(device()).getBluetoothGatts();
        // A device may hold several GATTs from earlier binds, so the newest one is the one just
        // opened.
        return gatts.get(gatts.size() - 1);
    }

    private BluetoothGatt connect() {
        BluetoothGatt gatt = bind(new Recorder());
        shadowOf(gatt).notifyConnection(MAC);
        return gatt;
    }

    private List<String> sent() {
        // Returns a copy, so later writes don't change a list a test is holding.
        return new ArrayList<>(WriteCommandToBLE.getInstance(activity).sent);
    }

    private DataProcessing band() {
        return DataProcessing.getInstance(activity);
    }

    private ReadableMap last(String event) {
        List<Object> found = events(event);
        return (ReadableMap) found.get(found.size() - 1);
    }

    @Test
    public void bindReportsTheLinkToTheCallbackAndJs() {
        Recorder callback = new Recorder();
        shadowOf(bind(callback)).notifyConnection(MAC);
        assertEquals("1", ((ReadableMap) callback.last(0)).getString("code"));
        assertEquals(1, last("XYEventBandConnectStatus").getInt("code"));
    }

    @Test
    public void failedLinkReportsZeroAndStartsNoSync() {
        Recorder callback = new Recorder();
        bind(callback);
        // The link goes down with status 133 instead of coming up. After 10 s, both the callback
        // and the JS event report 0, and no sync command has been written.
        shadowOf(device()).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("0", ((ReadableMap) callback.last(0)).getString("code"));
        assertEquals(0, last("XYEventBandConnectStatus").getInt("code"));
        assertTrue(sent().isEmpty());
    }

    @Test
    public void syncChainAfterLinkSendsStoredDataThenHeartbeats() throws InterruptedException {
        // The step event adds the two step parts: 1000 + 2345 = 3345.
        band().bandSteps(new StepOneDayAllInfo(1000, 50, 0.8f, 10, 2345, 80, 1.5f, 40));
        band().bandRate(72, 1);
        // One deep segment (type 0) of 90 minutes gives deepSleep of 90 × 60 = 5400 seconds.
        band().bandSleep(CalendarUtils.getCalendar(0), new int[]{1380}, new int[]{0}, new int[]{90});
        connect();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(asList("startRateCalibration[]", "syncAllSleepData[]", "syncAllStepData[]", "sync24HourRate[]"),
                sent().subList(0, 4));
        assertEquals(5400, last("XYEventBandSleep").getInt("deepSleep"));
        assertEquals(3345, last("XYEventBandStep").getInt("value"));
        assertEquals(72, last("XYEventBandHeart").getInt("heartCount"));
        assertTrue(RCTB6BandTaskHandler.getInstance().isSys);
        // The task handler's daemon thread wakes every 10 s and, now that isSys is set, syncs the rate.
        band().bandRate(80, 1);
        int heartEvents = events("XYEventBandHeart").size();
        // Waits up to 130 × 100 ms = 13 s of real time, longer than the 10 s wake period, for the
        // fifth command. Idling the main looper afterwards delivers the heart event.
        for (int i = 0; i < 130 && sent().size() < 5; i++) {
            Thread.sleep(100);
        }
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("sync24HourRate[]", sent().get(4));
        assertEquals(heartEvents + 1, events("XYEventBandHeart").size());
        assertEquals(80, last("XYEventBandHeart").getInt("heartCount"));
    }

    @Test
    public void timeoutsOfSleepAndStepSyncContinueTheChainAndTheRateFailureStopsIt() {
        band().bandSteps(new StepOneDayAllInfo(0, 0, 0, 0, 500, 20, 0.4f, 5));
        connect();
        // From here on the band stops answering, and the 120 s idle lets every wait in the chain
        // run out.
        WriteCommandToBLE.getInstance(activity).setBandAnswers(false);
        band().bandRate(66, 1);
        int heartEvents = events("XYEventBandHeart").size();
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        // No calibration status within 5 s: stop it, sleep sync 500 ms later; 93 and 92 still move on.
        assertEquals(asList("startRateCalibration[]", "stopRateCalibration[]", "syncAllSleepData[]",
                "syncAllStepData[]", "sync24HourRate[]"), sent());
        // The step value is the 0 + 500 stored steps.
        assertEquals(500, last("XYEventBandStep").getInt("value"));
        // 72: the stored rate is not read and the heartbeat never starts.
        assertEquals(heartEvents, events("XYEventBandHeart").size());
        assertFalse(RCTB6BandTaskHandler.getInstance().isSys);
    }

    @Test
    public void liveStepsHeartAndSleepReachJs() {
        bind(new Recorder());
        // Live steps add up as in the sync: 100 + 200 = 300.
        band().bandSteps(new StepOneDayAllInfo(100, 5, 0.1f, 1, 200, 8, 0.2f, 3));
        band().bandRate(91, 1);
        // Segments: light 30, deep 90, awake 20, light 40 minutes.
        band().bandSleep(CalendarUtils.getCalendar(0), new int[]{1380, 1410, 60, 80},
                new int[]{1, 0, 2, 1}, new int[]{30, 90, 20, 40});
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(300, last("XYEventBandStep").getInt("value"));
        assertEquals(91, last("XYEventBandHeart").getInt("heartCount"));
        ReadableMap sleep = last("XYEventBandSleep");
        ReadableArray segments = sleep.getArray("sleepArray");
        // SDK types map to JS types as light 1 → 2, deep 0 → 1 and awake 2 → 0. Times go from
        // minutes to seconds, for example 30 → 1800.
        int[][] typeAndSeconds = {{2, 1800}, {1, 5400}, {0, 1200}, {2, 2400}};
        for (int i = 0; i < typeAndSeconds.length; i++) {
            assertEquals(typeAndSeconds[i][0], segments.getMap(i).getInt("type"));
            assertEquals(typeAndSeconds[i][1], segments.getMap(i).getInt("time"));
        }
        assertEquals(5400, sleep.getInt("deepSleep"));
        assertEquals(4200, sleep.getInt("lightSleep"));
        // totalSleep counts deep and light sleep, 5400 + 4200 = 9600. total adds the 1200 s awake
        // to make 10800, and the single awake segment gives awakeCount 1.
        assertEquals(9600, sleep.getInt("totalSleep"));
        assertEquals(10800, sleep.getInt("total"));
        assertEquals(1200, sleep.getInt("wakeSleep"));
        assertEquals(1, sleep.getInt("awakeCount"));
    }

    @Test
    public void findBandSendsFind() {
        bind(new Recorder());
        call("findBand");
        // findBand is expected to be written with the argument 2.
        assertEquals(asList("findBand[2]"), sent());
    }

    /**
     * Builds an alarm as JS sends it: week days as strings, time as HH:mm, and enable as "1" or
     * "0".
     */
    private static Map<String, Object> alarm(String time, String enable, int countVibrate, String... week) {
        Map<String, Object> alarm = new HashMap<>();
        alarm.put("week", asList(week));
        alarm.put("time", time);
        alarm.put("enable", enable);
        alarm.put("countVibrate", countVibrate);
        return alarm;
    }

    @Test
    public void alarmsGoToSlotsFromOneWithWeekBits() {
        bind(new Recorder());
        call("setUTEAlarmArray", JavaOnlyArray.from(asList(
                alarm("07:30", "1", 3, "1", "3"),
                alarm("22:05", "0", 1, "6", "5", "4", "3", "2", "1", "0"),
                alarm("12:00", "1", 0, "0", "6", "7"))), 3);
        // Slots count from 1. For the week bits, days 1 and 3 give 2 + 8 = 10, days 0 through 6
        // give 127, and days 0, 6 and 7 give 1 + 64 = 65, so day 7 adds nothing. The HH:mm time
        // splits into hour and minute, enable becomes a boolean, and the vibration count comes
        // last.
        assertEquals(asList("sendToSetAlarmCommand[1, 10, 7, 30, true, 3]",
                "sendToSetAlarmCommand[2, 127, 22, 5, false, 1]",
                "sendToSetAlarmCommand[3, 65, 12, 0, true, 0]"), sent());
    }

    @Test
    public void sitRemindSendsItsTimes() {
        bind(new Recorder());
        call("setUTESitRemindOpenTimeWithInfo", map("startTime", "09:15", "endTime", "18:00", "enable", "1",
                "enableSiesta", "1", "duration", 60));
        // 09:15 and 18:00 are split into 9, 15 and 18, 0, with the 60-minute duration placed
        // before them.
        assertEquals(asList("sendSedentaryRemindCommand[1, 60, 9, 15, 18, 0, true]"), sent());
    }

    @Test
    public void heartAutoSendsTimedRate() {
        bind(new Recorder());
        call("setUTEHeartAuto", true, 30);
        // The on flag and the 30 interval pass through unchanged.
        assertEquals(asList("sendKeySetTimingTestRate[true, 30]"), sent());
    }

    @Test
    public void queryCurrentBindDevicesGivesTheBoundMac() {
        bind(new Recorder());
        Recorder query = new Recorder();
        call("queryCurrentBindDevices", query);
        // Binding alone is enough for the query to return the MAC.
        assertEquals(MAC, query.last(0));
    }

    @Test
    public void unbindClosesTheLinkWithoutAFailure() {
        BluetoothGatt gatt = connect();
        call("unBindDevices", MAC);
        assertTrue(shadowOf(gatt).isClosed());
        // Only the connect's status event exists, so closing the link sends no failure to JS; the
        // bound MAC is also cleared.
        assertEquals(1, events("XYEventBandConnectStatus").size());
        Recorder query = new Recorder();
        call("queryCurrentBindDevices", query);
        assertNull(query.last(0));
    }
}
