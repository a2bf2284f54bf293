/*
 * Checks what MainActivity and the app's package set up at start: the alarm reminder manager, the
 * runtime permission request and the NativeBridge module.
 */
package com.seldetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.seldetor.RNViews.AlarmManager.AlarmRemindManagerImpl;
import com.seldetor.testing.BridgeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AppStartTest extends BridgeTestBase {
    @Test
    public void mainActivitySetsItsManagersAndAsksForPermissions() {
        assertTrue(activity.alarmRemindManager instanceof AlarmRemindManagerImpl);
        // The last permission request must ask, in one request, for coarse location, fine location
        // and storage writing, in that order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
    }

    @Test
    public void nativeBridgeIsRegisteredThroughTheAppsPackage() {
        // BridgeTestBase takes the module from the XYBridgePackage that MainApplication's host lists.
        assertNotNull(bridge);
        // JS looks the module up by this name.
        assertEquals("NativeBridge", bridge.getName());
    }
}
