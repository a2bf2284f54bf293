// Stand-in for the vendor's band SDK class HeartRateHeadsetSportModeInfo; written from its callers in this project
// (only a parameter type of ICallback there, no member is used).
package com.yc.pedometer.info;

public class HeartRateHeadsetSportModeInfo {
}
