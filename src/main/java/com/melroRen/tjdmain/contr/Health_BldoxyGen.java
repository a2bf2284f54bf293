/*
 * Runs one blood-oxygen measurement on the connected device through static state, reports its
 * progress to one BldOxyGenListener, and also turns stored readings into page data.
 * Get_BldOxyGenMeasureResult works as a toggle: with TestFlag at 0 it sends the command from
 * OpenBldOxyGen and registers an L4M result listener, and with TestFlag at 1 it reports CLOSE and
 * goes back to 0. The result listener compares a head string derived from each reply by b.a: 0F@04
 * reports OPENOK, and 10@04 carries the reading and ends the measurement. TestFlag, TestCnt and
 * mBldOxyGenListener are shared by these methods, and InitData and the force methods reset the
 * first two.
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tjd.comm.utils.TimeUtils;
import com.tjd.tjdmain.a.h;
import com.tjd.tjdmain.devices.btv1.b;
import com.tjd.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.a.a.BldOxyGenDao;
import com.melroRen.tjdmain.a.b.BldOxyGenData;

import java.util.ArrayList;
import java.util.List;

public class Health_BldoxyGen
{
    private final static String TAG = "Health_BldoxyGen";

    /**
     * Passed as the status argument of every OnErr call in this class; the second argument names
     * the actual problem.
     */
    public static final String CONNECT       = "Connect";

    //已开始
    public static final String OPENSTART = "OpenStart";

    //打开成功，进行血氧测量
    public static final String OPENOK = "OpenOK";

    //正在血氧测量
    public static final String START = "Start";

    //测量完成
    public static final String END = "End";

    //有结果
    public static final String RESULTDATA = "ResultData";

    //超时
    public static final String TIMEOUT = "TimerOut";

    //关闭
    public static final String CLOSE = "Close";

    //需要稍后再操作
    public static final String CONNECTLATER = "ConnectLater";

    /**
     * OnErr detail when OpenBldOxyGen returns -3 or -4.
     */
    public static final String WRONGCONNECTION = "WrongConnection";

    //版本不支持的固件硬件
    public static final String NOTSUPPORT = "NotSuppport";

    //失败
    public static final String FAIL = "Fail";

    public static final String ERROR = "ERROR";

    /**
     * OnErr detail when OpenBldOxyGen returns -2.
     */
    public static final String ARESYNCHRONIZED = "AreSynchronized";

    public static h mDevListInfoDO = new h();

    /**
     * Listener of the measurement in progress, replaced by each Get_BldOxyGenMeasureResult call
     * with a non-null argument and set to null after the END callback that follows a 10@04 reply.
     */
    public static BldOxyGenListener mBldOxyGenListener = null;

    static Handler               mHandler = new Handler();

    static BldOxyGenDao mBldOxyGenDaoImpl;


    /**
     * 1 from the moment an open is attempted until the open fails, a toggle closes it, a 10@04
     * result arrives or a reset method clears it; 0 otherwise.
     */
    static int TestFlag = 0;

    /**
     * Incremented on each 0F@04 reply that arrives while TestFlag is 1, and reset to 0 together
     * with TestFlag when a 10@04 result arrives.
     */
    static int TestCnt = 0;

    public static void InitData() {
        TestFlag = 0;
        TestCnt  = 0;
    }

    public static class BldOxyGenDiz
    {
        public String mMsrTime;
        public String mDate;
        public String mBldOxyGen;
    }

    public static class BldOxyGenPageData {
        public String BldOxyGen;
        public String                       DevType;
        public List<BldOxyGenDiz> mBldOxyGenDiz;
    }

    /**
     * mBldOxyGenDiz gets one entry per row from BldOxyGenDao.query, in query order; BldOxyGen and
     * DevType are left null here. pageTime goes through TimeUtils.a before it is passed to the
     * query along with code.
     */
    public static BldOxyGenPageData GetBodOxyGenPageData(Context context,String code,String pageTime) {

        BldOxyGenPageData pageData = new BldOxyGenPageData();

        String pageStartTime = TimeUtils.a(pageTime);


        if (code != null) {

            mBldOxyGenDaoImpl = BldOxyGenDao.get(context);

            List<BldOxyGenData> listBldOxyGenData = mBldOxyGenDaoImpl.query(code, pageStartTime);
            List<BldOxyGenDiz>               tmpList         = null;

            // A null or empty query result leaves tmpList null, so callers get null rather than an
            // empty list, as they also do for a null code.
            if (listBldOxyGenData != null && listBldOxyGenData.size()>0) {
                tmpList = new ArrayList<>();
                for (int i = 0; i <listBldOxyGenData.size(); i++) {
                    BldOxyGenDiz             tempDemo = new BldOxyGenDiz();
                    BldOxyGenData tmpData  = listBldOxyGenData.get(i);
                    tempDemo.mDate = tmpData.getmDate();
                    tempDemo.mMsrTime = tmpData.getmDateTime();
                    tempDemo.mBldOxyGen = tmpData.getmBldOxyGen();
                    tmpList.add(tempDemo);
                }
            }
            pageData.mBldOxyGenDiz = tmpList;
        }
        return pageData;
    }

   //0H测试设备
    static public int HGET0()
    {
        return BTManager.a().a(0,0, b.c_3,"",3000);
    }


    /**
     * Builds one command string with b.a and sends it as a one-element array;
     * Get_BldOxyGenMeasureResult treats a return of 0 as opened and -1 to -4 as distinct
     * connection errors.
     */
    static public int OpenBldOxyGen()
    {
        String cmddata = b.a("AB","0F", "", com.tjd.comm.utils.a_2.a((byte)4));
        return BTManager.a().a(0,"",new String[]{cmddata},2000);
    }

    /**
     * Drops the running measurement without any listener callback: with TestFlag at 0 a later
     * 10@04 reply is ignored, and the next Get_BldOxyGenMeasureResult call opens again.
     */
    static public void ForceEnd_BldOxyGenMeasure()
    {
        TestFlag = 0;
        TestCnt = 0;
    }

    static public void ForceClose_BldOxyGenMeasure()
    {
        TestFlag = 0;
        TestCnt = 0;
        Get_BldOxyGenMeasureResult(null);
    }

    public static void Get_BldOxyGenMeasureResult(Health_BldoxyGen.BldOxyGenListener ckeckBldOxyGenListener)
    {
        // A null listener makes the call do nothing and keeps the previous mBldOxyGenListener.
        if (ckeckBldOxyGenListener == null) return;
        mBldOxyGenListener = ckeckBldOxyGenListener;

        // A remote version of 0 gets the HGET0 request and an immediate CONNECTLATER error;
        // TestFlag is left unchanged, so nothing opens.
        if (L4M.GetRemoteVer() == 0)
        {
            HGET0();
            mBldOxyGenListener.OnErr(CONNECT,CONNECTLATER);
            return;
        }

        // Without a connected MAC the call returns with no callback, though the listener has
        // already been replaced.
        if (L4M.GetConnectedMAC() == null) return;

        // A second call while open closes: it reports CLOSE, sends nothing to the device and
        // resets TestFlag but not TestCnt.
        if (TestFlag == 1) {
            TestFlag = 0;
            mBldOxyGenListener.OnClose(CLOSE);
            return;
        }

        // Marks the measurement open before OnOpen and the command, so the reply handler
        // registered below will accept 0F@04 and 10@04 replies.
        TestFlag = 1;

        mBldOxyGenListener.OnOpen(OPENSTART);
        int openRet = OpenBldOxyGen();

        // On any of these failures no measurement is open, so TestFlag goes back to 0 and the next
        // call starts one again.
        if (openRet != 0) TestFlag = 0;
        // Any non-zero code outside -1 to -4 gets no callback and no result listener.
        if (openRet == -3 || openRet == -4)
        {
            mBldOxyGenListener.OnErr(CONNECT,WRONGCONNECTION);
        }
        else if (openRet == -2)
        {
            mBldOxyGenListener.OnErr(CONNECT,ARESYNCHRONIZED);
        }
        else if (openRet == -1)
        {
            mBldOxyGenListener.OnErr(CONNECT,CONNECTLATER);
        }
        else if (openRet == 0)
        {
            L4M.SetResultListener(new L4M.BTResultListenr() {
                @Override
                public void On_Result(String errorCode, String reslutmsg, Object callbackobj) {

                    // A timeout reply is dropped before any parsing.
                    if (errorCode.equals(ERROR) && reslutmsg.equals("TIMEOUT")) {
                        //超时提示
                        return;
                    }

                    String head = "";
                    // Only remote type 1 replies are parsed; for other types head stays empty and
                    // neither branch below matches. Bare OK or empty messages are skipped before
                    // b.a sees them.
                    if (L4M.GetRemoteType() == 1) {
                        if (reslutmsg.equals("OK") || TextUtils.isEmpty(reslutmsg)) return;
                        head = b.a(1,"",reslutmsg);
                    }

                    // 0F@04 answers the open command: while TestFlag is 1 it is counted and
                    // reported as OPENOK, and the return keeps it out of the result branch.
                    if (head.equals("0F@04")) {
                        if (TestFlag == 1) {
                            TestCnt++;
                            mBldOxyGenListener.OnOpen(OPENOK);
                        }
                        return;
                    }


                    // A result is taken only while the measurement is open: after END or a toggle close
                    // it is dropped.
                    if (L4M.GetRemoteType() == 1 && head.equals("10@04") && TestFlag == 1)
                    {
                        // Reply text converted to bytes by a_2.a; index 3 decides between result
                        // and failure, and index 4 is the value reported.
                        byte[] d =  com.tjd.comm.utils.a_2.a(reslutmsg.toCharArray());

                        // Closed before the callbacks, so any further reply for this measurement
                        // is ignored by the TestFlag checks.
                        TestFlag = 0;
                        TestCnt = 0;

                        // Byte 3 equal to 4 gives RESULTDATA with byte 4 read as unsigned: a byte
                        // of -95 is reported as "161", and 98 as "98". Any other byte 3 gives FAIL
                        // with an empty string; both cases then send END and clear the listener.
                        if(d[3] == 4) {
                            mBldOxyGenListener.OnData(RESULTDATA, String.valueOf(d[4]&0xFF));
                            mBldOxyGenListener.OnClose(END);
                            mBldOxyGenListener = null;
                        }
                        else
                        {
                            mBldOxyGenListener.OnData(FAIL, "");
                            mBldOxyGenListener.OnClose(END);
                            mBldOxyGenListener = null;
                        }
                    }
                    else if (errorCode.equals(ERROR)) {
                        if (reslutmsg.equals(TIMEOUT)) {

                        }
                    }

                }
            });
        }
    }


    /**
     * OnOpen gets OPENSTART then OPENOK, OnData gets RESULTDATA with the value or FAIL with an
     * empty string, OnClose gets CLOSE or END, and OnErr gets CONNECT plus CONNECTLATER,
     * WRONGCONNECTION or ARESYNCHRONIZED.
     */
    public interface BldOxyGenListener
    {
        void OnOpen(String status);
        void OnData(String status,String reslutmsg);
        void OnClose(String status);
        void OnErr(String status,String reslutmsg);
    }


}
