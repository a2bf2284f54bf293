// Stand-in for the vendor's band SDK class BLEServiceOperate; written from its callers in this project.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Scans for bands with the Android LE scan and links one with connectGatt. The band service comes
 * up on the main looper right after the first getInstance; then the ServiceStatusCallback is told.
 * A link that comes up reports OnResult(true, 20); one that fails or drops reports
 * OnResult(false, 19). A link closed by disConnect reports nothing.
 */
public class BLEServiceOperate {

    private static final int SERVICE_UP = 1;
    private static BLEServiceOperate instance;

    private final Context context;
    private BluetoothLeService bleService;
    private ServiceStatusCallback serviceStatusCallback;
    private DeviceScanInterfacer deviceScanListener;
    private BluetoothGatt bluetoothGatt;
    boolean connected;

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (deviceScanListener != null) {
                deviceScanListener.LeScanCallback(device, rssi, scanRecord);
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt != bluetoothGatt) {
                return;
            }
            connected = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
            report(connected, connected ? 20 : 19);
        }
    };

    public static BLEServiceOperate getInstance(Context context) {
        if (instance == null) {
            instance = new BLEServiceOperate(context.getApplicationContext());
        }
        return instance;
    }

    private BLEServiceOperate(Context context) {
        this.context = context;
        new Handler(Looper.getMainLooper()).post(() -> {
            bleService = new BluetoothLeService();
            if (serviceStatusCallback != null) {
                serviceStatusCallback.OnServiceStatuslt(SERVICE_UP);
            }
        });
    }

    public void setServiceStatusCallback(ServiceStatusCallback serviceStatusCallback) {
        this.serviceStatusCallback = serviceStatusCallback;
    }

    /** Null until the band service is up. */
    public BluetoothLeService getBleService() {
        return bleService;
    }

    public boolean isSupportBle4_0() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBleEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setDeviceScanListener(DeviceScanInterfacer deviceScanListener) {
        this.deviceScanListener = deviceScanListener;
    }

    public void startLeScan() {
        BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback);
    }

    public void stopLeScan() {
        BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
    }

    public void connect(String mac) {
        connected = false;
        bluetoothGatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                .connectGatt(context, false, gattCallback);
    }

    public void disConnect() {
        BluetoothGatt gatt = bluetoothGatt;
        bluetoothGatt = null;
        connected = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /** Hands a link or sync result to the ICallback set on the band service. */
    void report(boolean isSuccess, int flag) {
        if (bleService != null && bleService.callback != null) {
            bleService.callback.OnResult(isSuccess, flag);
        }
    }
}
