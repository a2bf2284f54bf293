package com.melroRen.tjdmain;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melroRen.tjdmain.a.a.BandDbHelper;
import com.melroRen.tjdmain.contr.L4Command;
import com.tjd.tjdmain.devices.btv1.b;
import com.tjd.tjdmain.devices.btv2.BTManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The band SDK's static API: connection state and its receivers, the reply listener, the full sync.
 */
public class L4M {

    /** Gets the reply to the command just sent: hex text, or ("ERROR", "TIMEOUT", null). */
    public interface BTResultListenr {
        void On_Result(String errorCode, String resultMsg, Object obj);
    }

    /** Gets connection-state events (type BT_STATE, info one of the BT_BLE_* values). */
    public interface BTStReceiver {
        void OnRec(String type, String info);
    }

    public static final String BT_STATE = "BT_State";
    public static final String BT_CONNECTED = "BT_BLE_Connected";
    /** The link dropped or the connection failed. */
    public static final String BT_CLOSE = "BT_BLE_Close";
    /** The link was closed by the user (Dev.RemoteDev_CloseManual). */
    public static final String BT_CLOSE_MANUAL = "BT_BLE_CloseManual";

    static Context mContext;
    static volatile BluetoothDevice mConnectedDevice;
    static volatile int mRemoteVer = 0;
    static String mFunDiscern = "";
    private static BTResultListenr mResultListener;
    private static final List<BTStReceiver> mReceivers = new CopyOnWriteArrayList<>();
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    static {
        // The SDK's own receive listener: stores what the band reports.
        BTManager.a().a(1, null, new BandReplyParser());
    }

    /** MAC of the connected band, null when none. */
    public static String GetConnectedMAC() {
        BluetoothDevice device = mConnectedDevice;
        return device == null ? null : device.getAddress();
    }

    public static String GetConnecteddName() {
        BluetoothDevice device = mConnectedDevice;
        return device == null ? null : device.getName();
    }

    /** 1 while a band is connected, 0 otherwise. */
    public static int Get_Connect_flag() {
        return mConnectedDevice == null ? 0 : 1;
    }

    public static void registerBTStReceiver(Context context, BTStReceiver receiver) {
        mContext = context.getApplicationContext();
        BandDbHelper.get(mContext);
        mReceivers.add(receiver);
    }

    /** Full sync: device info, today's totals, then the step, sleep and heart history since the last stored day. */
    public static void SysnALLData() {
        BTManager.a().a(0, 0, b.c_3, "", 3000);
        L4Command.GetToday();
        L4Command.GetPedo(BaseContents.dataStr_StepCnt);
        L4Command.GetSleep(BaseContents.dataStr_Sleep);
        L4Command.GetHeart();
    }

    /** Firmware version from the device-info reply; 0 until it has come. */
    public static int GetRemoteVer() {
        return mRemoteVer;
    }

    /** Protocol type of the connected band: 1 (replies keyed by btv1.b.a(1, ...)), 0 when none is connected. */
    public static int GetRemoteType() {
        return Get_Connect_flag();
    }

    /** The listener for replies to the command just sent; it stays until another one is set. */
    public static void SetResultListener(BTResultListenr listener) {
        mResultListener = listener;
    }

    /** BTManager's send code as text: 0 "OK", -1 "ConnectLater", -2 "AreSynchronized", -3/-4 "WrongConnection". */
    public static String ChangeSendResult(int code) {
        switch (code) {
            case 0:
                return "OK";
            case -1:
                return "ConnectLater";
            case -2:
                return "AreSynchronized";
            case -3:
            case -4:
                return "WrongConnection";
            default:
                return String.valueOf(code);
        }
    }

    /** Keeps the function-discern byte of the user-parameter reply ("" when it has none). */
    public static void SaveFunDiscern(String funDiscern) {
        mFunDiscern = funDiscern;
    }

    /** Hands a reply or a timeout from BTManager to the result listener. */
    public static void OnResult(String errorCode, String resultMsg, Object obj) {
        BTResultListenr listener = mResultListener;
        if (listener != null) {
            listener.On_Result(errorCode, resultMsg, obj);
        }
    }

    /** Records the connected band (null: none) and tells the receivers, on the main thread. */
    static void SetConnected(BluetoothDevice device, final String info) {
        mConnectedDevice = device;
        if (device == null) {
            mRemoteVer = 0;
            Dev.mSynInfo = false;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BTStReceiver receiver : mReceivers) {
                    receiver.OnRec(BT_STATE, info);
                }
            }
        });
    }
}
