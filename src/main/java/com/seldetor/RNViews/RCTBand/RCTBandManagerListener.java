package com.seldetor.RNViews.RCTBand;

import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;

/**
 * Callbacks from the band manager to the React Native layer. Step and heart events come both live
 * from the band and from the local database after each sync.
 */
public interface RCTBandManagerListener{
    /**
     * @discription 连接状态
     * @param code 1、连接成功 0、连接失败
     * @param msg 附加文本
     */
    void xyEventBandConnectStatus(int code,String msg);

    /**
     * @discription 发现设备
     * @param deviceArray 已发现的设备
     * @param currentDevice 新发现的设备
     */
    void xyEventBandScanDevice(ArrayList<RCTDevice> deviceArray,RCTDevice currentDevice);

    /**
     * @discription 步数
     * @param step 步数
     */
    void xyEventBandStep(int step);
    /**
     * @discription 睡眠
     * @param sleepInfo 睡眠详情
     */
    void xyEventBandSleep(WritableMap sleepInfo);

    /**
     * @discription 心率
     * @param heart 心率数值
     */
    void xyEventBandHeart(int heart);

    /**
     * @discription 血压
     * @param bloodPressure 血压数值
     */
    void xyEventBloodPressure(WritableMap bloodPressure);
}
