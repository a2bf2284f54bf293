/*
 * Hosts the React Native component named "seldetor"; on creation it builds the alarm reminder
 * manager bound to this activity, then asks for permissions.
 */
package com.seldetor;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.seldetor.RNViews.AlarmManager.AlarmRemindManager;
import com.seldetor.RNViews.AlarmManager.AlarmRemindManagerImpl;
import com.seldetor.RNViews.Permission.PermissionManager;
import com.seldetor.RNViews.RCTBand.RCTBandManager;

public class MainActivity extends ReactActivity {

    /** The band manager that bindDevices / startScanBandType install for the band in use. */
    public RCTBandManager rctBandManager;
    /**
     * Set in onCreate, so it is null before then.
     */
    public AlarmRemindManager alarmRemindManager;

    @Override
    protected String getMainComponentName() {
        // Must match the name the JS side registers its root component under, or nothing renders.
        return "seldetor";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alarmRemindManager = new AlarmRemindManagerImpl(this);
        PermissionManager.requestPermission(this);
    }
}
