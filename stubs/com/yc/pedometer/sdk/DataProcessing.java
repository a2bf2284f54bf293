// Stand-in for the vendor's band SDK class DataProcessing; written from its callers in this project.
package com.yc.pedometer.sdk;

import android.content.Context;
import android.content.Intent;

import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.GlobalVariable;

/**
 * Where the data the band sends reaches the app. The band entries (band...) are called as the band
 * would send each kind: the SDK saves the data in UTESQLOperate, then tells the listener set here.
 * Battery level and version go out as GlobalVariable's broadcasts.
 */
public class DataProcessing {

    private static DataProcessing instance;

    private final Context context;
    private StepChangeListener stepChangeListener;
    private SleepChangeListener sleepChangeListener;
    private RateChangeListener rateChangeListener;

    public static DataProcessing getInstance(Context context) {
        if (instance == null) {
            instance = new DataProcessing(context.getApplicationContext());
        }
        return instance;
    }

    private DataProcessing(Context context) {
        this.context = context;
    }

    public void setOnStepChangeListener(StepChangeListener stepChangeListener) {
        this.stepChangeListener = stepChangeListener;
    }

    public void setOnSleepChangeListener(SleepChangeListener sleepChangeListener) {
        this.sleepChangeListener = sleepChangeListener;
    }

    public void setOnRateListener(RateChangeListener rateChangeListener) {
        this.rateChangeListener = rateChangeListener;
    }

    /** The band reports today's activity: today's step total is saved and the listener told. */
    public void bandSteps(StepOneDayAllInfo info) {
        UTESQLOperate.getInstance(context).saveStepInfo(CalendarUtils.getCalendar(0), new StepInfo(info.getStep()));
        if (stepChangeListener != null) {
            stepChangeListener.onStepChange(info);
        }
    }

    /**
     * The band reports the sleep of the night ending on date ("yyyyMMdd"): per segment its start
     * minute, status (0 deep, 1 light, 2 awake) and length in minutes.
     */
    public void bandSleep(String date, int[] timePoints, int[] statuses, int[] durations) {
        UTESQLOperate.getInstance(context).saveSleepInfo(date, new SleepTimeInfo(timePoints, statuses, durations));
        if (sleepChangeListener != null) {
            sleepChangeListener.onSleepChange();
        }
    }

    /** The band measures a heart rate: it becomes today's current rate and the listener is told. */
    public void bandRate(int rate, int status) {
        UTESQLOperate.getInstance(context).saveRateOneDayInfo(CalendarUtils.getCalendar(0), new RateOneDayInfo(rate));
        if (rateChangeListener != null) {
            rateChangeListener.onRateChange(rate, status);
        }
    }

    /** The band reports its battery level (percent). */
    public void bandBattery(int battery) {
        context.sendBroadcast(new Intent(GlobalVariable.READ_BATTERY_ACTION).putExtra("get_ble_battery", battery));
    }

    /** The band reports its firmware version. */
    public void bandVersion(String version) {
        context.sendBroadcast(new Intent(GlobalVariable.READ_BLE_VERSION_ACTION).putExtra("get_ble_version", version));
    }
}
