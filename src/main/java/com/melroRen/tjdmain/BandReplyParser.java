package com.melroRen.tjdmain;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.melroRen.tjdmain.a.a.BandDbHelper;
import com.tjd.comm.utils.a_2;
import com.tjd.tjdmain.devices.btv1.b;
import com.tjd.tjdmain.devices.btv2.BTManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's receive listener: reads the band's reply frames, stores what they report under the connected band's MAC
 * and then tells Dev's UI listeners (1 steps, 2 sleep, 3 heart). Frame layout: head, length, command, first
 * parameter byte, data, checksum. Data of each reply:
 * <ul>
 * <li>device info (c_3): version, 4-byte reserve code;</li>
 * <li>day totals (d_3, e): day count back from today, step, distance, calorie (4 bytes each, big-endian);</li>
 * <li>step record (P): time, step, calorie (4 bytes each);</li>
 * <li>sleep (f_2): time (6 bytes: year - 2000, month, day, hour, minute, second), mode;</li>
 * <li>heart (g): time, rate;</li>
 * <li>measurement result (10@01 heart, 10@04 blood oxygen): the value, measured now; 0 means no value.</li>
 * <li>alarm (r): slot, switch, repeat, interval, 8 week-day flags, hour, minute (as AlarmClockSet sends them);</li>
 * <li>function switches (x): 8 zero bytes, then manage, sedentary, drink, camera, 0, anti-lost (as Brlt_FuncSet).</li>
 * </ul>
 */
class BandReplyParser implements BTManager.a_2 {

    static final String HEART_RESULT = "10@01";
    static final String BLOOD_OXYGEN_RESULT = "10@04";

    @Override
    public boolean onRecieve(byte[] buff) {
        return false;
    }

    @Override
    public boolean onNotify(byte[] frame) {
        String code = L4M.GetConnectedMAC();
        String key = b.a(1, "", a_2.a(frame));
        if (key.equals(b.c_3)) {
            L4M.mRemoteVer = frame[4] & 0xFF;
            Dev.mReserveCode = a_2.a(new byte[]{frame[5], frame[6], frame[7], frame[8]});
            Dev.mSynInfo = true;
        } else if (key.equals(b.d_3) || key.equals(b.e)) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -(frame[4] & 0xFF));
            String date = format("yyyy-MM-dd", day.getTime());
            ContentValues values = new ContentValues();
            values.put("code", code);
            values.put("date", date);
            values.put("step", String.valueOf(number(frame, 5)));
            values.put("distance", String.valueOf(number(frame, 9)));
            values.put("calorie", String.valueOf(number(frame, 13)));
            store("day_total", values);
            if (key.equals(b.e) && (BaseContents.dataStr_StepCnt == null || date.compareTo(BaseContents.dataStr_StepCnt) > 0)) {
                BaseContents.dataStr_StepCnt = date;
            }
            Dev.UpdateUi(1, date);
        } else if (key.equals(b.P)) {
            ContentValues values = new ContentValues();
            values.put("code", code);
            values.put("date_time", time(frame, 4));
            values.put("step", String.valueOf(number(frame, 10)));
            values.put("calorie", String.valueOf(number(frame, 14)));
            store("step_record", values);
        } else if (key.equals(b.f_2)) {
            String dateTime = time(frame, 4);
            ContentValues values = new ContentValues();
            values.put("code", code);
            values.put("date_time", dateTime);
            values.put("mode", String.valueOf(frame[10] & 0xFF));
            store("sleep", values);
            String date = dateTime.substring(0, 10);
            if (BaseContents.dataStr_Sleep == null || date.compareTo(BaseContents.dataStr_Sleep) > 0) {
                BaseContents.dataStr_Sleep = date;
            }
            Dev.UpdateUi(2, dateTime);
        } else if (key.equals(b.g)) {
            storeHeart(code, time(frame, 4), frame[10] & 0xFF);
        } else if (key.equals(HEART_RESULT) && (frame[4] & 0xFF) > 0) {
            storeHeart(code, format("yyyy-MM-dd HH:mm:ss", new Date()), frame[4] & 0xFF);
        } else if (key.equals(BLOOD_OXYGEN_RESULT) && (frame[4] & 0xFF) > 0) {
            Date now = new Date();
            ContentValues values = new ContentValues();
            values.put("code", code);
            values.put("date", format("yyyy-MM-dd", now));
            values.put("date_time", format("yyyy-MM-dd HH:mm:ss", now));
            values.put("value", String.valueOf(frame[4] & 0xFF));
            store("bld_oxy", values);
        } else if (key.equals(b.r)) {
            ContentValues values = new ContentValues();
            values.put("code", code);
            values.put("slot", frame[4] & 0xFF);
            values.put("sw", String.valueOf(frame[5] & 0xFF));
            values.put("repeat", String.valueOf(frame[6] & 0xFF));
            values.put("interval", String.valueOf(frame[7] & 0xFF));
            values.put("weeks", Arrays.copyOfRange(frame, 8, 16));
            values.put("hour", String.valueOf(frame[16] & 0xFF));
            values.put("minute", String.valueOf(frame[17] & 0xFF));
            store("alarm", values);
        } else if (key.equals(b.x)) {
            ContentValues values = new ContentValues();
            values.put("code", code);
            values.put("manage", String.valueOf(frame[12] & 0xFF));
            values.put("sed", String.valueOf(frame[13] & 0xFF));
            values.put("drink", String.valueOf(frame[14] & 0xFF));
            values.put("camera", String.valueOf(frame[15] & 0xFF));
            values.put("antilost", String.valueOf(frame[17] & 0xFF));
            store("fun_switch", values);
        }
        return false;
    }

    private static void storeHeart(String code, String dateTime, int rate) {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("date_time", dateTime);
        values.put("rate", String.valueOf(rate));
        store("heart", values);
        Dev.UpdateUi(3, dateTime);
    }

    private static void store(String table, ContentValues values) {
        BandDbHelper.get().getWritableDatabase()
                .insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Four bytes from start, big-endian. */
    private static long number(byte[] frame, int start) {
        long value = 0;
        for (int i = start; i < start + 4; i++) {
            value = (value << 8) | (frame[i] & 0xFF);
        }
        return value;
    }

    /** Six time bytes from start as "yyyy-MM-dd HH:mm:ss". */
    private static String time(byte[] frame, int start) {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", 2000 + (frame[start] & 0xFF),
                frame[start + 1] & 0xFF, frame[start + 2] & 0xFF, frame[start + 3] & 0xFF, frame[start + 4] & 0xFF,
                frame[start + 5] & 0xFF);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
