// Stand-in for the vendor's band SDK time helper class (com.tjd.comm.utils.TimeUtils); written from its callers in
// this project (L4Command.Get_LDayCount, Health_BldoxyGen.GetBodOxyGenPageData).
package com.tjd.comm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Start of the page's day as a store date-time, e.g. "2026-12-17" gives "2026-12-17 00:00:00". Only the leading
     * "yyyy-MM-dd" of pageTime is read.
     */
    public static String a(String pageTime) {
        return pageTime.substring(0, 10) + " 00:00:00";
    }

    /**
     * Days from the given date back to today, by calendar day: today gives 0, yesterday 1, tomorrow -1.
     */
    public static int d(String date, String pattern) {
        try {
            Date from = new SimpleDateFormat(pattern, Locale.US).parse(date);
            return (int) Math.round((noonOf(new Date()) - noonOf(from)) / (24.0 * 60 * 60 * 1000));
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Noon of the date's day; rounding the difference of two noons absorbs a daylight-saving hour. */
    private static long noonOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
