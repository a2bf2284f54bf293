package com.seldetor.RNViews.RCTBand;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * A band found by a scan or bound: its MAC address (the id the managers key by) and its name.
 */
public class RCTDevice {

    private String deviceId;
    private String deviceName;

    public RCTDevice(String address, String name) {
        this.deviceId = address;
        this.deviceName = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 给JS的设备信息 {deviceId, deviceName}
     */
    public WritableMap toWritableMap() {
        WritableMap map = Arguments.createMap();
        map.putString("deviceId", deviceId);
        map.putString("deviceName", deviceName);
        return map;
    }
}
