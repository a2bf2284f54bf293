/*
 * Schedules and cancels reminder broadcasts to AlarmRemindReceiver through the system
 * AlarmManager, keying each alarm by its remindId as the PendingIntent request code. The six- and
 * seven-argument setAlarm post one exact alarm and pack the start time, interval and flag into the
 * intent, so the receiver can schedule the next one. The eight-argument setAlarm sets a repeating
 * time-of-day alarm, using calMethod to move the first trigger to the next matching weekday.
 */
package com.seldetor.RNViews.AlarmManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.seldetor.Utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class AlarmManagerUtil {
    public static final int ALARM_TYPE_TIME = 0;
    /**
     * Same value as ALARM_TYPE_TIME, so the two flags behave identically.
     */
    public static final int ALARM_TYPE_CUSTOM_TIME = 0;
    public static final int ALARM_TYPE_EVERYDAY = 1;

    /**
     * 取消所有的闹钟
     */
    public static void cancelAllAlarm(Context context, Map<String, String> remindIdMaps) {
        // Values are remindIds stored as decimal strings; one that fails to parse throws
        // NumberFormatException and ends the loop.
        if (remindIdMaps != null) {
            for (Object o : remindIdMaps.keySet()) {
                cancelAlarm(context, Integer.parseInt("" + remindIdMaps.get(o)));
            }

        }
    }

    public static void cancelAlarm(Context context, int remindId) {
        // AlarmManager matches PendingIntents by request code and intent component, not by extras,
        // so this bare intent finds the alarm that was set with the same remindId.
        PendingIntent pi = PendingIntent.getBroadcast(context, remindId,
                new Intent(context, AlarmRemindReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);

    }


    /**
     * 设置闹钟
     *
     * @param flag          闹钟类型
     * @param startTime     开始时间
     * @param repeatingTime 重复间隔时间
     */
    public static void setAlarm(Context context, int flag, int remindId, long startTime, long repeatingTime, String msgData) {
        setAlarm(context, flag, remindId, startTime, repeatingTime, msgData,2);
    }
    /**
     * 设置闹钟
     *
     * @param flag          闹钟类型
     * @param startTime     开始时间
     * @param repeatingTime 重复间隔时间
     */
    public static void setAlarm(Context context, int flag, int remindId, long startTime, long repeatingTime, String msgData,int repeatType) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmRemindReceiver.class);
        intent.putExtra("msg", msgData);
        // Stored as a string because the receiver reads it with getStringExtra and parses it back
        // with Long.parseLong.
        intent.putExtra("startTime", startTime + "");
        intent.putExtra("startTimeF", DateUtils.getDate(new Date(startTime), "yyyy-MM-dd HH:mm"));
        intent.putExtra("flag", flag);
        intent.putExtra("remindId", remindId);
        // Everyday alarms always carry 86,400,000 ms (24 hours) whatever repeatingTime is; the
        // receiver adds this to startTime for the next firing.
        if (flag == ALARM_TYPE_EVERYDAY) {
            intent.putExtra("intervalTime", 24 * 3600 * 1000L);
        } else {
            intent.putExtra("intervalTime", repeatingTime);
        }
        // FLAG_CANCEL_CURRENT drops any pending intent with the same remindId, so setting an id
        // again replaces both its alarm and its extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, remindId, intent, PendingIntent.FLAG_CANCEL_CURRENT);


        // Each flag gets one exact RTC_WAKEUP alarm; repetition comes from the receiver scheduling
        // the next one.
        if (flag == ALARM_TYPE_TIME) {
            am.setExact(android.app.AlarmManager.RTC_WAKEUP, startTime, pi);
        } else if (flag == ALARM_TYPE_EVERYDAY) {
            am.setExact(android.app.AlarmManager.RTC_WAKEUP, startTime, pi);
        } else {
            am.setExact(android.app.AlarmManager.RTC_WAKEUP, startTime, pi);
        }

    }

    /**
     * Repeating alarm at hour:minute on weekDay, where 0 means every day; repeatType 1 repeats
     * daily, 2 weekly, and any other value gives interval 0.
     */
    public static void setAlarm(Context context, int repeatType, int hour, int minute, int weekDay, int remindId, String msgData,int type) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        int year, month, day;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day, hour, minute, 10);

        long intervalTime = 0;

        if (repeatType == 1) {
            intervalTime = 24 * 3600 * 1000;
        } else if (repeatType == 2) {//每周
            intervalTime = 7 * 24 * 3600 * 1000;
        }


        Intent intent = new Intent(context, AlarmRemindReceiver.class);
        intent.putExtra("msg", msgData);
        intent.putExtra("hour", hour + "");
        intent.putExtra("minute", minute + "");
        // The receiver only reschedules flags 0 and 1; flag 2 alarms repeat through setRepeating.
        intent.putExtra("flag", 2);

        PendingIntent pi = PendingIntent.getBroadcast(context, remindId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // On KITKAT and later every repeatType uses setRepeating, starting from calMethod's next
        // matching day; older versions use a one-shot set for repeatType 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    calMethod(weekDay, calendar.getTimeInMillis()),//计算下一个指定周几的触发时间
                    intervalTime,
                    pi);
        } else {
            if (repeatType == 0) {
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            } else {
                am.setRepeating(AlarmManager.RTC_WAKEUP,calMethod(weekDay, calendar.getTimeInMillis()), intervalTime, pi);
            }
        }
    }

    /**
     * weekDay:每周几，1表示周一，7表示周日，0表示每天。
     * triggerTime:从这个时间确定下一个weekDay。
     */
    private static long calMethod(int weekDay, long triggerTime) {
        long millis = 0;
        if (weekDay == 0) {
            if (triggerTime > System.currentTimeMillis()) {
                millis = triggerTime;
            } else {
                millis = triggerTime + 24 * 3600 * 1000;
            }

            return millis;
        }

        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; this chain remaps it to Monday 1 through
        // Sunday 7 to match weekDay.
        int weeks = cal.get(Calendar.DAY_OF_WEEK);
        if (1 == weeks) {
            weeks = 7;
        } else if (2 == weeks) {
            weeks = 1;
        } else if (3 == weeks) {
            weeks = 2;
        } else if (4 == weeks) {
            weeks = 3;
        } else if (5 == weeks) {
            weeks = 4;
        } else if (6 == weeks) {
            weeks = 5;
        } else if (7 == weeks) {
            weeks = 6;
        }

        if (weekDay == weeks) {//今天就是要提醒的周几
            if (triggerTime > System.currentTimeMillis()) {//闹钟提醒时间大于当前时间，
                millis = triggerTime;//可以直接在今天触发
            } else {//否则就是再来一周
                millis = triggerTime + 24 * 7 * 3600 * 1000;
            }

        } else if (weekDay > weeks) {//本周稍后
            millis = triggerTime + (weekDay - weeks) * 24 * 3600 * 1000;

        } else {//下周
            // Example: on Wednesday (weeks 3), weekDay 5 takes the branch above at +2 days, while
            // weekDay 1 gives 7 - 3 + 1 = 5 days, the next Monday.
            millis = triggerTime + (7 - weeks + weekDay) * 24 * 3600 * 1000;
        }
        return millis;
    }
}
