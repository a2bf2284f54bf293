// Stand-in for the vendor's band SDK interface ICallback; written from its callers in this project.
package com.yc.pedometer.sdk;

import com.yc.pedometer.info.HeartRateHeadsetSportModeInfo;
import com.yc.pedometer.info.SportsModesInfo;

/**
 * Results of the band service. OnResult flags: 20 connected, 19 connection failed or lost,
 * 5 sleep synced, 93 sleep sync timed out, 2 steps synced, 92 step sync timed out,
 * 82 24-hour rate synced, 72 today's rate history not synced (nothing saved).
 */
public interface ICallback {
    void OnResult(boolean isSuccess, int flag);

    void OnDataResult(boolean isSuccess, int flag, byte[] result);

    void onQueryDialModeCallback(boolean isSuccess, int flag, int mode, int id);

    void onControlDialCallback(boolean isSuccess, int flag, int mode);

    void onIbeaconWriteCallback(boolean isSuccess, int flag, int result, String address);

    void onCharacteristicWriteCallback(int type);

    void OnResultSportsModes(boolean isSuccess, int flag, boolean hasFunction, int currentMode, SportsModesInfo info);

    void OnResultHeartRateHeadset(boolean isSuccess, int flag, int status, int rate, HeartRateHeadsetSportModeInfo sportModeInfo);

    void onSportsTimeCallback(boolean isSuccess, String executeCode, int mode, int time);
}
