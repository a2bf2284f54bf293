/*
 * Adapts the band SDK (`Dev`, `L4M`, `L4Command` and the health stores) to the React Native band
 * interface, pushing results to a registered listener. Scanning collects named devices into
 * `deviceHashMap` and reports each new one with the full list. Binding goes through `Try_Connect`
 * and then `Cache_Connect`. The stored callback is answered by `DataReceiver`, which also starts a
 * full sync and turns on the task handler's polling. SDK data updates arrive in `myUpDateUiCb` and
 * are read back from storage by MAC and date as step, sleep or heart events. Heart measurements
 * run on demand from the daemon thread through `startHeart`, gated by `isSendSuccess`.
 */
package com.seldetor.RNViews.RCTM4BleBand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.luck.picture.lib.tools.ToastUtils;
import com.orhanobut.logger.Logger;
import com.melroRen.tjdmain.Dev;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.AlarmClock;
import com.melroRen.tjdmain.contr.BractletSedentarySet;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;
import com.melroRen.tjdmain.contr.Health_Sleep;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.contr.L4Command;
import com.seldetor.RNViews.RCTBand.RCTAlarmBean;
import com.seldetor.RNViews.RCTBand.RCTBandManager;
import com.seldetor.RNViews.RCTBand.RCTBandManagerListener;
import com.seldetor.RNViews.RCTBand.RCTDevice;
import com.seldetor.Utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RCTM4BleBandManagerImpl implements RCTBandManager {
    private Activity activity;
    private Handler mHandler;
    private RCTBandManagerListener listener;
    /**
     * Holds the bind callback between the delayed `Cache_Connect` and the next connect or close
     * event; it is set to null after one answer so it is invoked only once.
     */
    private Callback bindCall;
    private HashMap<String, RCTDevice> deviceHashMap;
    /**
     * MAC address of the last accepted bind request, used to drop repeated requests for the same
     * band.
     */
    private String currentDevice;
    /**
     * Becomes true only when step data (type 1) arrives, and false on each bind attempt and each
     * non-connected state, so `startHeart` measures only after data has flowed on the current
     * connection.
     */
    private boolean isSendSuccess = false;
    private long lastConnectTime = 0;

    private static RCTM4BleBandManagerImpl instance;
    /**
     * Builds one shared instance on first use; each later call replaces its activity, which scan
     * callbacks and toasts then use.
     */
    public static RCTM4BleBandManagerImpl getInstance(final Activity activity){
        if(instance == null) {
            instance = new RCTM4BleBandManagerImpl(activity);
        }
        instance.activity = activity;
        return instance;
    }

    public RCTM4BleBandManagerImpl(Activity activity){
        this.activity = activity ;
        mHandler = new Handler(activity.getMainLooper());
        // Starts the polling thread if it is not running yet and points it at this manager.
        RCTM4BandTaskHandler.getInstance().startNettyDemonThread(this);
        L4M.registerBTStReceiver(activity, DataReceiver);

    }

    @Override
    public void registerBandListener(RCTBandManagerListener listener){
        this.listener = listener ;
        Logger.e("Lefun监听注册成功");
        Dev.SetUpdateUiListener("Ui_PageData_Pedo", myUpDateUiCb, 0);
        Dev.EnUpdateUiListener(myUpDateUiCb, 1);   //开断UI更新数据
    }

    @Override
    public void startScanBand(){
        ScanLeDevice(true);
    }

    @Override
    public void stopScanBand(){
        ScanLeDevice(false);
    }

    @Override
    public void bindDevices(String deviceStr,Callback callback){
        long currentTime = System.currentTimeMillis();
        // A repeat request for the current device while the connect flag is 1 is ignored within 20
        // s of the last accepted attempt; e.g. calling again after 12 s returns with the callback
        // never invoked, while after 25 s it proceeds.
        if(!TextUtils.isEmpty(currentDevice) && currentDevice.equals(deviceStr) && L4M.Get_Connect_flag() == 1){
            if((currentTime - lastConnectTime) < 20000) {
                Logger.e("当前设备已经申请过连接：" + currentDevice);
                return;
            }
        }
        lastConnectTime = currentTime;
        isSendSuccess = false ;
        currentDevice = deviceStr;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // `getRemoteDevice` throws IllegalArgumentException for a string that is not a valid
        // Bluetooth MAC address.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceStr);
        // Tries a connection first and closes an already open GATT link. 500 ms later it
        // reconnects through Cache_Connect. The callback is stored only then and answered by
        // DataReceiver on a connect or close event.
        Dev.Try_Connect(device, new Dev.ConnectReslutCB() {
            @Override
            public void OnConnectReslut(boolean GATTisOpen, BluetoothDevice mBTDevice) {
                if(GATTisOpen) {
                    Dev.RemoteDev_CloseManual();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSendSuccess = false;
                        bindCall = callback;
                        Dev.Cache_Connect(device);
                    }
                },500);
            }

            @Override
            public void OnNewDev(String devName, String devAddress) {

            }
        });
    }

    @Override
    public void unBindDevices(String deviceStr){
        // The address argument is not consulted; only the current connection is closed, and
        // nothing happens while the connect flag is not 1.
        if(L4M.Get_Connect_flag() == 1) {
            Dev.RemoteDev_CloseManual(); // 断开手环连接
        }
    }

    @Override
    public void findBand(){
        L4Command.FindDev();
        // Makes the band signal for about one second, then sends the stop command.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L4Command.FindDevStop();
            }
        },1000);
    }

    @Override
    public void setUTEAlarmArray(ArrayList<RCTAlarmBean> alarmList, Integer type){
        // Each alarm is sent as its own `AlarmClockSet` command, keyed by the bean's number.
        for(int i=0;i< alarmList.size();i++) {
            AlarmClock.AlarmClockData alarmclocksetting_are1 = new AlarmClock.AlarmClockData();
            RCTAlarmBean rctAlarmBean = alarmList.get(i);
            alarmclocksetting_are1.clockId_int = rctAlarmBean.getNum();//闹钟编号
            // Week items 1 to 7 set the same slot and 0 maps to slot 7; e.g. ["1","0"] sets
            // weeks[1] and weeks[7]. Slot 0 is never set, negative items are skipped, and an item
            // above 7 throws ArrayIndexOutOfBoundsException.
            byte[] weeks =new byte[] {0,0,0,0,0,0,0,0};  //是否开启周一到周日的标志数组
            if(rctAlarmBean.getEnable().equals("1")){
                for (String item:rctAlarmBean.getWeek()) {
                    int index = Integer.parseInt(item);
                    if(index > 0 ){
                        weeks[index] = 1 ;
                    }else if(index == 0) {
                        weeks[7] = 1 ;
                    }
                }
                String time = rctAlarmBean.getTime();
                alarmclocksetting_are1.weeks = weeks;//是否开启周一到周日的标志数组
                alarmclocksetting_are1.clock_switch = 1;//设置开关 int，1：开，0：关
                // Expects the time as "HH:mm": "07:30" gives hours 7 and minutes 30; a string
                // shorter than 5 characters throws.
                alarmclocksetting_are1.hours = Integer.parseInt(time.substring(0,2));//闹钟小时0~23
                alarmclocksetting_are1.minutes = Integer.parseInt(time.substring(3,5));//闹钟分钟0~59
            }else{
                alarmclocksetting_are1.weeks = weeks;//是否开启周一到周日的标志数组
                alarmclocksetting_are1.clock_switch = 0;//设置开关 int，1：开，0：关
                alarmclocksetting_are1.hours = 0;//闹钟小时0~23
                alarmclocksetting_are1.minutes = 0;//闹钟分钟0~59
            }
            L4Command.AlarmClockSet(alarmclocksetting_are1);
        }
    }

    @Override
    public void setUTESitRemindOpenTimeWithInfo(ReadableMap map){
        // The query's result is ignored, and the sedentary value sent afterwards is the fixed 60.
        L4Command.SedentaryGet(new L4M.BTResultListenr() {
            @Override
            public void On_Result(String s, String s1, Object o) {

            }
        });
        BractletSedentarySet.SedentarySetData SedentarySetData_are1 = new BractletSedentarySet.SedentarySetData();
        SedentarySetData_are1.allminutes = 60;//久坐时间
        L4Command.SedentarySet(SedentarySetData_are1);

    }

    @Override
    public void setUTEHeartAuto(boolean status,int period){
        // Only switches the daemon's measurement interval between 5 minutes (true) and 30 minutes
        // (false).
        RCTM4BandTaskHandler.getInstance().isAutoHeart = status ;
    }

    @Override
    public String queryCurrentBindDevices(){
        return null;
    }

    @Override
    public ArrayList queryBindEdDevices(){
        return null ;
    }

    /**
     * 发现设备成功回调
     */
    private Dev.BTScanCB mLeBTModScanCBs = new Dev.BTScanCB() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord, String strScanRecoed) {
            // Hops to the UI thread before touching `deviceHashMap` and the listener.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                // Devices without an address or a name are dropped.
                if (device != null && !TextUtils.isEmpty(device.getAddress()) && !TextUtils.isEmpty(device.getName())) {
                    Logger.e("名字"+device.getName());
                    Logger.e("地址"+device.getAddress());
                    Logger.e("UUID"+device.getUuids());
                    RCTDevice rctDevice = new RCTDevice(device.getAddress(),device.getName());
                    if(deviceHashMap == null){
                        deviceHashMap = new HashMap<>();
                    }
                    // Duplicates are keyed by MAC address, so repeat advertisements produce no
                    // event; each new device sends the whole list, e.g. a third distinct band
                    // reports a list of three plus that band.
                    if(deviceHashMap.containsKey(device.getAddress())){
                        return;
                    }
                    deviceHashMap.put(device.getAddress(),rctDevice);
                    if(listener != null){
                        ArrayList<RCTDevice> devices = new ArrayList<>();
                        for (String key:deviceHashMap.keySet()) {
                            devices.add(deviceHashMap.get(key));
                        }
                        listener.xyEventBandScanDevice(devices,rctDevice);
                    }

                }
                }
            });
        }

        @Override
        public void onStartedScan() {
            // Each scan starts with an empty map, so devices found in an earlier scan are reported
            // again.
            deviceHashMap = new HashMap<>();
        }

        @Override
        public void onStoppedScan() {
            // Ends the SDK scan when it stops by itself, such as after the 10 s timeout given to
            // `StartScan`.
            ScanLeDevice(false);
        }

        @Override
        public void onScanErr(int i) {

        }
    };


    @SuppressLint("NewApi")
    private void ScanLeDevice(boolean enable) {
        if (enable) {


            // Only advertised names matching this list are reported.
            Dev.SetScanFilterLi(0, new String[]{"Lefun", "F1", "F1S", "F2", "F3", "F3S", "F4", "F6", "F6S", "F7", "F7S", "F9", "F9S", "F10", "F11", "F12", "F13", "F15", "F16", "F18", "M3", "W3","M4"});
            Dev.SetScanFilter(1, "TJDR");//设置扫描的蓝牙模块信息
            Dev.StartScan(activity, mLeBTModScanCBs, 10 * 1000);
        } else {
            Dev.StopScan();
        }
    }

    private L4M.BTStReceiver DataReceiver = new L4M.BTStReceiver() {
        @Override
        public void OnRec(String type, String info) {
            // Events without info are ignored; every other event either is a connection or turns
            // polling off.
            if (info == null) {
                return;
            }
            try {
                // On connection, the callback gets code "1" and the listener gets status 1. A full
                // sync is started 5 s later, and daemon polling is enabled 10 s later so that it
                // begins after the full sync has been started.
                if (info.contains("BT_BLE_Connected")) {
                    Logger.e("Lefun手环连接成功"+L4M.GetConnecteddName());
                    if(bindCall != null){
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("code","1");
                        bindCall.invoke(writableMap);
                        bindCall = null ;
                    }
                    if(listener != null) {
                        listener.xyEventBandConnectStatus(1, "连接成功");
                    }

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.e("开始同步数据");
                            L4M.SysnALLData();
                        }
                    },5000);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.e("开始自动同步数据");
                            RCTM4BandTaskHandler.getInstance().isSys = true;
                        }
                    },10000);

                } else {
                    // A close answers a pending bind with code "0", shows a toast, reports status
                    // 0 and stops daemon polling until the next connection.
                    if (info.contains("Close")) {
                        isSendSuccess = false ;
                        Logger.e("Lefun手环连接失败，请重新尝试连接Info---" + info + "\nfalg---" + L4M.Get_Connect_flag());
                        ToastUtils.s(activity,"手环连接失败，请重新尝试连接");
                        if(bindCall != null){
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("code","0");
                            bindCall.invoke(writableMap);
                            bindCall = null ;
                        }
                        if(listener != null) {
                            listener.xyEventBandConnectStatus(0, "连接失败");
                        }
                        RCTM4BandTaskHandler.getInstance().isSys = false;
                    } else {
                        // Any other state also stops polling and clears `isSendSuccess`, which
                        // blocks heart measurements until new step data arrives.
                        RCTM4BandTaskHandler.getInstance().isSys = false;
                        isSendSuccess = false ;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * UI更新  设备发送的数据 更新监听
     */
    Dev.UpdateUiListenerImpl myUpDateUiCb =new Dev.UpdateUiListenerImpl() {
        @Override
        public void UpdateUi(int dataType,String data) {
            Logger.e("ParaA:"+dataType);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String day = DateUtils.getDay();
                        if (dataType == 1) {
                            pedoData(day,true);
                            isSendSuccess = true;
                        } else if (dataType == 2) {
                            sleep(day,true);
                        } else if (dataType == 3) {
                            Hrt(day,true);
                        }
                }

            });
        }
    };

    /**
     * Reports today's step total. Heart data from the step page is reported only while no dated
     * heart record has been reported yet (`lastHeartTime` empty). A non-numeric step or heart
     * string throws NumberFormatException.
     */
    private void pedoData(String day,boolean isSend) {
        if(isSend) {
           String connectMac = L4M.GetConnectedMAC();
            if (connectMac != null) {
                Health_TodayPedo.TodayStepPageData TB2 = Health_TodayPedo.GetHealth_Data(connectMac, day);//按手环mac地址和日期查询健康数据
                Health_TodayPedo.StepDiz[] StepDIZs = TB2.stepDIZ;

                if(listener != null){
                    listener.xyEventBandStep(Integer.parseInt(TB2.step));
                    if(TextUtils.isEmpty(lastHeartTime)) {
                        listener.xyEventBandHeart(Integer.parseInt(TB2.heart));
                        Logger.e("上报心率---首次："+TB2.heart);
                    }
                }

            }
        }
    }

    /**
     * Measurement time of the last heart record sent to the listener; empty until the first report
     * from `Hrt`.
     */
    private volatile String lastHeartTime = "";
    /**
     * Synchronized because it runs both on the UI thread (data type 3) and on the measurement
     * thread (`OnData`).
     */
    private synchronized void Hrt(String day,boolean isSend) {
        if(isSend){

            String connectMac = L4M.GetConnectedMAC();//获取当前已连接的设备
            if(connectMac!=null) {
                Health_HeartBldPrs.HeartPageData HB=Health_HeartBldPrs.GetHeart_Data(connectMac, day);//按手环mac地址和日期查询健康数据
                List<Health_HeartBldPrs.HrtDiz> mHrtDizs = HB.mHrtDiz;

                Logger.e("心率  "+HB.HeartRate);


                if (mHrtDizs != null && mHrtDizs.size() > 0) {

                    if (listener != null) {
                        // Reports only the first record of the list, and only when its measurement
                        // time differs from the last one reported, so rereading the same data
                        // sends nothing.
                        if(!lastHeartTime.equals(mHrtDizs.get(0).mMsrTime)) {
                            listener.xyEventBandHeart(Integer.parseInt(mHrtDizs.get(0).mHrtRate));
                            lastHeartTime = mHrtDizs.get(0).mMsrTime;
                            Logger.e("上报心率---查询数据库："+mHrtDizs.get(0).mHrtRate);
                        }
                    }
                }
            }
        }
    }

    private void sleep(String day,boolean isSend) {
        if(isSend) {
            String connectMac = L4M.GetConnectedMAC();
            // Queries the window from 22:00 on the previous calendar date (now minus 24 hours) to
            // 08:00, not the `day` argument.
            String lastday = DateUtils.getDate(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000), "yyyy-MM-dd");

            if (connectMac != null) {
                Health_Sleep.HealthSleepData HSD = Health_Sleep.GetSleep_Data(connectMac, lastday, "22:00:00", "08:00:00");//按手环mac地址和日期查询睡眠数据
                List<Health_Sleep.TimeSlpDiz> TimeSlpDizs = HSD.mTimeSlpDiz;
                WritableArray sleepArray = Arguments.createArray();
                int awakeCount = 0 ;
                if (TimeSlpDizs != null && TimeSlpDizs.size() > 0) {
                    for (int i = 0; i < TimeSlpDizs.size(); i++) {
                        Health_Sleep.TimeSlpDiz BlH = TimeSlpDizs.get(i);
                        // The last record has no successor, so it produces no segment; e.g.
                        // records at 23:00 (mode 2) and 23:45 (mode 1) give one segment of type 1
                        // lasting 2700 s.
                        if (i + 1 < TimeSlpDizs.size()) {

                            // 每段时长为本条与下一条记录时间之差
                            Date start = DateUtils.strToDate(BlH.mRcdTime, "yyyy-MM-dd HH:mm:ss");
                            Date end = DateUtils.strToDate(TimeSlpDizs.get(i + 1).mRcdTime, "yyyy-MM-dd HH:mm:ss");
                            WritableMap writableMap = Arguments.createMap();
                            // SDK mode 2 (deep) becomes type 1 and mode 1 (light) becomes type 2;
                            // mode 0 becomes type 0 and is counted as an awakening. Any other mode
                            // gets no type but still gets a time.
                            switch (Integer.parseInt(BlH.mSlpMode)) {
                                case 2:
                                    writableMap.putInt("type", 1);//深睡
                                    break;
                                case 1:
                                    writableMap.putInt("type", 2);//浅睡
                                    break;
                                case 0:
                                    awakeCount += 1;
                                    writableMap.putInt("type", 0);
                                    break;
                            }
                            // Segment length is in seconds.
                            writableMap.putInt("time", (int) ((end.getTime() - start.getTime()) / 1000));
                            sleepArray.pushMap(writableMap);
                        }
                    }
                }

                // Deep 深睡时间   Light 浅睡

                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("awakeCount", awakeCount);//唤醒次数
                writableMap.putInt("deepSleep", (int) HSD.Deep);//深睡时间
                writableMap.putInt("lightSleep", (int) HSD.Light);//浅睡时间
                writableMap.putInt("totalSleep", (int) (HSD.Deep + HSD.Light));//总睡眠时间
                // Unlike `totalSleep`, this total also counts the awake (`Sober`) time.
                int total = (int) (HSD.Deep + HSD.Light + HSD.Sober);
                writableMap.putInt("total", total);//总时长
                writableMap.putInt("wakeSleep", (int) HSD.Sober);//清醒时间
                writableMap.putArray("sleepArray", sleepArray);        //详细睡眠数据
                if((HSD.Deep + HSD.Light) == 0){//当睡眠时间为0时，不需要上报
                    return;
                }
                listener.xyEventBandSleep(writableMap);
            }
        }
    }

    /**
     * Called from the daemon thread; it does nothing until step data has arrived on the current
     * connection. Each call starts a new thread.
     */
    public void startHeart() {
        if(!isSendSuccess) return;
        new Thread(new Runnable() {
            public void run() {
                // Prepares a Looper on this new thread and then loops on it, so callbacks posted
                // to this thread's looper can be delivered, until the measurement ends or fails.
                Looper.prepare();
                final Looper looper = Looper.myLooper();
                Health_HeartBldPrs.Get_HeartrateMeasureResult(new Health_HeartBldPrs.HeartResultListener() {//开始测量心率
                    @Override
                    public void OnOpen(String testoropt) {
                        // When the measurement opens successfully it is force-closed right away;
                        // `OpenStart` and other values do nothing.
                        if (testoropt.equals("OpenStart")) {
                        } else if (testoropt.equals("OpenOK")) {
                            Health_HeartBldPrs.ForceClose_HeartrateMeasure();
                        }
                    }

                    @Override
                    public void OnClose(String testoropt) {
                        if (testoropt.equals("Close")) {
                        } else if (testoropt.equals("End")) {
                            // Only `End` here, or any error below, quits the looper, which lets
                            // `Looper.loop` return and ends this thread.
                            looper.quit();
                        }
                    }

                    @Override
                    public void OnData(String testoropt, String obstr) {
                        if (testoropt.equals("ResultData")) {
                            String day = DateUtils.getDay();
                            // A result is not read from the event; `Hrt` rereads today's stored
                            // heart records and reports only a record with a new time.
                            Hrt(day, true);
                            Logger.e("心率测量成功,返回数据");
                        } else if (testoropt.equals("Fail")) {
                            Logger.e( "心率测量失败");
                        }
                    }

                    @Override
                    public void OnErr(String testoropt, String obstr) {
                        looper.quit();
                    }
                });
                Looper.loop();
            }
        }).start();


    }

}
