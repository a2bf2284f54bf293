package com.melroRen.tjdmain.contr;

import android.database.Cursor;

import com.melroRen.tjdmain.a.a.BandDbHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Sleep of one night, read from the band store.
 */
public class Health_Sleep {

    /** One sleep record: its time ("yyyy-MM-dd HH:mm:ss") and mode ("0" awake, "1" light, "2" deep). */
    public static class TimeSlpDiz {
        public String mRcdTime;
        public String mSlpMode;
    }

    /** Records in ascending time; Deep, Light and Sober are totals in seconds. */
    public static class HealthSleepData {
        public List<TimeSlpDiz> mTimeSlpDiz;
        public long Deep;
        public long Light;
        public long Sober;
    }

    /**
     * Records of mac from date + from to to (on the next day when to is not after from, e.g. 22:00:00 to 08:00:00).
     * Each record's mode lasts until the next record, so the last record adds no time.
     */
    public static HealthSleepData GetSleep_Data(String mac, String date, String from, String to) {
        HealthSleepData data = new HealthSleepData();
        data.mTimeSlpDiz = new ArrayList<>();
        String endDate = date;
        if (to.compareTo(from) <= 0) {
            endDate = nextDay(date);
        }
        Cursor cursor = BandDbHelper.get().getReadableDatabase().query("sleep", new String[]{"date_time", "mode"},
                "code=? AND date_time>=? AND date_time<=?", new String[]{mac, date + " " + from, endDate + " " + to},
                null, null, "date_time");
        while (cursor.moveToNext()) {
            TimeSlpDiz record = new TimeSlpDiz();
            record.mRcdTime = cursor.getString(0);
            record.mSlpMode = cursor.getString(1);
            data.mTimeSlpDiz.add(record);
        }
        cursor.close();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (int i = 0; i + 1 < data.mTimeSlpDiz.size(); i++) {
            TimeSlpDiz record = data.mTimeSlpDiz.get(i);
            long seconds;
            try {
                seconds = (format.parse(data.mTimeSlpDiz.get(i + 1).mRcdTime).getTime()
                        - format.parse(record.mRcdTime).getTime()) / 1000;
            } catch (ParseException e) {
                continue;
            }
            if (record.mSlpMode.equals("2")) {
                data.Deep += seconds;
            } else if (record.mSlpMode.equals("1")) {
                data.Light += seconds;
            } else if (record.mSlpMode.equals("0")) {
                data.Sober += seconds;
            }
        }
        return data;
    }

    private static String nextDay(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format.format(calendar.getTime());
    }
}
