/*
 * Full-screen activity that the reminder receiver starts while the keyguard is locked. It shows
 * over the lock screen and turns the display on. When a running instance gets a new intent, it
 * briefly wakes the screen and posts the reminder notification with that intent's message.
 */
package com.seldetor.RNViews.AlarmManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.seldetor.R;

public class AlarmHandlerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_handler);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //获取电源管理器对象
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
        //点亮屏幕
        wl.acquire(10000);
        //释放
        wl.release();

        // getExtras() must be non-null here; the receiver always supplies the message under
        // msgData.
        AlarmNotificationManager.sendNotification(AlarmHandlerActivity.this,"用药提醒",intent.getExtras().getString("msgData"),true);
    }
}
