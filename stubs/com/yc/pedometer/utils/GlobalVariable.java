// Stand-in for the vendor's band SDK class GlobalVariable; written from its callers in this project.
package com.yc.pedometer.utils;

/**
 * Broadcast actions of the band SDK: the battery level (int extra "get_ble_battery") and the
 * firmware version (String extra "get_ble_version") the band reports.
 */
public class GlobalVariable {
    public static final String READ_BATTERY_ACTION = "com.yc.pedometer.action.READ_BATTERY";
    public static final String READ_BLE_VERSION_ACTION = "com.yc.pedometer.action.READ_BLE_VERSION";
}
