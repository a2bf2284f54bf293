// Stand-in for the vendor's band SDK class CommandManager; written from its callers in this project.
package com.wakeup.mylibrary.command;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Commands for the band. Each command sent is kept in sentCommands as its name and arguments,
 * e.g. "sedentary[1, 9, 0, 18, 0, 60]"; times are epoch milliseconds.
 */
public class CommandManager {
    private static CommandManager instance;
    public final List<String> sentCommands = Collections.synchronizedList(new ArrayList<String>());

    public static CommandManager getInstance(Context context) {
        if (instance == null) {
            instance = new CommandManager();
        }
        return instance;
    }

    private void send(String name, Object... arguments) {
        sentCommands.add(name + Arrays.toString(arguments));
    }

    /**
     * Makes the band vibrate so it can be found.
     */
    public void vibrate() {
        send("vibrate");
    }

    /**
     * weekDays holds one bit per day: bit n set (n = 1..7) means the alarm rings on day n;
     * the command lists those days, e.g. "setAlarmClock[0, days [1, 7], 7, 30, 1]".
     */
    public void setAlarmClock(int slot, int weekDays, int hour, int minute, int enable) {
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            if ((weekDays & (1 << day)) != 0) {
                days.add(day);
            }
        }
        send("setAlarmClock", slot, "days " + days, hour, minute, enable);
    }

    public void sedentary(int enable, int startHour, int startMinute, int endHour, int endMinute, int intervalMinutes) {
        send("sedentary", enable, startHour, startMinute, endHour, endMinute, intervalMinutes);
    }

    public void doNotDisturbModel(int enable, int startHour, int startMinute, int endHour, int endMinute) {
        send("doNotDisturbModel", enable, startHour, startMinute, endHour, endMinute);
    }

    public void openHourlyMeasure(int enable) {
        send("openHourlyMeasure", enable);
    }

    /**
     * Sets the band's clock to the phone's.
     */
    public void setTimeSync() {
        send("setTimeSync", System.currentTimeMillis());
    }

    /**
     * Asks for the data since startTime, heart rate kept continuously since heartStartTime.
     */
    public void syncDataHr(long startTime, long heartStartTime) {
        send("syncDataHr", startTime, heartStartTime);
    }

    public void syncData(long startTime) {
        send("syncData", startTime);
    }

    /**
     * Starts (enable 1) or stops (0) a measurement of the given kind on the band.
     */
    public void singleRealtimeMeasure(int kind, int enable) {
        send("singleRealtimeMeasure", kind, enable);
    }

    public void sleepRange(int enable, int startHour, int startMinute, int endHour, int endMinute) {
        send("sleepRange", enable, startHour, startMinute, endHour, endMinute);
    }

    public void syncSleepData(long startTime) {
        send("syncSleepData", startTime);
    }
}
