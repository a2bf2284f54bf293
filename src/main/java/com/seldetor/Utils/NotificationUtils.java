/*
 * Registers an Android notification channel when constructed and builds notifications that post to
 * it. The constructor picks either the alarm channel, at high importance with the bundled
 * raw/music_2 sound, or the normal channel at default importance. It registers the chosen channel
 * with NotificationManager and keeps its ID, and getAndroidChannelNotification hands out builders
 * tied to that ID.
 */
package com.seldetor.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.seldetor.R;

/**
 * Notification channels from Android O on: the alarm channel rings raw/music_2 (a sound set on
 * the notification itself is ignored from O on), the normal channel uses the default sound.
 */
@RequiresApi(Build.VERSION_CODES.O)
public class NotificationUtils {

    public static final String ALARM_CHANNEL_ID = "alarm_channel";
    public static final String NORMAL_CHANNEL_ID = "normal_channel";

    private final Context context;
    private final String channelId;

    public NotificationUtils(Context context, boolean isAlarm) {
        this.context = context;
        NotificationChannel channel;
        if (isAlarm) {
            channelId = ALARM_CHANNEL_ID;
            channel = new NotificationChannel(channelId, "用药提醒", NotificationManager.IMPORTANCE_HIGH);
            // The android.resource URI is built from the package name and the raw resource.
            // USAGE_ALARM plays the sound as an alarm rather than as an ordinary notification
            // sound.
            channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/music_2"),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
        } else {
            channelId = NORMAL_CHANNEL_ID;
            channel = new NotificationChannel(channelId, "消息通知", NotificationManager.IMPORTANCE_DEFAULT);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }

    /**
     * Returns the builder unbuilt, so the caller builds and posts it. Auto-cancel removes the
     * notification when it is tapped, and the time shown is the moment of this call.
     */
    public Notification.Builder getAndroidChannelNotification(String title, String content) {
        return new Notification.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
    }
}
