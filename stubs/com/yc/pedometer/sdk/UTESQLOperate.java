// Stand-in for the vendor's band SDK class UTESQLOperate; written from its callers in this project.
package com.yc.pedometer.sdk;

import android.content.Context;

import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's store of what the band reported, by date key (CalendarUtils.getCalendar, "yyyyMMdd").
 * DataProcessing saves into it; a query for a date the band never reported gives null.
 */
public class UTESQLOperate {

    private static UTESQLOperate instance;

    private final Map<String, StepInfo> stepInfos = new HashMap<>();
    private final Map<String, SleepTimeInfo> sleepTimeInfos = new HashMap<>();
    private final Map<String, RateOneDayInfo> rateOneDayInfos = new HashMap<>();

    public static UTESQLOperate getInstance(Context context) {
        if (instance == null) {
            instance = new UTESQLOperate();
        }
        return instance;
    }

    public StepInfo queryStepInfo(String date) {
        return stepInfos.get(date);
    }

    public SleepTimeInfo querySleepInfo(String date) {
        return sleepTimeInfos.get(date);
    }

    public RateOneDayInfo queryRateOneDayMainInfo(String date) {
        return rateOneDayInfos.get(date);
    }

    void saveStepInfo(String date, StepInfo stepInfo) {
        stepInfos.put(date, stepInfo);
    }

    void saveSleepInfo(String date, SleepTimeInfo sleepTimeInfo) {
        sleepTimeInfos.put(date, sleepTimeInfo);
    }

    void saveRateOneDayInfo(String date, RateOneDayInfo rateOneDayInfo) {
        rateOneDayInfos.put(date, rateOneDayInfo);
    }
}
