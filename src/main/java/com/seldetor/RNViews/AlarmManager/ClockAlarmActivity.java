/*
 * Short screen opened by tapping a reminder notification; it shows its layout and closes itself
 * after 500 ms.
 */
package com.seldetor.RNViews.AlarmManager;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seldetor.R;

public class ClockAlarmActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_alarm);
        // The delay is posted on the rl_bg view, so finish runs on the main thread.
        findViewById(R.id.rl_bg).postDelayed(new Runnable() {
            @Override
            public void run() {
                ClockAlarmActivity.this.finish();
            }
        },500);
    }

}
