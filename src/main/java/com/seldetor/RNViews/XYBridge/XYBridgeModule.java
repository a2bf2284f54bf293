/*
 * Exposes native Android features to React Native JavaScript: app and device info, an image
 * gallery picker and previewer, map navigation, date pickers, reminder plans, notifications, and
 * operations on bands and a blood-pressure device. Picker results arrive later through
 * onActivityResult, which the constructor registers for, and go to the success callback stored by
 * the most recent picker call. Band operations go through the rctBandManager field, which
 * registerBandListener copies from the current MainActivity after startScanBandType or bindDevices
 * installs a matching manager there. Listener events are forwarded to JavaScript as device events
 * through sendMsg.
 */
package com.seldetor.RNViews.XYBridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.seldetor.MainActivity;
import com.seldetor.R;
import com.seldetor.RNViews.AlarmManager.AlarmNotificationManager;
import com.seldetor.RNViews.AlarmManager.AlarmRemindBean;
import com.seldetor.RNViews.Calendar.XJCalendarManager;
import com.seldetor.RNViews.MapNavigation.MapNavigation;
import com.seldetor.RNViews.Permission.PermissionPushUtils;
import com.seldetor.RNViews.RCTBand.RCTAlarmBean;
import com.seldetor.RNViews.RCTBand.RCTB6BandTaskHandler;
import com.seldetor.RNViews.RCTBand.RCTBandManager;
import com.seldetor.RNViews.RCTBand.RCTBandManagerImpl;
import com.seldetor.RNViews.RCTBand.RCTBandManagerListener;
import com.seldetor.RNViews.RCTBand.RCTDevice;
import com.seldetor.RNViews.RCTBleBand.RCTBandTaskHandler;
import com.seldetor.RNViews.RCTBleBand.RCTBleBandManagerImpl;
import com.seldetor.RNViews.RCTBloodPressure.BloodPressureManagerImpl;
import com.seldetor.RNViews.RCTM4BleBand.RCTM4BandTaskHandler;
import com.seldetor.RNViews.RCTM4BleBand.RCTM4BleBandManagerImpl;
import com.seldetor.Utils.DeviceUuidFactory;
import com.seldetor.Utils.GlideEngine;
import com.seldetor.Utils.SystemUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//继承ReactContextBaseJavaModule类，实现ActivityEventListener接口
public class XYBridgeModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Success callback of the latest selectUserPhotos or selectPhotos call, invoked by
     * onActivityResult when a selection returns; a second picker call before the result arrives
     * replaces it.
     */
    private Callback callback;
    /**
     * Local copy of MainActivity's manager, null until registerBandListener runs, so findBand,
     * unBindDevices, queryCurrentBindDevices and the reminder setters need a scan or bind call
     * first.
     */
    private RCTBandManager rctBandManager;

    //定义一个ReactApplicationContext对象
    public static ReactApplicationContext mContext;
    /**
     * JavaScript looks this module up under this name, so renaming it breaks every JS caller.
     */
    private String bridgeName = "NativeBridge";

    //写一个构造函数
    public XYBridgeModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        // The static context is overwritten by every construction and is the one
        // getCurrentVersion, sendNotifications and sendMsg use, so events go to the most recently
        // created React context.
        mContext = reactContext;

        //这一段不能少，否则无法接受到onActivityResult回调
        mContext.addActivityEventListener(this);
    }

    //重写getName方法，必须返回一个非空字符串。getName返回的名字，将作为这个native module的唯一表示，这个name也将被映射到一个全局的window对象上（这就是为什么它必须非空）。JavaScript可以通过这个name去读取与之相映射的native module。
    //如果getName返回的名字不止一个单词，大驼峰命名格式（UpperCamelCase）是个不错的选择。比如：FacebookSDK。
    @NonNull
    @Override
    public String getName() {
        return this.bridgeName;
    }

    //使用 @ReactMethod 注解将一个Java方法暴露给JavaScript。只有使用了 @ReactMethod 注解的Java方法才可以被JavaScript调用。必须返回void，其中返回值应该被改成传入的一个Callback来接收。
    @ReactMethod
    public void getCurrentVersion(Callback callback) {

        // Reads this app's own package info; versionCode is an int turned into a string by
        // concatenation, so 12 becomes "12".
        PackageInfo packageInfo = getPackageInfo(mContext);
        String appVersionCode = packageInfo.versionCode + "";
        String appVersionName = packageInfo.versionName;
        String displayName = mContext.getResources().getString(R.string.app_name);
        String systemVersion = SystemUtil.getSystemVersion();
        String systemName = SystemUtil.getDeviceBrand();
        String systemModel = SystemUtil.getSystemModel();

        // Every value is sent as a string, including the disk and memory figures already formatted
        // by SystemUtil; concatenating the UUID with an empty string turns a null UUID into the
        // text "null".
        WritableMap params = Arguments.createMap();
        params.putString("device_uuid", "" + DeviceUuidFactory.getInstance(mContext).getDeviceUuid());
        params.putString("app_Version", appVersionCode);
        params.putString("app_version_name", appVersionName);
        params.putString("displayName", displayName);
        params.putString("systemVersion", systemVersion);
        params.putString("systemName", systemName);
        params.putString("systemModel", systemModel);
        params.putString("diskSpace", SystemUtil.getSDTotalSize(mContext));
        params.putString("diskSpaceFree", SystemUtil.getSDAvailableSize(mContext));
        params.putString("memoryTotal", SystemUtil.getSysteTotalMemorySize(mContext));
        params.putString("memoryUsed", SystemUtil.getSystemUsedMemorySize(mContext));

        // Answers synchronously with a single map; there is no error callback path.
        callback.invoke(params);
    }

    /**
     * 得到包信息
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Stays null when the lookup throws, since the exception is only printed.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /*开始图片选择器-图片多选*/
    @ReactMethod
    public void selectUserPhotos(@NonNull int maxSelectNum, @NonNull ReadableArray imageList, Callback successCallback, Callback errCallback) {//最多选择数量
        // Turns the already chosen images into LocalMedia entries so the gallery opens with them
        // preselected; each element must be a map with an imageLocalPath key, and a null or empty
        // array opens with nothing preselected.
        ArrayList<LocalMedia> localMedia = new ArrayList<>();
        if (null != imageList && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                String imagePath = imageList.getMap(i).getString("imageLocalPath");
                LocalMedia media = new LocalMedia();
                media.setPath(imagePath);
                localMedia.add(media);
            }
        }

        // Values above 1 allow multiple picks up to that limit, for example 3 allows three images;
        // 1, 0 or a negative value falls to single-pick mode, where no limit is passed.
        if (maxSelectNum > 1) {
            // Both branches launch with CHOOSE_REQUEST and return nothing here; the selection
            // reaches JavaScript only through onActivityResult, using the callback stored after
            // launch. Unlike selectPhotos, both branches pass 50 to minimumCompressSize.
            PictureSelector.create(getCurrentActivity())
                    .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .selectionMedia(localMedia)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(maxSelectNum)
                    .minimumCompressSize(50)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            PictureSelector.create(getCurrentActivity())
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .selectionMedia(localMedia)
                    .minimumCompressSize(50)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }

        //记录回调函数
        this.callback = successCallback;
    }

    /*开始图片选择器-图片多选*/
    @ReactMethod
    public void selectPhotos(@NonNull int maxSelectNum, @NonNull ReadableArray imageList, Callback successCallback, Callback errCallback) {//最多选择数量
        // Same preselection building as selectUserPhotos; the maps need the same imageLocalPath
        // key.
        ArrayList<LocalMedia> localMedia = new ArrayList<>();
        if (null != imageList && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                String imagePath = imageList.getMap(i).getString("imageLocalPath");
                LocalMedia media = new LocalMedia();
                media.setPath(imagePath);
                localMedia.add(media);
            }
        }

        // Same branching as selectUserPhotos but without the minimumCompressSize setting; results
        // also come back through onActivityResult under CHOOSE_REQUEST.
        if (maxSelectNum > 1) {
            PictureSelector.create(getCurrentActivity())
                    .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .selectionMedia(localMedia)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(maxSelectNum)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            PictureSelector.create(getCurrentActivity())
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .selectionMedia(localMedia)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }

        //记录回调函数
        this.callback = successCallback;
    }

    /**
     * Unlike the pickers, imageList here holds plain path strings rather than maps, and index
     * selects which image the preview opens on.
     */
    @ReactMethod
    //开始浏览图片
    private void previewPhotos(@NonNull int index, @NonNull ReadableArray imageList) {
        List<LocalMedia> imageLists = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            String imagePath = imageList.getString(i);
            LocalMedia media = new LocalMedia();
            media.setPath(imagePath);
            imageLists.add(media);
        }
        // Opens a full-screen preview with the picture_WeChat_style theme; nothing is reported
        // back to JavaScript.
        PictureSelector.create(getCurrentActivity())
                .themeStyle(R.style.picture_WeChat_style)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(index, imageLists);
    }

    /**
     * Passes title and latlng through unchanged to MapNavigation, which parses latlng;
     * errorCallback is not passed on.
     */
    @ReactMethod
    //打开地图
    private void openMapNavigationTitle(String title, String latlng, Callback errorCallback){
        MapNavigation.openNavigation(getCurrentActivity(), title, latlng);
    }

    /**
     * Both callbacks are handed to XJCalendarManager, which decides when and with what to invoke
     * them.
     */
    @ReactMethod
    //打开 时间选择器-区间
    private void openSelectTime(Callback successCallback, Callback errCallback) {
        XJCalendarManager.openSelectTime(getCurrentActivity(), successCallback, errCallback);
    }

    @ReactMethod
    //打开 时间选择器-单选
    private void openSelectOneTime(Callback successCallback, Callback errCallback) {
        XJCalendarManager.openSelectOneTime(getCurrentActivity(), successCallback, errCallback);
    }

    /**
     * Requires the current activity to be MainActivity, whose alarmRemindManager receives the
     * rebuilt plan.
     */
    @ReactMethod
    //重载提醒计划
    private void reloadReminderPlan(ReadableArray readableArray) {
        Gson gson = new Gson();
        Type type =new TypeToken<List<AlarmRemindBean>>(){}.getType();
        // Converts the JS array to Java lists and maps, serializes them to JSON and parses them
        // back as AlarmRemindBean objects, so JS field names must match the bean's field names;
        // Gson builds an ArrayList for a List target, which the cast below relies on.
        List<AlarmRemindBean> alarmRemindBeans = gson.fromJson(gson.toJson(readableArray.toArrayList()), type);
        ((MainActivity) getCurrentActivity()).alarmRemindManager.reloadReminderPlan((ArrayList<AlarmRemindBean>) alarmRemindBeans);
    }

    @ReactMethod
    //通知栏消息通知
    private void sendNotifications(String titleStr, String contentStr) {
        // Posts a notification immediately through the static context with the flag set to false.
        AlarmNotificationManager.sendNotification(mContext, titleStr, contentStr, false);
    }
    ////*******************************手环工具API********************************///

    //手环工具接口
    @ReactMethod
    private void registerBandListener() {

        // Copies whatever manager MainActivity holds at this moment, so the field only follows a
        // manager swap when this method runs again, which startScanBandType and bindDevices do.
        rctBandManager = ((MainActivity) getCurrentActivity()).rctBandManager;
        Logger.e("监听开始注册");
        //挂载监听
        rctBandManager.registerBandListener(new RCTBandManagerListener() {
            @Override
            public void xyEventBandScanDevice(ArrayList<RCTDevice> rctDevices, RCTDevice rctDevice) {
                WritableArray writableArray = Arguments.createArray();
                for (int i = 0; i < rctDevices.size(); i++) {
                    writableArray.pushMap(rctDevices.get(i).toWritableMap());
                }
                WritableMap writableMap = Arguments.createMap();
                writableMap.putArray("devices", writableArray);
                writableMap.putMap("newDevice", rctDevice.toWritableMap());
                sendMsg("XYEventBandScanDevice", writableMap);
            }

            @Override
            public void xyEventBandConnectStatus(int connectStatus, String msg) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", connectStatus);
                writableMap.putString("msg", msg);
                sendMsg("XYEventBandConnectStatus", writableMap);
            }

            @Override
            public void xyEventBandHeart(int BandHeart) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("heartCount", BandHeart);
                sendMsg("XYEventBandHeart", writableMap);
            }

            @Override
            public void xyEventBandStep(int BandStep) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("value", BandStep);
                sendMsg("XYEventBandStep", writableMap);
            }

            @Override
            public void xyEventBandSleep(WritableMap writableMap) {
                sendMsg("XYEventBandSleep", writableMap);
            }

            @Override
            public void xyEventBloodPressure(WritableMap writableMap) {
                sendMsg("xyEventBloodPressure", writableMap);
            }
        });
    }             //注册监听

    /**
     * BandType only changes the log text; this path always installs RCTBleBandManagerImpl whatever
     * type is given.
     */
    @ReactMethod
    //扫描蓝牙设备
    private void startScanBandType(int BandType){                  //手环类型仅用于日志：0：普通手环B1-B4，其他：B6-B7手环

        Logger.e("手环类型：" + (BandType==0?"普通手环B1-B4":"B6-B7手环"));
        MainActivity mainActivity = (MainActivity) getCurrentActivity();
        mainActivity.rctBandManager = RCTBleBandManagerImpl.getInstance(mainActivity);
        this.registerBandListener();

        // Posts to the calling thread's looper; the scan starts 500 ms after the listener is
        // attached, and the runnable reads the field when it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rctBandManager.startScanBand();
            }
        }, 500L);
    }

    @ReactMethod
    //停止扫描蓝牙设备
    private void stopScanBand(){
        // Always stops through the RCTBleBandManagerImpl instance, not through the rctBandManager
        // field.
        RCTBleBandManagerImpl.getInstance(((MainActivity) getCurrentActivity())).stopScanBand();
    }

    @ReactMethod
    //查询当前绑定设备
    private void queryCurrentBindDevices(Callback successCallback) {
        // Returns whatever the current manager reports, in a single synchronous callback.
        successCallback.invoke(rctBandManager.queryCurrentBindDevices());
    }

    /**
     * Picks a manager family from the device name, then binds by MAC after the listener is
     * registered.
     */
    @ReactMethod
    //链接设备
    private void bindDevices(String deviceMac,String deviceName, Callback successCallback) {

        //默认为 Lefun 设备
        int devicesType = 2;

        // Checks are case-insensitive for the B groups; a name with no match, or an empty name,
        // keeps type 2.
        String[] deviceName_b6_b7 = {"B6", "B7"};
        for (String s : deviceName_b6_b7) {
            if (deviceName.length()>0 && deviceName.toUpperCase().contains(s)) {
                devicesType = 0;
            }
        }

        // This loop runs after the B6/B7 check, so it wins: a name such as "B7-B2" ends as type 1.
        String[] deviceName_b1_b5 = {"B1", "B2", "B3", "B4", "B5"};
        for (String s : deviceName_b1_b5) {
            if (deviceName.length()>0 && deviceName.toUpperCase().contains(s)) {
                devicesType = 1;
            }
        }

        // This check is case-sensitive and runs last, so it overrides both earlier groups;
        // "BL25M54A" itself matches none of the B group substrings.
        String[] deviceName_bloodPressure = {"BL25M54A"};
        for (String s : deviceName_bloodPressure) {
            if (deviceName.length()>0 && deviceName.contains(s)) {
                devicesType = 3;
            }
        }

        MainActivity mainActivity = (MainActivity) getCurrentActivity();
        // Each case stores the chosen singleton on MainActivity, where registerBandListener picks
        // it up.
        switch (devicesType) {
            case 0: // B6-B7 设备
                mainActivity.rctBandManager = RCTBandManagerImpl.getInstance(mainActivity);
                Logger.e("手环类型：B6-B7手环");
                break;
            case 1: // B1-B5 设备
                mainActivity.rctBandManager = RCTBleBandManagerImpl.getInstance(mainActivity);
                Logger.e("手环类型：B1-B5手环");
                break;
            case 2: // Lefun 设备
                mainActivity.rctBandManager = RCTM4BleBandManagerImpl.getInstance(mainActivity);
                Logger.e("手环类型：Lefun手环");
                break;
            case 3: // 血压计
                mainActivity.rctBandManager = BloodPressureManagerImpl.getInstance(mainActivity);
                Logger.e("设备类型：血压计");
                break;
        }
        // Must follow the switch so the field and listener refer to the manager just installed.
        registerBandListener();

        // Runs on the main looper 800 ms later; the bind result reaches JavaScript through
        // successCallback, which the manager invokes.
        Handler handler = new Handler(mainActivity.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rctBandManager.bindDevices(deviceMac, successCallback);
            }
        }, 800L);
    }

    @ReactMethod
    //解绑设备
    private void unBindDevices(String deviceMac) {

        // Clears isSys on all three task handler singletons whatever manager is active, then
        // unbinds through the current manager.
        RCTB6BandTaskHandler.getInstance().isSys = false;
        RCTM4BandTaskHandler.getInstance().isSys = false;
        RCTBandTaskHandler.getInstance().isSys = false;
        rctBandManager.unBindDevices(deviceMac);
    }

    @ReactMethod
    //找手环
    private void findBand() {
        // Delegates directly and reports nothing back to JavaScript.
        rctBandManager.findBand();
    }

    @ReactMethod
    //同步手环闹钟提醒
    private void setUTEAlarmArray(ReadableArray readableArray,Integer readableArrayMaxSize) {

        // Same JSON round trip as reloadReminderPlan, here into RCTAlarmBean, with
        // readableArrayMaxSize passed through unchanged.
        Gson gson = new Gson();
        Type type =new TypeToken<List<RCTAlarmBean>>(){}.getType();
        List<RCTAlarmBean> RCTAlarmBeans = gson.fromJson(gson.toJson(readableArray.toArrayList()), type);
        rctBandManager.setUTEAlarmArray((ArrayList<RCTAlarmBean>) RCTAlarmBeans,readableArrayMaxSize);

    }

    @ReactMethod
    //同步手环久坐提醒参数
    private void setUTESitRemindOpenTimeWithInfo(ReadableMap rctSedentaryRemind) {

        // The sedentary-reminder map is passed through unconverted, so the manager reads its keys
        // itself.
        rctBandManager.setUTESitRemindOpenTimeWithInfo(rctSedentaryRemind);
    }

    @ReactMethod
    //关闭手环久坐提醒
    private void setUTESitRemindClose() {
    }

    @ReactMethod
    //开关手环心率自动检测
    private void setUTEHeartAuto(boolean isAuto, int minutes) {
        // isAuto is the on/off switch; minutes is handed to the manager unchanged.
        rctBandManager.setUTEHeartAuto(isAuto,minutes);
    }
    ////*******************************健康工具API********************************///

    @ReactMethod
    /*获取健康权限授权*/
    private void authHealthKit() {
    }

    @ReactMethod
    /*检查健康授权权限状态*/
    private void checkHealthKit(Callback errorCallback) {
    }

    @ReactMethod
    /*实时读取运动数据*/
    private void queryBindEdDevices(Callback errorCallback) {
    }
    ////************************登录工具API************************///
    @ReactMethod
    /*初始化*/
    public void initApp(ReadableMap config) {
    }

    @ReactMethod
    /*登录接口*/
    public void login(ReadableMap config) {
    }

    @ReactMethod
    /*退出登录*/
    public void logout() {
    }

    ////************************通知工具API************************///
    @ReactMethod
    /**检查通知状态是否打开 false or true */
    public void checkNotification(Callback successCallback, Callback errorCallback) {
        // Replies through the success callback only, with the result of checkNotifySetting for the
        // current activity.
        successCallback.invoke(PermissionPushUtils.checkNotifySetting(getCurrentActivity()));
    }

    @ReactMethod
    /**跳到系统设置打开通知 */
    public void goNotification() {
        // Opens the system notification settings from the current activity.
        PermissionPushUtils.goNotify(getCurrentActivity());
    }

    ////******************************page******************************///
    private void sendMsg(String targetEvent, Object data) {
        // A null payload becomes an empty map, so JavaScript listeners always receive an object;
        // events go through RCTDeviceEventEmitter, where JS subscribes by the exact event name.
        if (data == null) {
            data = Arguments.createMap();
        }
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(targetEvent, data);
    }

    /**
     * 接收 onActivityResult 回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; only a null or empty selection list skips the callback, so a
        // cancelled pick leaves the JS callback pending. Two picks yield [{imageId:0,
        // imageLocalPath:…}, {imageId:1, imageLocalPath:…}] with original paths.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {//图片多选或单选
            // 图片、视频、音频选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (null != selectList && selectList.size() > 0) {
                WritableArray arr = new WritableNativeArray();
                for (int i = 0; i < selectList.size(); i++) {
                    WritableMap imageInfo = Arguments.createMap();
                    imageInfo.putInt("imageId", i);
                    imageInfo.putString("imageLocalPath", selectList.get(i).getPath());
                    arr.pushMap(imageInfo);
                }

                callback.invoke(arr);
            }
        } else if (requestCode == 189) {//返回压缩后的图片路径
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (null != selectList && selectList.size() > 0) {
                WritableArray arr = new WritableNativeArray();
                for (int i = 0; i < selectList.size(); i++) {
                    WritableMap imageInfo = Arguments.createMap();
                    imageInfo.putInt("imageId", i);
                    imageInfo.putString("imageLocalPath", selectList.get(i).getCompressPath());
                    arr.pushMap(imageInfo);
                }
                callback.invoke(arr);
            }
        }
    }

    /**
     * Required by ActivityEventListener; new intents are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }
}
