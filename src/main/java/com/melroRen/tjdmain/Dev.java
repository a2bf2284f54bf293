package com.melroRen.tjdmain;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.melroRen.tjdmain.a.a.BandDbHelper;
import com.tjd.comm.utils.a_2;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The band SDK's device side: LE scan with its filters, the GATT link, device info and the UI-update listeners.
 */
public class Dev {

    public interface ConnectReslutCB {
        void OnConnectReslut(boolean GATTisOpen, BluetoothDevice device);

        void OnNewDev(String devName, String devAddress);
    }

    public interface BTScanCB {
        void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord, String scanRecordStr);

        void onStartedScan();

        void onStoppedScan();

        void onScanErr(int errorCode);
    }

    /** dataType 1 steps, 2 sleep, 3 heart; the data is already stored when this is called. */
    public interface UpdateUiListenerImpl {
        void UpdateUi(int dataType, String data);
    }

    static volatile boolean mSynInfo = false;
    static volatile String mReserveCode = "";
    /** Set before a content-only push: 1 for vendor QY1, 2 for QY2. */
    static int mNoticeVendor = 0;

    private static final Map<String, UpdateUiListenerImpl> mUiListeners = new LinkedHashMap<>();
    private static final Set<UpdateUiListenerImpl> mEnabledUiListeners = new CopyOnWriteArraySet<>();
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static BluetoothGatt mGatt;
    private static BluetoothDevice mGattDevice;
    private static final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Events of a link already closed by hand are not reported again.
            if (gatt != mGatt) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                SaveDeviceName(mGattDevice);
                L4M.SetConnected(mGattDevice, L4M.BT_CONNECTED);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mGatt = null;
                gatt.close();
                L4M.SetConnected(null, L4M.BT_CLOSE);
            }
        }
    };

    private static String[] mScanNames;
    private static String mScanModule;
    private static BTScanCB mScanCB;
    private static boolean mScanning = false;
    private static final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (mScanNames != null && !Arrays.asList(mScanNames).contains(device.getName())) {
                return;
            }
            if (mScanModule != null && !new String(scanRecord, StandardCharsets.ISO_8859_1).contains(mScanModule)) {
                return;
            }
            mScanCB.onLeScan(device, rssi, scanRecord, a_2.a(scanRecord));
        }
    };
    private static final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            StopScan();
        }
    };

    public static synchronized void SetUpdateUiListener(String page, UpdateUiListenerImpl listener, int enable) {
        mUiListeners.put(page, listener);
        EnUpdateUiListener(listener, enable);
    }

    /** 1 lets the listener receive updates, 0 stops them. */
    public static void EnUpdateUiListener(UpdateUiListenerImpl listener, int enable) {
        if (enable == 1) {
            mEnabledUiListeners.add(listener);
        } else {
            mEnabledUiListeners.remove(listener);
        }
    }

    /** Tells the enabled page listeners that data of dataType has been stored. */
    static void UpdateUi(int dataType, String data) {
        UpdateUiListenerImpl[] listeners;
        synchronized (Dev.class) {
            listeners = mUiListeners.values().toArray(new UpdateUiListenerImpl[0]);
        }
        for (UpdateUiListenerImpl listener : listeners) {
            if (mEnabledUiListeners.contains(listener)) {
                listener.UpdateUi(dataType, data);
            }
        }
    }

    /** Reports whether a GATT link (connected or connecting) is already open. */
    public static void Try_Connect(BluetoothDevice device, ConnectReslutCB cb) {
        cb.OnConnectReslut(mGatt != null, device);
    }

    /** Connects; "BT_BLE_Connected" or "BT_BLE_Close" follows through L4M's receivers. */
    public static void Cache_Connect(BluetoothDevice device) {
        mGattDevice = device;
        mGatt = device.connectGatt(L4M.mContext, false, mGattCallback);
    }

    /** Closes the link by hand and reports "BT_BLE_CloseManual". */
    public static void RemoteDev_CloseManual() {
        BluetoothGatt gatt = mGatt;
        mGatt = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        L4M.SetConnected(null, L4M.BT_CLOSE_MANUAL);
    }

    /** Name filter: only devices advertising one of these names are reported. */
    public static void SetScanFilterLi(int kind, String[] names) {
        mScanNames = names;
    }

    /** Module filter: only devices whose scan record carries this module tag are reported. */
    public static void SetScanFilter(int kind, String module) {
        mScanModule = module;
    }

    /** LE scan that stops by itself after timeOut ms. */
    public static void StartScan(Context context, BTScanCB cb, int timeOut) {
        mScanCB = cb;
        mScanning = BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
        if (!mScanning) {
            cb.onScanErr(1);
            return;
        }
        cb.onStartedScan();
        mMainHandler.postDelayed(mScanTimeout, timeOut);
    }

    /** Stops a running scan and calls onStoppedScan once; does nothing when no scan runs. */
    public static void StopScan() {
        if (!mScanning) {
            return;
        }
        mScanning = false;
        mMainHandler.removeCallbacks(mScanTimeout);
        BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
        mScanCB.onStoppedScan();
    }

    /** True once the device-info reply has come on this connection. */
    public static boolean IsSynInfo() {
        return mSynInfo;
    }

    /** Reserve code of the device-info reply; characters 2-3 are the vendor code. */
    public static String get_DevTypeReserveCode() {
        return mReserveCode;
    }

    public static void setNotilS() {
        mNoticeVendor = 1;
    }

    public static void setNotice() {
        mNoticeVendor = 2;
    }

    private static void SaveDeviceName(BluetoothDevice device) {
        SQLiteDatabase db = BandDbHelper.get().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("code", device.getAddress());
        values.put("name", device.getName());
        db.insertWithOnConflict("device", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
