/*
 * Connects a React Native screen to a Bluetooth LE fitness band through the band SDK, and reports
 * results to one registered listener. Scanning fills a per-scan address map and emits each new
 * device. Binding stores a one-shot callback that OnResult answers. Two seconds after a successful
 * connection, a sync chain starts. It runs heart-rate calibration, then sleep sync, then step
 * sync, then 24-hour heart-rate sync. Each stage's completion flag in OnResult reads the local
 * database and starts the next stage. Settings such as alarms, sedentary reminders and timed heart
 * tests are written straight to the band.
 */
package com.seldetor.RNViews.RCTBand;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.os.HandlerCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.luck.picture.lib.tools.ToastUtils;
import com.orhanobut.logger.Logger;
import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.SportsModesInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.listener.RateCalibrationListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.DeviceScanInterfacer;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.RateChangeListener;
import com.yc.pedometer.sdk.ServiceStatusCallback;
import com.yc.pedometer.sdk.SleepChangeListener;
import com.yc.pedometer.sdk.StepChangeListener;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.CalendarUtils;
import com.yc.pedometer.utils.GlobalVariable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The class is its own scan listener, service-status callback and command-result callback, so
 * these SDK events arrive in the methods below.
 */
public class RCTBandManagerImpl implements RCTBandManager, DeviceScanInterfacer, ServiceStatusCallback, ICallback {

    /**
     * Lazily created by getInstance and reused by every later call.
     */
    private static RCTBandManagerImpl instance;
    private Activity activity;
    /**
     * Set only by registerBandListener. Every emission checks it for null, so events raised before
     * registration are dropped.
     */
    private RCTBandManagerListener l;

    /**
     * Carries the scan-stop timer and the calibration and post-connect delays. Only the scan timer
     * is posted with a token.
     */
    private Handler mHandler;
    /**
     * Scan timeout of 10,000 ms, posted by scanLeDevice.
     */
    private final long SCAN_PERIOD = 10*1000;
    private BluetoothLeService mBluetoothLeService;
    private BLEServiceOperate mBLEServiceOperate;
    private UTESQLOperate mySQLOperate;
    private DataProcessing mDataProcessing;
    private WriteCommandToBLE mWriteCommand;

    private boolean mScanning = false;
    /**
     * Keyed by device address. It stays null until startScanBand runs, and LeScanCallback ignores
     * results while it is null.
     */
    private HashMap<String, RCTDevice> deviceHashMap;

    //日期数量
    private int dayCount = 0;
    //睡眠
    private final int HANDLE_SYS_SLEEP = 100;
    //步数详情
    private final int HANDLE_SYS_STEP = 101;
    //24小时测量心率
    private final int HANDLE_SYS_HEART_RATE = 102;
    //查询睡眠、步数
    private Handler sysHandler;

    //暂时保存值
    private com.facebook.react.bridge.Callback bindCall;

    /**
     * Keeps one manager but always replaces its activity. Toasts and later SDK lookups use the
     * newest activity, while sysHandler stays on the looper of the first activity.
     */
    public static RCTBandManagerImpl getInstance(Activity activity) {
        if (instance == null) {
            instance = new RCTBandManagerImpl(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Order matters. The service-status callback is registered before initConnectSetting. If the
     * BLE service is not yet available, OnServiceStatuslt reruns the setup once it is.
     */
    public RCTBandManagerImpl(Activity activity) {
        this.activity = activity;
        mHandler = new Handler();
        // SDK listeners only post message codes here. The database reads in querySleepInfo and
        // queryStepInfo therefore run on the main looper, and unknown codes are ignored.
        sysHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case HANDLE_SYS_SLEEP:
                        querySleepInfo();
                        break;
                    case HANDLE_SYS_STEP:
                        queryStepInfo();
                        break;
                }
            }
        };
        // Hands this manager to RCTB6BandTaskHandler's background thread. Its isSys flag is the
        // one this class sets on full sync and clears on failure or unbind.
        RCTB6BandTaskHandler.getInstance().startNettyDemonThread(this);
        mBLEServiceOperate = BLEServiceOperate.getInstance(activity.getApplicationContext());
        mySQLOperate = UTESQLOperate.getInstance(activity);
        mBLEServiceOperate.setServiceStatusCallback(this);

        initConnectSetting();
    }


    @Override
    public void registerBandListener(RCTBandManagerListener l) {
        if (!mBLEServiceOperate.isSupportBle4_0()) {
            Toast.makeText(activity, "该设备不支持蓝牙4.0、无法连接蓝牙设备", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mBLEServiceOperate.isBleEnabled()) {
            Toast.makeText(activity, "设备蓝牙不可用，请检测设备是否打开蓝牙", Toast.LENGTH_SHORT).show();
        }
        this.l = l;
        // Routes scan results to LeScanCallback.
        mBLEServiceOperate.setDeviceScanListener(this);
        initListener();
    }

    @Override
    public void startScanBand() {
        if (!mBLEServiceOperate.isSupportBle4_0()) {
            Toast.makeText(activity, "该设备不支持蓝牙4.0、无法连接蓝牙设备", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mBLEServiceOperate.isBleEnabled()) {
            Toast.makeText(activity, "设备蓝牙不可用，请检测设备是否打开蓝牙", Toast.LENGTH_SHORT).show();
        }
        deviceHashMap = new HashMap<>();
        scanLeDevice(true);
    }

    @Override
    public void stopScanBand() {
        // Returns quietly without the toast, because nothing could be scanning on such a device.
        if (!mBLEServiceOperate.isSupportBle4_0()) {
            return;
        }
        scanLeDevice(false);
    }


    /**
     * Set as soon as a connect is requested, before the result arrives. Cleared only by
     * unBindDevices.
     */
    private String currentDevice = null;
    @Override
    public String queryCurrentBindDevices() {
        return currentDevice;
    }

    @Override
    public ArrayList queryBindEdDevices() {
        return null;
    }



    @Override
    public void bindDevices(String deviceId, com.facebook.react.bridge.Callback callback) {
        // An empty id logs and returns without invoking the callback, so the JS side gets no
        // answer.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("deviceId为空、无法连接");
            return;
        }
        // Scanning is stopped before connecting by address. The callback is kept for OnResult,
        // which answers it once with code "1" or "0".
        stopScanBand();
        mBLEServiceOperate.connect(deviceId);
        currentDevice = deviceId;
        bindCall = callback;
    }

    @Override
    public void unBindDevices(String deviceId) {
        // The deviceId argument is not used. Whatever device is connected is dropped, and the
        // sync-complete flag is cleared.
        mBLEServiceOperate.disConnect();
        this.currentDevice = null;
        RCTB6BandTaskHandler.getInstance().isSys = false;
    }

    @Override
    public void findBand() {
        // Relies on mWriteCommand, which initConnectSetting sets during construction.
        mWriteCommand.findBand(2);
    }

    @Override
    public void setUTEAlarmArray(ArrayList<RCTAlarmBean> alarmArray, Integer alarmCount) {
        // Alarm slots are numbered from 1 in list order. Each time must be zero-padded "HH:mm",
        // because the hour and minute are cut at fixed offsets 0–2 and 3–5; "7:30" would throw. An
        // enable value of "1" turns the alarm on.
        for(int i = 0; i < alarmArray.size(); ++i){
            RCTAlarmBean bean = alarmArray.get(i);

            ArrayList<String> weekArray = bean.getWeek();
            //如果每个日期都选中，则置为127
            int weekInt = 0 ;
            // Exactly seven entries map straight to 127, all days. Otherwise entry "0" sets bit 0
            // and so on up to "6" setting bit 6. For example, ["1","3"] gives 2|8 = 10, and
            // unknown strings add no bit.
            if( weekArray.size() == 7 ){
                weekInt = 127 ;
            }else{
                //每个日期对应一个位
                for( String week : weekArray ){
                    if( week.equals("0") ){
                        weekInt = weekInt|1 ;
                    }else if( week.equals("1") ){
                        weekInt = weekInt|2 ;
                    }else if( week.equals("2") ){
                        weekInt = weekInt|4 ;
                    }else if( week.equals("3") ){
                        weekInt = weekInt|8 ;
                    }else if( week.equals("4") ){
                        weekInt = weekInt|16 ;
                    }else if( week.equals("5") ){
                        weekInt = weekInt|32 ;
                    }else if( week.equals("6") ){
                        weekInt = weekInt|64 ;
                    }
                }
            }

            // 127 is the largest value that survives the cast to byte. It is reached only when all
            // seven day bits are set.
            if (weekInt >= 127) {
                Logger.e("闹钟精度丢失--"+weekInt);
            }

            String currentTimeStr = bean.getTime();
            // Slot number handed to the band, i+1, so the first alarm uses slot 1.
            int currentCount = i+1;
            mWriteCommand.sendToSetAlarmCommand(currentCount,(byte)weekInt,
                    Integer.parseInt(currentTimeStr.substring(0, 2)),
                    Integer.parseInt(currentTimeStr.substring(3, 5)),
                    bean.getEnable().equals("1"),
                    bean.getCountVibrate());
        }
    }

    @Override
    public void setUTESitRemindOpenTimeWithInfo(ReadableMap infoMap) {
        // A null map does nothing. "enable" and "enableSiesta" arrive as numeric strings,
        // "duration" as an int. Times are split on ':', so "09:30" gives hour 9 and minute 30.
        // Only enableSiesta 1 counts as true.
        if (infoMap != null) {
            String starttime= infoMap.getString("startTime");
            String endtime = infoMap.getString("endTime");
            int switch_mode = Integer.parseInt(infoMap.getString("enable"));
            int enableSiesta = Integer.parseInt(infoMap.getString("enableSiesta"));
            int ute_device_sit_duration = infoMap.getInt("duration");
            mWriteCommand.sendSedentaryRemindCommand(
                    switch_mode,
                    ute_device_sit_duration,
                    Integer.parseInt(starttime.split(":")[0]),
                    Integer.parseInt(starttime.split(":")[1]),
                    Integer.parseInt(endtime.split(":")[0]),
                    Integer.parseInt(endtime.split(":")[1]),
                    enableSiesta==1
            );
        }
    }

    @Override
    public void setUTEHeartAuto(boolean isAuto, int minutes) {
        // Passed through unchanged. The minutes value is the interval the band uses when isAuto is
        // true.
        mWriteCommand.sendKeySetTimingTestRate(
                isAuto,
                minutes
        );
    }

    /**
     * Each start posts a stop 10 s later, in place of a stop still pending from an earlier start.
     */
    private void scanLeDevice(final boolean enable) {
        // Stopping does not remove the posted timer, so that timer still runs later and calls
        // stopLeScan again.
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.removeCallbacksAndMessages(mBLEServiceOperate);
            HandlerCompat.postDelayed(mHandler, new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBLEServiceOperate.stopLeScan();
                }
            }, mBLEServiceOperate, SCAN_PERIOD);
            mScanning = true;
            mBLEServiceOperate.startLeScan();
        } else {
            mScanning = false;
            mBLEServiceOperate.stopLeScan();
        }
    }


    /**
     * Listens for battery and BLE-version broadcasts, which mReceiver only logs. Runs on every
     * initConnectSetting call.
     */
    private void mRegisterReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalVariable.READ_BATTERY_ACTION);
        filter.addAction(GlobalVariable.READ_BLE_VERSION_ACTION);
        activity.registerReceiver(mReceiver, filter);
    }

    /**
     * getBleService can return null before the service is up. The ICallback and calibration
     * listener then attach on the later OnServiceStatuslt rerun.
     */
    private void initConnectSetting() {
        mBluetoothLeService = mBLEServiceOperate.getBleService();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setICallback(this);
        }
        mRegisterReceiver();
        mWriteCommand = WriteCommandToBLE.getInstance(activity);
        initListener();
    }



    /**
     * Logs the full run and walk breakdown but emits only the total step count.
     */
    private StepChangeListener mOnStepChangeListener = new StepChangeListener() {

        @Override
        public void onStepChange(StepOneDayAllInfo mStepOneDayAllInfo) {
            if (mStepOneDayAllInfo != null) {
                int mSteps = mStepOneDayAllInfo.getStep();
                Logger.e("mSteps =" + mSteps + ",mDistance =" + mStepOneDayAllInfo.getDistance()
                        + ",mCalories =" + mStepOneDayAllInfo.getCalories()
                        + ",mRunSteps =" + mStepOneDayAllInfo.getRunSteps() + ",mRunCalories ="
                        + mStepOneDayAllInfo.getRunCalories() + ",mRunDistance =" + mStepOneDayAllInfo.getRunDistance()
                        + ",mRunDurationTime =" + mStepOneDayAllInfo.getRunDurationTime()
                        + ",mWalkSteps =" + mStepOneDayAllInfo.getWalkSteps() + ",mWalkCalories ="
                        + mStepOneDayAllInfo.getWalkCalories() + ",mWalkDistance =" + mStepOneDayAllInfo.getWalkDistance()
                        + ",mWalkDurationTime =" + mStepOneDayAllInfo.getWalkDurationTime());
                if (l != null) {
                    l.xyEventBandStep(mSteps);
                }
            } else {
                Logger.e("步数获取失败 ");
            }
        }

    };

    /**
     * The callback carries no data. It posts HANDLE_SYS_SLEEP so querySleepInfo reads the stored
     * record instead.
     */
    private SleepChangeListener mOnSleepChangeListener = new SleepChangeListener() {

        @Override
        public void onSleepChange() {
            Logger.e("睡眠监听 ");
            sysHandler.sendEmptyMessage(HANDLE_SYS_SLEEP);
        }

    };

    /**
     * Forwards only the rate value; rateStatus is only logged.
     */
    private RateChangeListener mOnRateListener = new RateChangeListener() {

        @Override
        public void onRateChange(int rate, int rateStatus) {

            Logger.e("心率监听 rate="+rate+"\n"+rateStatus);
            if (l != null) {
                l.xyEventBandHeart(rate);
            }

        }
    };

    /**
     * Safe to call repeatedly, since each call re-sets the same three listeners. The calibration
     * listener is skipped while the service is null.
     */
    private void initListener() {
        mDataProcessing = DataProcessing
                .getInstance(activity);
        mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
        mDataProcessing.setOnSleepChangeListener(mOnSleepChangeListener);
        mDataProcessing.setOnRateListener(mOnRateListener);

        if (mBluetoothLeService!=null){
            Logger.e("心率校准监听设置成功");
            mBluetoothLeService.setRateCalibrationListener(rateCalibrationListener);
        }
    }

    /**
     * Shared by the calibration listener and the five-second timeout. When calibration reports
     * first, the timeout skips its stop and sleep sync.
     */
    private Boolean heartCalibration = false;
    /**
     * Status 0 marks calibration done and starts sleep sync. Its result comes back as flag 5 or 93
     * in OnResult; other statuses are ignored.
     */
    private RateCalibrationListener rateCalibrationListener = new RateCalibrationListener() {

        @Override
        public void onRateCalibrationStatus(int status) {
            if (status==0){
                Logger.e("心率校准完成");
                heartCalibration = true;
                //同步睡眠
                mWriteCommand.syncAllSleepData();
            }
        }
    };

    /**
     * First stage of the post-connect chain. Sleep sync starts either on calibration success or
     * 5,000 ms later after stopping calibration, with a further 500 ms delay.
     */
    private void startSysData(){
        // Reset before starting, so a true value left from an earlier connection cannot suppress
        // this run's timeout.
        heartCalibration = false;
        Logger.e("开始心率校准");
        //心率校准
        mWriteCommand.startRateCalibration();
        //5秒钟后，让心率校准停止。同步睡眠数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //如果心率校准没有在五秒钟时间内完成，则停止心率校准
                if (heartCalibration == false){
                    heartCalibration = true;
                    Logger.e("心率校准超时");
                    //停止心率校准
                    mWriteCommand.stopRateCalibration();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //同步睡眠数据
                            mWriteCommand.syncAllSleepData();
                        }
                    },500);
                }else{
                    Logger.e("心率校准没有超时");
                }
            }
        }, 5000);

    }

    /**
     * Starts a 24-hour rate sync on its own. Its result arrives as flag 82, which emits the heart
     * rate and marks the sync complete.
     */
    public void sysHeart(){
        //心率同步
        mWriteCommand.sync24HourRate();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Extras are read under the keys "get_ble_version" and "get_ble_battery". A missing
            // battery extra logs -1.
            if (action.equals(GlobalVariable.READ_BLE_VERSION_ACTION)) {
                String mBLEVersion = intent.getStringExtra("get_ble_version");
                Logger.e("version=" + mBLEVersion);
            } else if (action.equals(GlobalVariable.READ_BATTERY_ACTION)) {
                int battery = intent.getIntExtra("get_ble_battery", -1);
                Logger.e("battery=" + battery);
            }

        }
    };

    private void queryStepInfo() {
        // dayCount stays 0 here, so this queries the same getCalendar(0) date used by the
        // heart-rate path. No record means no event.
        String date = CalendarUtils.getCalendar(dayCount);
        StepInfo info = mySQLOperate
                .queryStepInfo(date);
        if (info != null && l != null) {
            l.xyEventBandStep(info.getStep());
        }
    }

    /**
     * Converts the stored minute values to seconds for JS. For example, deep 95 and light 200 give
     * deepSleep 5700, lightSleep 12000 and totalSleep 17700.
     */
    private void querySleepInfo() {
        String date = CalendarUtils.getCalendar(dayCount);
        SleepTimeInfo info = mySQLOperate.querySleepInfo(date);
        if (info != null) {
            int deep_hour = -1, deep_minute = -1, light_hour = -1, light_minute = -1, active_count;
            float sleep;
            int deep_time = info.getDeepTime();
            int light_time = info.getLightTime();
            int awake_count = info.getAwakeCount();
            int sleep_total = info.getSleepTotalTime();
            int[] timeArray = info.getDurationTimeArray();
            int[] colorArray = info.getSleepStatueArray();
            int []timePointArray = info.getTimePointArray();
            Logger.e("Calendar=" + date + ",timeArray =" + timeArray
                    + ",timeArray.length =" + timeArray.length + ",colorArray ="
                    + colorArray + ",colorArray.length =" + colorArray.length
                    + ",timePointArray =" + timePointArray
                    + ",timePointArray.length =" + timePointArray.length);
            DecimalFormat df1 = new DecimalFormat("0.0");
            // The hour and minute split is used only for the log line: 95 minutes logs deep_hour
            // 1, deep_minute 35.
            deep_hour = deep_time / 60;
            deep_minute = deep_time - deep_hour * 60;
            light_hour = light_time / 60;
            light_minute = light_time - light_hour * 60;
            sleep = sleep_total / 60.0f;
            active_count = awake_count;
            df1.format(sleep).equals("0.0");

            Logger.e("deep_hour" + deep_hour + "deep_minute"
                    + deep_minute + "light_hour" + light_hour
                    + "light_minute" + light_minute + "active_count"
                    + active_count);

            if (l != null) {
                WritableArray sleepArray = Arguments.createArray();
                for (int i = 0; i < info.getSleepStatueArray().length; i++) {
                    WritableMap sleepChildMap = Arguments.createMap();
                    // Status 0 maps to type 1, status 1 to type 2 and status 2 to type 0. Any
                    // other status leaves the segment with only a "time" key.
                    switch (info.getSleepStatueArray()[i]) {
                        case 0:
                            sleepChildMap.putInt("type", 1);
                            break;
                        case 1:
                            sleepChildMap.putInt("type", 2);
                            break;
                        case 2:
                            sleepChildMap.putInt("type", 0);
                            break;
                    }
                    // Indexed in step with the status array, so the duration array must be at
                    // least as long.
                    sleepChildMap.putInt("time", info.getDurationTimeArray()[i] * 60);
                    sleepArray.pushMap(sleepChildMap);
                }

                WritableMap sleepInfo = Arguments.createMap();
                sleepInfo.putInt("awakeCount", active_count);
                sleepInfo.putInt("deepSleep", deep_time * 60);
                sleepInfo.putInt("lightSleep", light_time * 60);
                // totalSleep adds deep and light sleep only. "total" comes separately from the
                // stored total time.
                sleepInfo.putInt("totalSleep", (deep_time * 60) + (light_time * 60));
                sleepInfo.putInt("total", sleep_total * 60);
                sleepInfo.putInt("wakeSleep", info.getAwakeTime() * 60);
                sleepInfo.putArray("sleepArray", sleepArray);

                l.xyEventBandSleep(sleepInfo);
            }
        }
    }

    @Override
    public void LeScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device == null) {
            return;
        }
        // Devices without an address or a name are skipped.
        if (TextUtils.isEmpty(device.getAddress()) || TextUtils.isEmpty(device.getName())) {
            return;
        }

        Logger.e("名字"+device.getName());
        Logger.e("地址"+device.getAddress());
        Logger.e("UUID"+device.getUuids());

        RCTDevice bandDevice = new RCTDevice(device.getAddress(), device.getName());
        // A null map means startScanBand has not run, so the result is discarded.
        if (deviceHashMap == null) {
            return;
        }
        //已添加
        if (deviceHashMap.containsKey(device.getAddress())) {
            return;
        }
        deviceHashMap.put(device.getAddress(), bandDevice);
        if (l != null) {
            // The full list is rebuilt from the map on every new device, so its order follows
            // HashMap iteration rather than discovery order.
            ArrayList deviceList = new ArrayList();
            for (String key : deviceHashMap.keySet()) {
                deviceList.add(deviceHashMap.get(key));
            }
            l.xyEventBandScanDevice(deviceList,bandDevice);
        }
    }

    @Override
    public void OnServiceStatuslt(int statusCode) {
        // statusCode is ignored. Any status change reruns setup, which attaches callbacks once the
        // service exists.
        initConnectSetting();
    }

    @Override
    public void OnResult(boolean isSuccess, int flag) {
        // isSuccess is not read; only the flag picks the branch. Each sync completion starts the
        // next stage.
        switch (flag){
            //连接成功
            case 20:
                // The bind callback is answered once and cleared, so a later connection result
                // cannot invoke it again.
                if (bindCall != null) {
                    WritableMap resultMap = Arguments.createMap();
                    resultMap.putString("code", "1");
                    bindCall.invoke(resultMap);
                    bindCall = null;
                }
                if (l != null) {
                    l.xyEventBandConnectStatus(1, "连接成功");

                }
                // Waits 2,000 ms after connecting before starting calibration and sync.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("连接成功");
                        startSysData();
                    }
                }, 2000);
                break;
            //连接失败
            case 19:
                Logger.e("连接失败");
                ToastUtils.s(activity, "手环连接失败，请重新尝试连接");
                if (bindCall != null) {
                    WritableMap resultMap = Arguments.createMap();
                    resultMap.putString("code", "0");
                    bindCall.invoke(resultMap);
                    bindCall = null;
                }
                // A failed connection clears the sync-complete flag, as unBindDevices does.
                RCTB6BandTaskHandler.getInstance().isSys = false;
                if (l != null) {
                    l.xyEventBandConnectStatus(0, "连接失败");
                }
                break;
            case 5:
                Logger.e("睡眠同步成功");
                // Sleep success and sleep timeout both emit the stored sleep and move on to step
                // sync, so a timeout does not stall the chain.
                sysHandler.sendEmptyMessage(HANDLE_SYS_SLEEP);
                mWriteCommand.syncAllStepData();
                break;
            case 93:
                Logger.e("睡眠同步超时");
                sysHandler.sendEmptyMessage(HANDLE_SYS_SLEEP);
                mWriteCommand.syncAllStepData();
                break;
            case 23:
                Logger.e("心率同步成");
                UpdateUpdataRateMainUI(CalendarUtils.getCalendar(0));
                break;
            case 82:
                Logger.e("24小时心率同步成");
                UpdateUpdataRateMainUI(CalendarUtils.getCalendar(0));
                // Last stage of the chain. This is the only place isSys becomes true.
                RCTB6BandTaskHandler.getInstance().isSys = true;
                break;
            case 2:
                Logger.e("计步数据同步成功");
                sysHandler.sendEmptyMessage(HANDLE_SYS_STEP);
                // Step success or timeout emits the stored steps, then requests the 24-hour rate
                // sync.
                mWriteCommand.sync24HourRate();
                break;
            case 92:
                Logger.e("计步数据同步超时");
                sysHandler.sendEmptyMessage(HANDLE_SYS_STEP);
                mWriteCommand.sync24HourRate();
                break;
            case 72:
                // Logged only; the chain stops here without a further sync.
                Logger.e("同步当天历史数据失败，数据不保存");
                break;
        }
    }

    /**
     * The remaining ICallback methods are empty, so those results are dropped.
     */
    @Override
    public void OnDataResult(boolean isSuccess, int flag, byte[] result) {

    }
    @Override
    public void onQueryDialModeCallback(boolean isSuccess, int flag, int mode, int id) {

    }

    @Override
    public void onControlDialCallback(boolean isSuccess, int flag, int mode) {

    }
    @Override
    public void onIbeaconWriteCallback(boolean isSuccess, int flag, int result, String address) {

    }

    @Override
    public void onCharacteristicWriteCallback(int type) {

    }

    @Override
    public void OnResultSportsModes(boolean isSuccess, int flag, boolean hasFunction, int currentMode, SportsModesInfo info) {

    }

    @Override
    public void OnResultHeartRateHeadset(boolean isSuccess, int flag, int status, int rate, HeartRateHeadsetSportModeInfo sportModeInfo) {

    }

    @Override
    public void onSportsTimeCallback(boolean isSuccess, String executeCode, int mode, int time) {

    }


    /**
     * Reads the day's heart-rate summary from the local database and emits its current rate. A
     * missing record emits nothing.
     */
    private void UpdateUpdataRateMainUI(final String date) {
        RateOneDayInfo info = mySQLOperate.queryRateOneDayMainInfo(date);
        if (info!= null) {
            int rate = info.getCurrentRate();
            Logger.e("心率同步 rate=" + rate);
            if (l != null) {
                l.xyEventBandHeart(rate);
            }
        }
    }
}
