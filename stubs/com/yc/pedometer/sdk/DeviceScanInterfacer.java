// Stand-in for the vendor's band SDK interface DeviceScanInterfacer; written from its callers in this project.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothDevice;

/** Told of every advertisement the LE scan started by BLEServiceOperate sees. */
public interface DeviceScanInterfacer {
    void LeScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord);
}
