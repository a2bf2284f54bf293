/*
 * Replaces the whole alarm schedule with the one described by a list of AlarmRemindBean entries.
 * It loads the previous original-id to remind-id map from shared preferences and cancels every
 * alarm in it. It then schedules fresh alarms through AlarmManagerUtil and saves the new map, so
 * the next reload can cancel them in turn.
 */
package com.seldetor.RNViews.AlarmManager;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldetor.Utils.DateUtils;
import com.seldetor.Utils.SharePreUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AlarmRemindManagerImpl implements AlarmRemindManager {
    private Activity activity;
    /**
     * Maps original id, with the week index appended for weekly entries, to remind id as a string;
     * rebuilt on every reload.
     */
    private Map<String, String> remindIdMaps;

    public AlarmRemindManagerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void reloadReminderPlan(ArrayList<AlarmRemindBean> list) {
        String str = SharePreUtil.getInstance().getString("share_remindIdMaps");
        remindIdMaps = new Gson().fromJson(str, new TypeToken<Map<String, String>>() {
        }.getType());
        // A null result, with nothing saved, skips the cancel step.
        if (remindIdMaps != null) {
            AlarmManagerUtil.cancelAllAlarm(activity, remindIdMaps);
        }

        remindIdMaps = new HashMap<>();
        //当前时间
        Date currentDate = new Date();

        for (int i = 0; i < list.size(); i++) {
            AlarmRemindBean alarmRemindBean = list.get(i);

            //具体执行时间
            String time = "";
            // For a noteTime in yyyy-MM-dd HH:mm:ss form, substring(10) keeps the leading space
            // and the clock part, ready to append to a yyyy-MM-dd day.
            if (alarmRemindBean.getNoteTime().length() > 9) {
                time = alarmRemindBean.getNoteTime().substring(10);
            }

            //首次用药日期
            Date repeatTimeDate = DateUtils.strToDate(alarmRemindBean.getRepeatTime(), "yyyy-MM-dd HH:mm:ss");
            String firstTime = DateUtils.getDate(repeatTimeDate, "yyyy-MM-dd");
            //首次用药日期在今天前，就设置从今天提醒
            if (repeatTimeDate.before(currentDate)) {
                firstTime = DateUtils.getDate(currentDate, "yyyy-MM-dd");
            }
            firstTime += time;

            Date firstDate = DateUtils.strToDate(firstTime, "yyyy-MM-dd HH:mm:ss");

            // Remind ids step by 100 per entry, leaving room for weekly entries to use index + k
            // for each listed day.
            int index = (i + 1) * 100;
            // repeatType 0 means daily, a negative value means weekly on the listed days, and a
            // positive value means every that many days.
            if (alarmRemindBean.getRepeatType() == 0) {
                //服药时间已过或不足30秒，推迟到明天
                if ((firstDate.getTime() - currentDate.getTime()) < 30 * 1000) {
                    firstDate = new Date(firstDate.getTime() + 3600 * 24 * 1000);
                }

                remindIdMaps.put(alarmRemindBean.getOriginalId(), index + "");

                AlarmManagerUtil.setAlarm(activity, AlarmManagerUtil.ALARM_TYPE_EVERYDAY, index, firstDate.getTime(), 0, alarmRemindBean.getContent());
            } else if (alarmRemindBean.getRepeatType() < 0) {//每周用药
                for (int k = 0; k < alarmRemindBean.getWeeks().size(); k++) {
                    String weekStr = alarmRemindBean.getWeeks().get(k);
                    int weekDay = 0;
                    if (weekStr.contains("周日")) {
                        weekDay = 7;
                    } else if (weekStr.contains("周一")) {
                        weekDay = 1;
                    } else if (weekStr.contains("周二")) {
                        weekDay = 2;
                    } else if (weekStr.contains("周三")) {
                        weekDay = 3;
                    } else if (weekStr.contains("周四")) {
                        weekDay = 4;
                    } else if (weekStr.contains("周五")) {
                        weekDay = 5;
                    } else if (weekStr.contains("周六")) {
                        weekDay = 6;
                    }
                    remindIdMaps.put(alarmRemindBean.getOriginalId() + k, (index + k) + "");
                    // Only the hour and minute of firstDate are used, because the weekly setAlarm
                    // recomputes the date from today. An unmatched week string leaves weekDay 0,
                    // which calMethod treats as every day.
                    AlarmManagerUtil.setAlarm(activity, 2, firstDate.getHours(), firstDate.getMinutes(), weekDay, (index + k), alarmRemindBean.getContent(), 2);
                }


            } else {//自定义天数,
                remindIdMaps.put(alarmRemindBean.getOriginalId(), index + "");
                // Example: repeatType 3 gives 3 × 86,400,000 = 259,200,000 ms, which the receiver
                // adds to each start time.
                AlarmManagerUtil.setAlarm(activity, AlarmManagerUtil.ALARM_TYPE_TIME, index, firstDate.getTime(), alarmRemindBean.getRepeatType() * 24 * 3600 * 1000L, alarmRemindBean.getContent());
            }
        }
        SharePreUtil.getInstance().putString("share_remindIdMaps", new Gson().toJson(remindIdMaps));
    }
}
