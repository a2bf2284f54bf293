// Stand-in for the vendor's band SDK class RateOneDayInfo; written from its callers in this project.
package com.yc.pedometer.info;

/** A day's heart rate as UTESQLOperate stores it: the latest rate the band measured that day. */
public class RateOneDayInfo {

    private final int currentRate;

    public RateOneDayInfo(int currentRate) {
        this.currentRate = currentRate;
    }

    public int getCurrentRate() {
        return currentRate;
    }
}
