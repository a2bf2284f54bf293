/*
 * Handles each reminder broadcast. It starts AlarmHandlerActivity if the keyguard is locked,
 * schedules the next occurrence for one-shot flags, and always posts the reminder notification.
 */
package com.seldetor.RNViews.AlarmManager;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

public class AlarmRemindReceiver extends BroadcastReceiver {

    public AlarmRemindReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        int flag = intent.getIntExtra("flag", 0);
        Logger.e(intent.getExtras().toString());

        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Only a locked screen launches the activity; FLAG_ACTIVITY_NEW_TASK is required to start
        // an activity from a receiver context.
        if (mKeyguardManager != null && mKeyguardManager.isKeyguardLocked()) {
            Intent intentHandlerActivity = new Intent(context, AlarmHandlerActivity.class);
            intentHandlerActivity.putExtra("msgData",msg);
            intentHandlerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentHandlerActivity);
        }

        // Flags 0 and 1 carry startTime and intervalTime; for example, startTime S with interval
        // 86,400,000 schedules S plus one day under the same remindId. Flag 2 alarms have no
        // startTime, so Long.parseLong would throw on them.
        if (flag <= AlarmManagerUtil.ALARM_TYPE_EVERYDAY) {
            //设置下一次提醒
            long interval = intent.getLongExtra("intervalTime", 3600 * 24 * 1000L);
            long startTime = Long.parseLong(intent.getStringExtra("startTime"));
            startTime=startTime+interval;
            int remindId = intent.getIntExtra("remindId", 0);

            AlarmManagerUtil.setAlarm(context, flag, remindId, startTime, interval, msg);
        }

        AlarmNotificationManager.sendNotification(context, "用药提醒", msg, true);
    }
}
