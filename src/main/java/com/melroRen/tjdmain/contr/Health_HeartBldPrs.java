package com.melroRen.tjdmain.contr;

import android.database.Cursor;
import android.text.TextUtils;

import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.a.a.BandDbHelper;
import com.tjd.tjdmain.devices.btv1.b;
import com.tjd.tjdmain.devices.btv2.BTManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart records of one day from the band store, and the heart measurement (same steps as Health_BldoxyGen's blood
 * oxygen measurement, measurement type 01 instead of 04).
 */
public class Health_HeartBldPrs {

    public static final String CONNECT = "Connect";
    public static final String OPENSTART = "OpenStart";
    public static final String OPENOK = "OpenOK";
    public static final String END = "End";
    public static final String RESULTDATA = "ResultData";
    public static final String CLOSE = "Close";
    public static final String CONNECTLATER = "ConnectLater";
    public static final String WRONGCONNECTION = "WrongConnection";
    public static final String FAIL = "Fail";
    public static final String ARESYNCHRONIZED = "AreSynchronized";

    /** One measurement: time ("yyyy-MM-dd HH:mm:ss") and rate. */
    public static class HrtDiz {
        public String mMsrTime;
        public String mHrtRate;
    }

    /** Records newest first; HeartRate is the newest rate ("0" without data). */
    public static class HeartPageData {
        public String HeartRate = "0";
        public List<HrtDiz> mHrtDiz;
    }

    public interface HeartResultListener {
        void OnOpen(String status);

        void OnClose(String status);

        void OnData(String status, String resultMsg);

        void OnErr(String status, String resultMsg);
    }

    static HeartResultListener mHeartListener = null;

    public static HeartPageData GetHeart_Data(String mac, String day) {
        HeartPageData data = new HeartPageData();
        data.mHrtDiz = new ArrayList<>();
        Cursor cursor = BandDbHelper.get().getReadableDatabase().query("heart", new String[]{"date_time", "rate"},
                "code=? AND date_time LIKE ?", new String[]{mac, day + "%"}, null, null, "date_time DESC");
        while (cursor.moveToNext()) {
            HrtDiz record = new HrtDiz();
            record.mMsrTime = cursor.getString(0);
            record.mHrtRate = cursor.getString(1);
            data.mHrtDiz.add(record);
        }
        cursor.close();
        if (data.mHrtDiz.size() > 0) {
            data.HeartRate = data.mHrtDiz.get(0).mHrtRate;
        }
        return data;
    }

    /**
     * Starts a heart measurement: OnOpen(OPENSTART), then the open command. The band answers "0F@01" (OnOpen(OPENOK))
     * and later "10@01" with the rate, which the SDK stores before OnData(RESULTDATA, rate) and OnClose(END); a rate of 0
     * gives OnData(FAIL, ""). A send failure gives OnErr(CONNECT, ...).
     */
    public static void Get_HeartrateMeasureResult(HeartResultListener listener) {
        if (listener == null) return;
        mHeartListener = listener;
        listener.OnOpen(OPENSTART);
        int openRet = BTManager.a().a(0, "", new String[]{b.a("AB", "0F", "", com.tjd.comm.utils.a_2.a((byte) 1))}, 2000);
        if (openRet == -3 || openRet == -4) {
            listener.OnErr(CONNECT, WRONGCONNECTION);
        } else if (openRet == -2) {
            listener.OnErr(CONNECT, ARESYNCHRONIZED);
        } else if (openRet == -1) {
            listener.OnErr(CONNECT, CONNECTLATER);
        } else if (openRet == 0) {
            L4M.SetResultListener(new L4M.BTResultListenr() {
                @Override
                public void On_Result(String errorCode, String resultMsg, Object obj) {
                    HeartResultListener current = mHeartListener;
                    if (current == null || errorCode.equals("ERROR") || TextUtils.isEmpty(resultMsg)) return;
                    String head = b.a(1, "", resultMsg);
                    if (head.equals("0F@01")) {
                        current.OnOpen(OPENOK);
                    } else if (head.equals("10@01")) {
                        mHeartListener = null;
                        int rate = Integer.parseInt(resultMsg.substring(8, 10), 16);
                        if (rate > 0) {
                            current.OnData(RESULTDATA, String.valueOf(rate));
                        } else {
                            current.OnData(FAIL, "");
                        }
                        current.OnClose(END);
                    }
                }
            });
        }
    }

    /** Ends waiting for the open answer; the listener is kept, so the result still arrives through OnData. */
    public static void ForceClose_HeartrateMeasure() {
        HeartResultListener listener = mHeartListener;
        if (listener != null) {
            listener.OnClose(CLOSE);
        }
    }
}
