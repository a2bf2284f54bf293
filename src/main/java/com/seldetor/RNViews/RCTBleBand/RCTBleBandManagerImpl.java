/*
 * Connects a Bluetooth LE fitness band to React Native through the RCTBandManager interface, as
 * one shared instance. The constructor binds the band library's BluetoothService, and
 * registerBandListener registers a receiver for the service's GATT broadcasts. startScanBand
 * gathers scan results into deviceHashMap and reports them, and bindDevices asks the service to
 * connect and keeps a one-shot callback. On connect the receiver answers that callback and starts
 * data and sleep sync 600 ms later. Incoming packets are parsed by DataParse and routed by header
 * values to heart, step and sleep handlers, and sleep records gather in sleepDataMap until
 * formatSleep turns them into segments for the listener.
 */
package com.seldetor.RNViews.RCTBleBand;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.os.HandlerCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.luck.picture.lib.tools.ToastUtils;
import com.orhanobut.logger.Logger;
import com.melroRen.tjdmain.L4M;
import com.wakeup.mylibrary.Config;
import com.wakeup.mylibrary.bean.BandInfo;
import com.wakeup.mylibrary.bean.CurrentDataBean;
import com.wakeup.mylibrary.bean.HeartRateBean;
import com.wakeup.mylibrary.bean.HourlyMeasureDataBean;
import com.wakeup.mylibrary.bean.OneButtonMeasurementBean;
import com.wakeup.mylibrary.bean.SleepData;
import com.wakeup.mylibrary.command.CommandManager;
import com.wakeup.mylibrary.data.DataParse;
import com.wakeup.mylibrary.service.BluetoothService;
import com.wakeup.mylibrary.utils.DataHandUtils;
import com.seldetor.RNViews.RCTBand.RCTAlarmBean;
import com.seldetor.RNViews.RCTBand.RCTBandManager;
import com.seldetor.RNViews.RCTBand.RCTBandManagerListener;
import com.seldetor.RNViews.RCTBand.RCTDevice;
import com.seldetor.Utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are shared by the scan callback, the service connection, the broadcast receiver and the
 * public methods. bindDevices works only after the service connection has set isAllowConnect, and
 * events reach React Native only after registerBandListener has stored a listener.
 */
public class RCTBleBandManagerImpl implements RCTBandManager {
    /**
     * Null until registerBandListener succeeds; every event path checks it before calling it.
     */
    private RCTBandManagerListener listener;
    /**
     * Set in onServiceConnected and set back to null in onServiceDisconnected.
     */
    private BluetoothService mBluetoothLeService;
    private Activity activity;
    /**
     * Last band info parsed from a 0x92 packet.
     */
    private BandInfo bandInfo;

    /**
     * The service binding completes later, through mServiceConnection. Until then isAllowConnect
     * stays false and bindDevices does nothing.
     */
    public RCTBleBandManagerImpl(Activity context) {
        this.activity = context;
        mHandler = new Handler();
        // 手环守护线程
        RCTBandTaskHandler.getInstance().startNettyDemonThread(this);
        final BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter can return null on hardware without Bluetooth, and registerBandListener and
        // startScanBand check for that before using it.
        bluetoothAdapter = bluetoothManager.getAdapter();
        Intent gattServiceIntent = new Intent(context, BluetoothService.class);
        activity.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        //获取蓝牙手环指令管理器
        commandManager = CommandManager.getInstance(activity);
        dataParse = DataParse.getInstance();
    }

    private static RCTBleBandManagerImpl instance;
    /**
     * Address passed to the last bindDevices call. It is cleared only by unBindDevices, not by a
     * disconnect broadcast.
     */
    private String currentDevice = null;

    /**
     * The first call builds the instance with the given activity. Later calls only swap in the new
     * activity, which is then used for toasts, receiver registration and runOnUiThread.
     */
    public static RCTBleBandManagerImpl getInstance(Activity activity) {
        if (instance == null) {
            instance = new RCTBleBandManagerImpl(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * One-shot result for bindDevices. The receiver invokes it once, with code "1" on connect or
     * "0" on disconnect, and then nulls it so later broadcasts do not reuse it.
     */
    private Callback bindCall;

    @Override
    public void registerBandListener(RCTBandManagerListener listener) {
        // Without an adapter a toast is shown and the listener is never stored, so no band events
        // are delivered.
        if (bluetoothAdapter == null) {
            Toast.makeText(activity, "该设备不支持蓝牙4.0、无法连接蓝牙设备", Toast.LENGTH_SHORT).show();
            return;
        }
        this.listener = listener;
        activity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * The four action strings here must match the ones compared in mGattUpdateReceiver. A
     * broadcast with any other action never reaches it.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.wakeup.ourtoken.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * 蓝牙搜索
     */
    private BluetoothAdapter bluetoothAdapter;
    private ArrayList<BluetoothDevice> bluetoothDevices;
    private CommandManager commandManager;
    private DataParse dataParse;
    private final static int REQUEST_SEARCH = 1;
    private final static int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 2;//Android M 以后的权限获取码
    private ListView listView;
    private boolean mScanning;
    /**
     * Keyed by device address. It stays null until the first startScanBand, and onLeScan drops
     * results while it is null.
     */
    private HashMap<String, RCTDevice> deviceHashMap;
    /**
     * Created in the constructor. It carries the delayed scan stop and the delayed sync that
     * follows a connect.
     */
    private Handler mHandler;
    // 10秒后停止查找搜索.
    private static final long SCAN_PERIOD = 10000;
    public BluetoothDevice mSelectedDevice;
    public String mDeviceAddress;


    @Override
    public void startScanBand() {
        if (bluetoothAdapter == null) {
            Toast.makeText(activity, "该设备不支持蓝牙4.0、无法连接蓝牙设备", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every call posts its own stop 10 s later, in place of any earlier one, and resets the
        // device collections.
        scanLeDevice(true);
        bluetoothDevices = new ArrayList<>();
        deviceHashMap = new HashMap<>();
    }

    // Listener for band device search results
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {


        // Each result is moved to the UI thread, so deviceHashMap and the listener are used from
        // that thread only.
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Devices that advertise without an address or a name are ignored.
                    if (device != null && !TextUtils.isEmpty(device.getAddress()) && !TextUtils.isEmpty(device.getName())) {
                        Logger.e("名字" + device.getName());
                        Logger.e("地址" + device.getAddress());
                        Logger.e("UUID" + device.getUuids());
                        RCTDevice XyDevice = new RCTDevice(device.getAddress(), device.getName());
                        if (deviceHashMap == null) {
                            return;
                        }
                        // Each address is reported once per scan, so repeated advertisements do
                        // not notify the listener again.
                        if (deviceHashMap.containsKey(device.getAddress())) {
                            return;
                        }
                        deviceHashMap.put(device.getAddress(), XyDevice);

                        // The pair from L4M.GetConnectedMAC and GetConnecteddName is also put in
                        // the map when both are non-empty, so the reported list includes that
                        // device even if it is not advertising.
                        if (!TextUtils.isEmpty(L4M.GetConnectedMAC()) && !TextUtils.isEmpty(L4M.GetConnecteddName())) {
                            RCTDevice _device = new RCTDevice(L4M.GetConnectedMAC(), L4M.GetConnecteddName());
                            deviceHashMap.put(_device.getDeviceId(), _device);
                        }
                        if (listener != null) {
                            // The listener gets a fresh list of every map value, in HashMap order,
                            // together with the device just found.
                            ArrayList list = new ArrayList<RCTDevice>();
                            for (String key : deviceHashMap.keySet()) {
                                list.add(deviceHashMap.get(key));
                            }
                            listener.xyEventBandScanDevice(list, XyDevice);
                        }

                    }
                }
            });
        }
    };

    //蓝牙设备链接回调
    private boolean isAllowConnect = false;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // isAllowConnect becomes true only when initialize() succeeds. After a failure it stays
        // false and bindDevices refuses to connect.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Logger.e("Unable to initialize Bluetooth");
                return;
            }
            Logger.e("onServiceConnected");
            isAllowConnect = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.e("onServiceDisconnected");
            mBluetoothLeService = null;
        }
    };

    /**
     * 绑定蓝牙设备
     *
     * @param deviceId 设备唯一标示
     */
    @Override
    public void bindDevices(String deviceId, Callback call) {
        // On an empty id or an unready service it returns without invoking call. Otherwise the
        // outcome arrives later as a GATT broadcast, handled in mGattUpdateReceiver.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.e("deviceId为空、无法连接");
            return;
        }
        if (!isAllowConnect) {
            Logger.e("手环未初始化");
            return;
        }
        mBluetoothLeService.connect(deviceId);
        // Recorded as soon as connect is requested, so queryCurrentBindDevices reports the
        // requested address before any connection succeeds.
        this.currentDevice = deviceId;
        this.bindCall = call;
    }

    @Override
    public String queryCurrentBindDevices() {
        return currentDevice;
    }

    /**
     * 解除绑定设备
     *
     * @param deviceId 设备唯一标示
     */
    @Override
    public void unBindDevices(String deviceId) {
        // This disconnects the service's current connection whatever deviceId is given; before the
        // service is bound there is no connection to drop.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
        currentDevice = null;
        // isSys is shared with RCTBandTaskHandler. sysSleep sets it, and both unbinding and the
        // disconnect broadcast clear it.
        RCTBandTaskHandler.getInstance().isSys = false;
    }

    /**
     * 查找手环
     */
    @Override
    public void findBand() {
        commandManager.vibrate();
    }

    /**
     * 设置闹钟
     */
    @Override
    public void setUTEAlarmArray(ArrayList<RCTAlarmBean> alarm, Integer times) {
        for (int i = 0; i < alarm.size(); i++) {
            RCTAlarmBean alarmbean = alarm.get(i);
            byte[] bytes = {0, 0, 0, 0, 0, 0, 0, 0};
            for (String week : alarmbean.getWeek()) {
                // Day "1" to "7" sets bytes[1] to bytes[7], and "0" also sets bytes[7]. Example:
                // week {"1","0"} gives {0,1,0,0,0,0,0,1}, which bytes2Int turns into 130. A day
                // above 7 throws ArrayIndexOutOfBoundsException, and negative days are ignored.
                int day = Integer.parseInt(week);
                if (day > 0) {
                    bytes[day] = 1;
                } else if (day == 0) {
                    bytes[7] = 1;
                }
            }
            // Time is read as "HH:mm": characters 0 to 1 give the hour and 3 to 4 the minute, so
            // "07:30" gives 7 and 30.
            String time = alarmbean.getTime();
            if (alarmbean.getEnable().equals("1")) {
                commandManager.setAlarmClock(i, bytes2Int(bytes), Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3, 5)), 1);
            }
        }
    }

    /**
     * Folds all bytes into one int, one bit each: bit i is set when b[i] is not 0. Example:
     * {0,1,0,0,0,0,0,1} gives (1 << 1) | (1 << 7) = 130.
     */
    public static int bytes2Int(byte[] b) {
        int ans = 0;
        for (int i = 0; i < b.length; i++) {
            ans |= (b[i] != 0 ? 1 : 0) << i;
        }
        return ans;
    }

    @Override
    public ArrayList queryBindEdDevices() {
        return null;
    }

    @Override
    public void setUTESitRemindOpenTimeWithInfo(ReadableMap args) {
        if (args != null) {
            String start = args.getString("startTime");
            String end = args.getString("endTime");
            int enable = Integer.parseInt(args.getString("enable"));
            int enableSiesta = Integer.parseInt(args.getString("enableSiesta"));
            int duration = args.getInt("duration");
            // Each time splits at the colon, so "09:00" gives hour 9 and minute 0. A value without
            // a colon throws ArrayIndexOutOfBoundsException.
            commandManager.sedentary(enable, Integer.parseInt(start.split(":")[0]), Integer.parseInt(start.split(":")[1]), Integer.parseInt(end.split(":")[0]), Integer.parseInt(end.split(":")[1]), duration);
            // enableSiesta is sent with the fixed arguments 12, 0, 14, 0.
            commandManager.doNotDisturbModel(enableSiesta, 12, 0, 14, 0);
        }
    }

    @Override
    public void setUTEHeartAuto(boolean heart, int time) {
        // Only the heart flag is sent, as 1 for true and 0 for false.
        commandManager.openHourlyMeasure(heart ? 1 : 0);
    }

    @Override
    public void stopScanBand() {
        // This stops the scan at once. The delayed stop from startScanBand stays posted and calls
        // stopLeScan again when it fires.
        scanLeDevice(false);
    }

    /**
     * mLeScanCallback also serves as the Handler token. removeCallbacksAndMessages therefore drops
     * only the pending scan stop and leaves the post-connect sync, posted without a token, in
     * place.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // 经过预定扫描期后停止扫描; a stop still pending from an earlier start is dropped first.
            mHandler.removeCallbacksAndMessages(mLeScanCallback);
            HandlerCompat.postDelayed(mHandler, new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    bluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, mLeScanCallback, SCAN_PERIOD);
            mScanning = true;
            bluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            bluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                Logger.e("B1-B4连接成功");
                if (bindCall != null) {
                    WritableMap data = Arguments.createMap();
                    data.putString("code", "1");
                    bindCall.invoke(data);
                    bindCall = null;
                }
                if (listener != null) {
                    listener.xyEventBandConnectStatus(1, "连接成功");
                }
                // The sync commands go out 600 ms after the connect broadcast. sysSleep then marks
                // a sync as running through isSys.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startSysData();
                        sysSleep();
                        Logger.e("连接成功");
                    }
                }, 600);
            } else if ("com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Logger.e("B1-B4手环连接失败，请重新尝试连接");
                // The same action covers both a failed connect and a later drop, so both show this
                // toast and report status 0.
                ToastUtils.s(activity, "手环连接失败，请重新尝试连接");
                if (bindCall != null) {
                    WritableMap data = Arguments.createMap();
                    data.putString("code", "0");
                    bindCall.invoke(data);
                    bindCall = null;
                }
                if (listener != null) {
                    listener.xyEventBandConnectStatus(0, "连接失败");
                }
                RCTBandTaskHandler.getInstance().isSys = false;
            } else if ("com.wakeup.ourtoken.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {

            } else if ("com.wakeup.ourtoken.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                //接收各个设备上报的数据
                byte[] bytes = intent.getByteArrayExtra("com.wakeup.ourtoken.bluetooth.le.EXTRA_DATA");
                // The packet bytes become a list of ints. An empty packet is ignored.
                List list = DataHandUtils.bytesToArrayList(bytes);
                if (list.size() == 0) return;
                // Only packets whose first value is 0xab are handled. Value 4 picks the handler,
                // and for 0x31 and 0x51 value 5 picks the subtype, so those packets need at least
                // six values.
                if ((int) list.get(0) == 0xab) {
                    switch ((int) list.get(4)) {
                        case 0x31:
                            int type = (int) list.get(5);
                            if (type == 0x09 || type == 0x0a) {
                                // The parsed object is cast to the bean that matches the header.
                                // The type and age checks below then decide whether it is
                                // forwarded.
                                HeartRateBean bean = (HeartRateBean) dataParse.parseData(list);
                                Logger.e(bean.toString());
                                // Heart rate is forwarded only for type 2 and positive values
                                // measured less than 30 s ago.
                                if (listener != null && bean.getType() == 2 && bean.getHeartRate() > 0 && (System.currentTimeMillis() - bean.getTimeInMillis() < 30000)) {
                                    listener.xyEventBandHeart(bean.getHeartRate());
                                }
                            }
                            break;
                        case 0x51:
                            switch ((int) list.get(5)) {
                                case 0x08:
                                    CurrentDataBean bean = (CurrentDataBean) dataParse.parseData(list);
                                    Logger.e(bean.toString());
                                    if (listener != null) {
                                        listener.xyEventBandStep(bean.getSteps());
                                    }
                                    break;
                                case 0x11:
                                    HeartRateBean hearBean = (HeartRateBean) dataParse.parseData(list);
                                    Logger.e(hearBean.toString());
                                    // Unlike case 0x31 there is no type check, and the age limit
                                    // is 5 s. Example: a reading of 72 taken 3 s ago is forwarded,
                                    // while one taken 6 s ago is dropped.
                                    if (listener != null && hearBean.getHeartRate() > 0 && (System.currentTimeMillis() - hearBean.getTimeInMillis() < 5000)) {
                                        listener.xyEventBandHeart(hearBean.getHeartRate());
                                    }
                                    break;

                                case 0x20:
                                    // Parsed and logged only, not forwarded to the listener.
                                    Logger.e(((HourlyMeasureDataBean) dataParse.parseData(list)).toString());
                                    break;
                            }
                            break;
                        case 0x32:
                            // Logged only; the listener is not told.
                            OneButtonMeasurementBean oneDataBean = (OneButtonMeasurementBean) dataParse.parseData(list);
                            Logger.e(oneDataBean.toString());
                            break;
                        case 0x52:
                            SleepData sleepData = (SleepData) dataParse.parseData(list);
                            Logger.e("睡眠数据：" + sleepData.toString());
                            // The key is the yyMMddHHmm form (the first two characters of the year
                            // dropped) followed by sleepId. A record resent with the same minute
                            // and id replaces the earlier one instead of being counted twice.
                            String saveTime = DateUtils.formateDate(sleepData.getTimeInMillis(), "yyyyMMddHHmm");
                            sleepDataMap.put(saveTime.substring(2) + sleepData.getSleepId(), sleepData);
                            // formatSleep runs on every sleep record, so during one sync the
                            // listener can get several results, each built from more records.
                            formatSleep();
                            break;
                        case 0x84:
                            // Logged only; the listener is not told.
                            HeartRateBean heartRateBean = (HeartRateBean) dataParse.parseData(list);
                            Logger.e(heartRateBean.toString());
                            break;
                        case 0x92:
                            bandInfo = (BandInfo) dataParse.parseData(list);
                            // Only these band types set hasContinuousHeart; any other band clears
                            // it. startSysData then runs again, so the sync method matches the
                            // reported band.
                            if (bandInfo.getBandType() == 11
                                    || bandInfo.getBandType() == 13
                                    || bandInfo.getBandType() == 14
                                    || bandInfo.getBandType() == 15) {
                                Config.hasContinuousHeart = true;
                                Logger.e("属于连续心率");
                            } else {
                                Config.hasContinuousHeart = false;
                                Logger.e("不属于连续心率");
                            }
                            startSysData();
                            break;
                    }
                }
            }
        }
    };
    /**
     * Accumulates across syncs and is not cleared in this class. formatSleep picks out the records
     * that fall in today's window.
     */
    private Map<String, SleepData> sleepDataMap = new HashMap<>();

    /**
     * 开始同步数据
     */
    public void startSysData() {
        commandManager.setTimeSync();

        //同步今日数据
        if (Config.hasContinuousHeart) {
            // Today's start time is passed as both arguments.
            commandManager.syncDataHr(DateUtils.getTodayStartTime(), DateUtils.getTodayStartTime());
        } else {
            commandManager.syncData(DateUtils.getTodayStartTime());
        }
    }

    /**
     * Sends subtype 0x0a with 1 to start or 0 to stop.
     */
    public void startAutoHeart(boolean isChecked) {
        //同步心率
        commandManager.singleRealtimeMeasure(0x0a, isChecked ? 1 : 0);
    }

    /**
     * 开始同步昨日和今日睡眠数据
     */
    private void sysSleep() {
        RCTBandTaskHandler.getInstance().isSys = true;
        commandManager.sleepRange(1, 18, 0, 12, 0);
        // The sync starts 6 hours before today's start, that is 21,600,000 ms earlier, the same
        // lower bound formatSleep uses.
        commandManager.syncSleepData(DateUtils.getTodayStartTime() - 1000 * 60 * 60 * 6);
        //合并成睡眠后回掉睡眠对象
    }

    /**
     * 睡眠数据整合
     */
    private void formatSleep() {
        if (listener != null) {
            List<SleepData> sleepDataList = new ArrayList<>();
            for (String key : sleepDataMap.keySet()) {
                SleepData sleepData = sleepDataMap.get(key);
                if (sleepData.getTimeInMillis() >= DateUtils.getTodayStartTime() - 1000 * 60 * 60 * 6 &&
                        sleepData.getTimeInMillis() <= DateUtils.getTodayStartTime() + 1000 * 60 * 60 * 12) {
                    sleepDataList.add(sleepData);
                }
            }
            Collections.sort(sleepDataList, new Comparator<SleepData>() {

                @Override
                public int compare(SleepData o1, SleepData o2) {
                    // Window differences stay under 18 hours, that is 64,800,000 ms, which fits in
                    // an int.
                    return (int) (o1.getTimeInMillis() - o2.getTimeInMillis());
                }
            });

            // Nothing is sent unless the earliest record opens a block with id 1.
            if (sleepDataList.size() == 0 || sleepDataList.get(0).getSleepId() != 1) {
                return;
            }


            WritableArray sleepSegmentList = Arguments.createArray();

            WritableMap map = Arguments.createMap();
            int awakeCount = 0;
            long workTime = 0;
            long sleepTime = 0;
            int deepSleepTime = 0;
            int wakeTime = 0;
            // 睡眠总时长（分钟）
            int total = 0;
            // The pending map starts as a light segment as long as the whole first block. Deep
            // pieces later overwrite it with the time left until the block ends.
            map.putInt("type", 2);
            map.putInt("time", sleepDataList.get(0).getSleepTime() * 60);
            // Length in minutes of the block currently open. It is used to find where that block
            // ends.
            int blockMinutes = 0;
            for (SleepData sleepData : sleepDataList) {
                if (sleepData.getTimeInMillis() < DateUtils.getTodayStartTime() - 1000 * 60 * 60 * 6 ||
                        sleepData.getTimeInMillis() > DateUtils.getTodayStartTime() + 1000 * 60 * 60 * 12) {
                    continue;
                }
                // An id-1 record opens a sleep block whose length is getSleepTime minutes. When an
                // earlier block exists, its pending map is pushed first. The gap from that block's
                // end to this start then becomes a wake segment. Example: a block at 23:00 of 120
                // min ends at 01:00; a new block at 01:30 gives wakeGap = 1,800,000 ms, a 1800 s wake
                // segment, and awakeCount + 1.
                if (sleepData.getSleepId() == 1) {
                    if (workTime != 0) {
                        sleepSegmentList.pushMap(map);
                        map = Arguments.createMap();
                        map.putInt("type", 2);
                        map.putInt("time", sleepData.getSleepTime() * 60);

                        awakeCount += 1;
                        int wakeGap = (int) (sleepData.getTimeInMillis() - workTime - (blockMinutes * 60 * 1000));

                        WritableMap wakeMap = Arguments.createMap();
                        wakeMap.putInt("type", 0);
                        wakeMap.putInt("time", wakeGap / 1000);

                        sleepSegmentList.pushMap(wakeMap);
                        wakeTime += wakeGap / 1000;
                    }
                    blockMinutes = sleepData.getSleepTime();
                    workTime = sleepData.getTimeInMillis();
                    sleepTime = sleepData.getTimeInMillis();
                    total += blockMinutes;
                } else {
                    // A gap from the previous piece end, or from the block start, up to this piece
                    // becomes a light segment. Example: a block at 23:00 of 120 min with a deep
                    // piece at 23:30 of 40 min gives light 1800 s, deep 2400 s, sleepTime 00:10,
                    // and pending light 3000 s.
                    if (sleepTime < sleepData.getTimeInMillis()) {
                        WritableMap _lightSleepMap = Arguments.createMap();
                        _lightSleepMap.putInt("type", 2);
                        _lightSleepMap.putInt("time", (int) ((sleepData.getTimeInMillis() - sleepTime) / 1000));
                        sleepSegmentList.pushMap(_lightSleepMap);
                    }
                    // 深睡片段
                    WritableMap sleepMap = Arguments.createMap();
                    sleepMap.putInt("type", 1);
                    sleepMap.putInt("time", sleepData.getSleepTime() * 60);
                    deepSleepTime += sleepData.getSleepTime() * 60;
                    sleepSegmentList.pushMap(sleepMap);
                    sleepTime = sleepData.getTimeInMillis() + (sleepData.getSleepTime() * 60 * 1000);
                    // Block end minus piece end. The pending map is rewritten only while this is
                    // positive.
                    int sleepToWorkTime = (int) (workTime + (blockMinutes * 60 * 1000) - sleepTime);
                    if (sleepToWorkTime > 0) {
                        map.putInt("type", 2);
                        map.putInt("time", sleepToWorkTime / 1000);
                    }


                }
            }
            // The last block's pending map is pushed only here, after the loop.
            sleepSegmentList.pushMap(map);
            WritableMap sleepResult = Arguments.createMap();
            sleepResult.putInt("awakeCount", awakeCount);
            sleepResult.putInt("deepSleep", deepSleepTime);
            // Totals come from block lengths: lightSleep is total minus deep, and wakeSleep adds
            // up the gaps. Example: one 120 min block with 40 deep minutes gives total 7200, deep
            // 2400, light 4800, wake 0 and awakeCount 0.
            int totalSecond = total * 60;
            sleepResult.putInt("lightSleep", totalSecond - deepSleepTime);
            sleepResult.putInt("totalSleep", totalSecond);
            sleepResult.putInt("total", totalSecond);
            sleepResult.putInt("wakeSleep", wakeTime);
            sleepResult.putArray("sleepArray", sleepSegmentList);
            // Blocks that add up to 0 minutes produce no event.
            if (total == 0) {
                return;
            }
            listener.xyEventBandSleep(sleepResult);
        }

    }

}
