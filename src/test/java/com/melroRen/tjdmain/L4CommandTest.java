/*
 * Drives the band SDK's L4Command and Health_* calls against a band linked through Robolectric's
 * Bluetooth GATT shadow. connectBand links the band before each test and empties the log of
 * written frames. A test then makes SDK calls, compares the frames in sent with expected ones,
 * plays band answers through bandReply, and checks what the listeners recorded or what the
 * Health_* page getters build from stored answers. Static SDK state is reset around each test so
 * that tests don't see each other's data: the database helper, the cached step and sleep strings,
 * the oxygen measuring state, the result listener and the app data map.
 */
package com.melroRen.tjdmain;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.melroRen.tjdmain.a.a.BandDbHelper;
import com.melroRen.tjdmain.contr.BracltDisturbSet;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.Health_BldoxyGen;
import com.melroRen.tjdmain.contr.Health_Clock;
import com.melroRen.tjdmain.contr.Health_DisEnergy;
import com.melroRen.tjdmain.contr.Health_FunSwitch;
import com.melroRen.tjdmain.contr.L4Command;
import com.tjd.comm.utils.a_2;
import com.tjd.tjdmain.devices.btv1.b;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.tjd.tjdmain.icentre.ICC_APPData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The band SDK's own API (L4Command, Health_*) with a band connected through Robolectric's GATT shadow. */
@RunWith(RobolectricTestRunner.class)
public class L4CommandTest {
    private static final String MAC = "C1:00:00:00:00:08";
    private final Context app = RuntimeEnvironment.getApplication();
    private final BTManager band = BTManager.a();
    /**
     * This is the same list object as band.sent, so clearing it here also clears the band's own
     * log of written frames.
     */
    private final List<String> sent = band.sent;
    private final List<String> replies = new ArrayList<>();
    /**
     * Records each result as code and message, for example "OK" followed by the answered frame, or
     * "ERROR TIMEOUT" when no answer comes.
     */
    private final L4M.BTResultListenr listener = (code, message, object) -> replies.add(code + " " + message);

    @Before
    public void connectBand() {
        if (BandDbHelper.get() != null) BandDbHelper.get().close();
        // Closing the open helper and clearing its static instance keeps one test's stored band
        // data out of the next test.
        ReflectionHelpers.setStaticField(BandDbHelper.class, "instance", null);
        // The status callback ignores all events; tests read results through listeners, the frame
        // log and the page getters instead.
        L4M.registerBTStReceiver(app, (type, info) -> { });
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        Dev.Cache_Connect(device);
        // Only the GATT this connect just opened exists here, so index 0 is that GATT. Reporting
        // it as connected completes the link before any command is sent.
        shadowOf(shadowOf(device).getBluetoothGatts().get(0)).notifyConnection(MAC);
        // The cached step and sleep strings are cleared so that pages built in this test use only
        // this test's answers.
        BaseContents.dataStr_StepCnt = BaseContents.dataStr_Sleep = null;
        // Oxygen measuring state persists between calls: a second call made while measuring closes
        // the measurement, as the last test shows. It is therefore reset before each test.
        Health_BldoxyGen.InitData();
        // Cleared last so that frames written while connecting appear in no test's expected list.
        sent.clear();
    }

    @After
    public void disconnect() {
        Dev.RemoteDev_CloseManual();
        L4M.SetResultListener(null);
        // Removes the unit setting that the distance test stores, along with anything else kept
        // there.
        ICC_APPData.GetInstance().stringData.clear();
    }

    /**
     * Returns today's date moved by offset days, in yyyy-MM-dd form; for example, -1 gives
     * yesterday. Locale.US keeps the digits ASCII whatever the default locale is.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** The band's device-info reply: version 5, reserve code "00" + vendor + "0000". */
    private void synced(String vendor) {
        band.bandReply(b.a("AB", "01", "00", "0500" + vendor + "0000"));
    }

    @Test
    public void dataReadsSendTheirDayCountAndHandTheReplyToTheListener() {
        assertEquals(0, L4Command.GetBldOxyGen());
        // Exactly one frame is expected to be written, and GetBldOxyGen returns 0 after sending
        // it.
        assertEquals(Arrays.asList(b.a("BC", "11", "", "04")), sent);

        L4Command.DateTimeSet(listener);
        String reply = b.a("AB", "03", "01", "1A0C11");
        band.bandReply(reply);
        L4Command.BatLevel(listener);
        // Only DateTimeSet gets an answer. BatLevel's wait runs out during this 2000 ms idle, so
        // the listener holds the OK first and the timeout second.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        assertEquals(Arrays.asList("OK " + reply, "ERROR TIMEOUT"), replies);

        Dev.RemoteDev_CloseManual();
        sent.clear();
        BractletSedentarySet.SedentarySetData sedentary = new BractletSedentarySet.SedentarySetData();
        // After a manual close, commands write nothing: SedentarySet returns "ConnectLater" and
        // SedentaryGet returns -1.
        assertEquals("ConnectLater", L4Command.SedentarySet(sedentary));
        assertEquals(-1, L4Command.SedentaryGet(listener));
        assertTrue(sent.isEmpty());
    }

    @Test
    public void settingsSendTheFramesBuiltFromTheirData() {
        BractletSedentarySet.SedentarySetData sedentary = new BractletSedentarySet.SedentarySetData();
        sedentary.allminutes = 300;
        L4Command.SedentarySet(sedentary);
        // A null listener still lets the frame go out.
        L4Command.PowerModeGet(null);
        // 8000 steps appear in the expected frame as the four bytes 00001F40, which is 8000 in
        // hex.
        L4Command.TargetSteps(8000);
        BracltDisturbSet.DisturbSetData disturb = new BracltDisturbSet.DisturbSetData();
        disturb.mRw = 1;
        disturb.mSw = 1;
        disturb.mStartMinute = 360;
        // The start and end are minutes from midnight. 360 and 600 are 0168 and 0258 in hex, and
        // both are visible in the expected DisturbSet frame.
        disturb.mEndMinute = 600;
        assertEquals("OK", L4Command.DisturbSet(disturb));
        // Frames are expected in call order; the last one is given as literal lowercase hex.
        assertEquals(Arrays.asList(b.a("AB", "0E", "01", "2C"), b.a("BC", "30", "", "00"), b.b("BC", "25", "01", "00001F40")[0],
                "ab0a2d010101680258a7"), sent);
    }

    @Test
    public void alarmAndSwitchPagesShowWhatTheBandReported() {
        Health_FunSwitch.FunSwitchData none = Health_FunSwitch.GetSwitchData(app, MAC);
        // Before the band has reported anything, the switch page has only the manage switch on.
        assertTrue(none.mSW_manage);
        assertFalse(none.mSW_sed || none.mSW_drink || none.mSW_camera || none.mSW_antilost);

        L4Command.AlarmClockGet(listener);
        band.bandReply(b.a("AB", "0C", "00", "020100000001000000000001071E"));
        L4Command.Brlt_FuncGet(listener);
        band.bandReply(b.a("AB", "13", "00", "0000000000000000" + "000101000001"));
        // Both reads are answered, so both listener calls are recorded before the pages are read.
        assertEquals(2, replies.size());

        Health_Clock.ClockPageData clock = Health_Clock.GetTempClockData(app, MAC, 2);
        // The alarm page gives slot 2's fields as strings and its week as eight bytes. Slot 3 was
        // never reported, so its hour is null.
        assertEquals(Arrays.asList("2", "1", "7", "30"), Arrays.asList(clock.mIndex, clock.mSW, clock.mHour, clock.mMinute));
        assertEquals(Arrays.toString(new byte[]{0, 1, 0, 0, 0, 0, 0, 1}), Arrays.toString(clock.mWeeks));
        assertNull(Health_Clock.GetTempClockData(app, MAC, 3).mHour);
        Health_FunSwitch.FunSwitchData switches = Health_FunSwitch.GetSwitchData(app, MAC);
        // The function reply flips the defaults: manage turns off, sedentary, drink and anti-lost
        // turn on, and camera stays off.
        assertEquals(Arrays.asList(false, true, true, false, true), Arrays.asList(switches.mSW_manage, switches.mSW_sed,
                switches.mSW_drink, switches.mSW_camera, switches.mSW_antilost));
    }

    @Test
    public void pushesGoAsHeaderAndContentUnlessTheVendorTakesContentOnly() {
        // With vendor "99", a push is written as a header frame followed by content frames. The
        // content frames are expected to hold only the text from the title's position onward, not
        // the text before it.
        synced("99");
        L4Command.SendPushContent(1, "Ann", "Hi Ann: ok");
        String flags = "0000010000000000";
        List<String> expected = new ArrayList<>(Arrays.asList(b.a(b.S, flags + "01")[0]));
        expected.addAll(Arrays.asList(b.b("BC", "1C", flags, a_2.c("Ann: ok"))));
        assertEquals(expected, sent);

        sent.clear();
        synced(BaseContents.DEV_VendorCode_QY1);
        L4Command.SendPushContent(1, "Ann", "Hi Ann: ok");
        // A QY1 vendor gets the same content frames without the header, and Dev.mNoticeVendor
        // becomes 1.
        assertEquals(expected.subList(1, expected.size()), sent);
        assertEquals(1, Dev.mNoticeVendor);
    }

    @Test
    public void longTextsAreCutByVendorAndNullTextsFollowTheirType() {
        // Six copies of ten letters make a 60-character text.
        StringBuilder text = new StringBuilder();
        while (text.length() < 60) text.append("abcdefghij");
        String smsFlags = "0001000000000000";
        synced("99");
        L4Command.SendSMSInstruction("", text.toString());
        // Vendor "99" cuts the SMS text to its first 45 characters plus "...", 48 characters in
        // all. QY2, below, takes all 60.
        assertEquals(Arrays.asList(b.b("BC", "1C", smsFlags, a_2.c(text.substring(0, 45) + "..."))), sent);
        sent.clear();
        synced(BaseContents.DEV_VendorCode_QY2);
        L4Command.SendSMSInstruction("", text.toString());
        assertEquals(Arrays.asList(b.b("BC", "1C", smsFlags, a_2.c(text.toString()))), sent);

        sent.clear();
        synced("99");
        L4Command.SendPushContent(1, "null", "null");
        L4Command.SendPushContent(9, "null", "null");
        // Types 1 and 9 with "null" title and content write nothing at all.
        assertTrue(sent.isEmpty());
        String flags = "0000000001000000";
        L4Command.SendPushContent(3, "null", "null");
        // Type 3 with "null" texts still writes its header, but no content frame.
        assertEquals(Arrays.asList(b.a(b.S, flags + "0101")[0]), sent);
        sent.clear();
        L4Command.SendPushContent(4, "Bob", "null");
        List<String> expected = new ArrayList<>(Arrays.asList(b.a(b.S, flags + "0102")[0]));
        // With a real title, type 4 writes the header and one content frame that joins the title
        // and the literal "null" with a colon.
        expected.addAll(Arrays.asList(b.a("BC", "1C", flags, "02", a_2.c("Bob:null"))));
        assertEquals(expected, sent);
    }

    @Test
    public void bulkPushesSendTheCountThenRawSixteenBytePackets() {
        // The count 300 shows up in the expected frame as 012C, its hex value.
        assertEquals(0, L4Command.BrltTotalDialPush(300));
        byte[] image = new byte[50];
        for (int i = 0; i < image.length; i++) image[i] = (byte) i;
        assertEquals(0, L4Command.BrltDialPush(image, 3));
        StringBuilder packet = new StringBuilder("AB2900033031");
        while (packet.length() < 40) packet.append("00");
        // Packet 3 starts at byte 3 × 16 = 48 of the 50-byte image, so it holds only 0x30 and 0x31
        // (48 and 49). The rest is padded with zero bytes to 40 hex characters: 4 leading bytes
        // plus 16 data bytes.
        assertEquals(Arrays.asList("ab0728012c0108", packet.toString()), sent);
    }

    @Test
    public void resultDataHandsOnTheReplyAndKeepsTheUserParameterDiscern() {
        List<String> results = new ArrayList<>();
        L4Command.ResultData(results::add);
        band.bandReply(b.a("AB", "06", "00", "0000000007"));
        // The first answer's payload ends in 07, which becomes L4M.mFunDiscern. The second,
        // shorter answer resets it to empty, and both answers still reach the listener.
        assertEquals("07", L4M.mFunDiscern);
        band.bandReply(b.a("AB", "06", "00", "01"));
        assertEquals("", L4M.mFunDiscern);
        assertEquals(Arrays.asList("0A0600", "060600"), results);
    }

    @Test
    public void distancePageConvertsTenthsAndUnits() {
        band.bandSteps(0, 5000, 25000, 1234);
        Health_DisEnergy.DistancePageData page = Health_DisEnergy.GetDistance(MAC, day(0));
        // Distance and calories arrive in tenths: 25000 gives 2500 m, shown as 2.50km, and 1234
        // gives 123.40kCal.
        assertEquals(Arrays.asList("5000", "2.50km|123.40kCal"), Arrays.asList(page.stepCnt, page.disEnergy));
        ICC_APPData.GetInstance().stringData.put("myInfo_unit", "IN LB");
        // With the IN LB unit, 2500 m becomes 1.55 miles. The 500 m below is shown as 1640.4 ft,
        // since 500 / 0.3048 ≈ 1640.4.
        assertEquals("1.55mile|123.40kCal", Health_DisEnergy.GetDistance(MAC, day(0)).disEnergy);
        band.bandSteps(0, 500, 5000, 100);
        assertEquals("1640.4ft|10.00kCal", Health_DisEnergy.GetDistance(MAC, day(0)).disEnergy);
        // A day with no steps gives zero distance and 0kCal.
        assertEquals("0.0mile|0kCal", Health_DisEnergy.GetDistance(MAC, day(-1)).disEnergy);
        ICC_APPData.GetInstance().stringData.clear();
        // Without a unit setting, 500 m stays in meters.
        assertEquals("500.0m|10.00kCal", Health_DisEnergy.GetDistance(MAC, day(0)).disEnergy);

        assertEquals("OK", L4Command.CommPedoTime(0, 2000));
        band.bandReply(b.a("AB", "16", "00", "1A0C11080000" + "000003E8" + "00000032"));
        band.bandReply(b.a("AB", "16", "00", "1A0C11090000" + "000007D0" + "00000046"));
        // The energy total, 10.00, is the day's 100 tenths stored by the last bandSteps. The
        // hourly list built from the two pedometer answers comes newest first.
        Health_DisEnergy.EnergyPageData energy = Health_DisEnergy.GetEnergy(MAC, day(0));
        assertEquals("10.00", energy.energy);
        assertEquals(Arrays.asList("2026-12-17 09:00:00 70", "2026-12-17 08:00:00 50"), Arrays.asList(
                energy.mEnergyDiz.get(0).mDateTime + " " + energy.mEnergyDiz.get(0).mCalorie,
                energy.mEnergyDiz.get(1).mDateTime + " " + energy.mEnergyDiz.get(1).mCalorie));
    }

    private final List<String> oxygen = new ArrayList<>();
    /**
     * Each listener call is recorded in order, with its result after the status where one is
     * given.
     */
    private final Health_BldoxyGen.BldOxyGenListener oxygenListener = new Health_BldoxyGen.BldOxyGenListener() {
        public void OnOpen(String status) { oxygen.add(status); }
        public void OnData(String status, String result) { oxygen.add(status + " " + result); }
        public void OnClose(String status) { oxygen.add(status); }
        public void OnErr(String status, String result) { oxygen.add(status + " " + result); }
    };

    @Test
    public void bloodOxygenMeasuresThenListsTheStoredValue() {
        synced("99");
        Health_BldoxyGen.Get_BldOxyGenMeasureResult(oxygenListener);
        assertEquals(Arrays.asList(b.a("AB", "0F", "", "04")), sent);
        band.bandReply(b.a("AB", "0F", "04", ""));
        // Payload 62 hex is 98, the value that both the listener and the day's page report.
        band.bandReply(b.a("AB", "10", "04", "62"));
        band.bandReply(b.a("AB", "10", "04", "62"));   // a late second result after End is dropped
        assertEquals(Arrays.asList("OpenStart", "OpenOK", "ResultData 98", "End"), oxygen);
        Health_BldoxyGen.BldOxyGenPageData page = Health_BldoxyGen.GetBodOxyGenPageData(app, MAC, day(0));
        assertEquals("98", page.mBldOxyGenDiz.get(0).mBldOxyGen);
    }

    @Test
    public void bloodOxygenWaitsForTheVersionAndASecondCallCloses() {
        Health_BldoxyGen.Get_BldOxyGenMeasureResult(oxygenListener);
        // Without a version answer, the SDK first asks for device info, and the listener gets
        // "Connect ConnectLater".
        assertEquals(Arrays.asList(b.a("AB", "01", "00", "")), sent);
        synced("99");
        Health_BldoxyGen.Get_BldOxyGenMeasureResult(oxygenListener);
        // The band never answers the open, and no event is recorded during the 2 s idle. The next
        // call closes the measurement, and the band's later answers produce nothing.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        Health_BldoxyGen.Get_BldOxyGenMeasureResult(oxygenListener);
        band.bandReply(b.a("AB", "0F", "04", ""));
        band.bandReply(b.a("AB", "10", "04", "62"));   // the result of the closed measurement
        assertEquals(Arrays.asList("Connect ConnectLater", "OpenStart", "Close"), oxygen);
    }
}
