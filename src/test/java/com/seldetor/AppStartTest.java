package com.seldetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.seldetor.RNViews.AlarmManager.AlarmRemindManagerImpl;
import com.seldetor.RNViews.XYBridge.XYBridgeModule;
import com.seldetor.RNViews.XYBridge.XYBridgePackage;
import com.seldetor.testing.BridgeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AppStartTest extends BridgeTestBase {
    @Test
    public void mainActivitySetsItsManagersAndAsksForPermissions() {
        assertTrue(activity.alarmRemindManager instanceof AlarmRemindManagerImpl);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
    }

    @Test
    public void nativeBridgeIsRegisteredThroughTheAppsPackage() {
        ReactApplication app = (ReactApplication) activity.getApplication();
        XYBridgePackage found = null;
        for (ReactPackage reactPackage : app.getReactNativeHost().getReactInstanceManager().getPackages()) {
            if (reactPackage instanceof XYBridgePackage) found = (XYBridgePackage) reactPackage;
        }
        assertNotNull(found);
        NativeModule module = found.createNativeModules(react.context).get(0);
        assertTrue(module instanceof XYBridgeModule);
        assertEquals("NativeBridge", module.getName());
    }
}
