/*
 * Defines the band operations exposed to React Native: listener registration, scanning, binding
 * through a JS Callback, unbinding, locating, alarms, automatic heart-rate checks, sedentary
 * reminders and bound-device queries.
 */
package com.seldetor.RNViews.RCTBand;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;

/**
 * sysHeart, which the task handler calls on RCTBandManagerImpl, is not part of this contract.
 */
public interface RCTBandManager {

    /**
     * 注册监听
     */
    void registerBandListener(RCTBandManagerListener listener);

    /**
     * 搜索手环
     */
    void startScanBand();
    void stopScanBand();

    /**
     * 绑定手环
     */
    void bindDevices(String deviceId,Callback callback);

    /**
     * 解绑手环
     */
    void unBindDevices(String deviceId);

    /**
     * 查找手环
     */
    void findBand();

    /**
     * 手环闹钟初始化
     */
    void setUTEAlarmArray(ArrayList<RCTAlarmBean> alarmBeans, Integer intervalMinutes);

    /**
     * 开启心率检测
     */

    void setUTEHeartAuto(boolean isAuto, int minutes);

    /**
     * 长坐提醒
     */
    void setUTESitRemindOpenTimeWithInfo(ReadableMap map);


    /**
     * 查询当前已绑定手环列表
     */
    ArrayList queryBindEdDevices();

    /**
     * 查询当前已绑定手环
     */
    String queryCurrentBindDevices();

}
