/*
 * Builds and posts one reminder notification whose tap opens ClockAlarmActivity. On Android O and
 * later it uses a NotificationUtils channel builder, and before that a plain Notification.Builder.
 * Alarm notifications play the bundled raw sound music_2, and others use the default sound.
 */
package com.seldetor.RNViews.AlarmManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.seldetor.R;
import com.seldetor.Utils.NotificationUtils;

public class AlarmNotificationManager {

    // 通知
    public static void sendNotification(Context context, String title, String content, boolean isAlarm) {
        // 1.获取NotificationManager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //获取PendingIntent
        Intent mainIntent = new Intent(context, ClockAlarmActivity.class);
        // Request code 0 is shared by every call, so all notifications reuse one PendingIntent for
        // ClockAlarmActivity.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
        // 2.构建通知，O及以上使用通知渠道
         Notification notification= null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils  notificationUtils = new NotificationUtils(context,isAlarm);
            // The title is the app name with the given title appended directly, with no separator.
            notification =notificationUtils.getAndroidChannelNotification(context.getString(R.string.app_name) + title, content)
                    .setContentIntent(mainPendingIntent)
                    .build();
        } else {
            Notification.Builder mBuilder = new Notification.Builder(context);
            mBuilder
                    .setContentIntent(mainPendingIntent)
                    .setContentTitle(context.getString(R.string.app_name)+ title) // 设置标题
                            .setSmallIcon(R.mipmap.ic_launcher)  // 设置图标
                    .setContentText(content) // 设置内容
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis());


            notification=  mBuilder.build();
        }

        // 获取铃声 资源
        if (isAlarm){
            notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/music_2");
        }else {
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        // The id is the current time truncated to int, so calls in different milliseconds post
        // separate notifications instead of replacing one another.
        notificationManager.notify((int)System.currentTimeMillis(), notification);



    }
}
