/*
 * getInstance builds a new object on each call, and each one reads the id from the private
 * "device_id.xml" preferences, making and saving a new one only when none is stored, so later
 * instances return the same UUID.
 */
package com.seldetor.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One random UUID per install, made on first use and kept in SharedPreferences under "device_uuid".
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_uuid";
    private final UUID uuid;

    private DeviceUuidFactory(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = preferences.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the id is used right away from the local variable.
            preferences.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        uuid = UUID.fromString(id);
    }

    public static DeviceUuidFactory getInstance(Context context) {
        return new DeviceUuidFactory(context);
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
