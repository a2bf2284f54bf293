// Stand-in for the vendor's band SDK class HeartRateBean; written from its callers in this project.
package com.wakeup.mylibrary.bean;

/**
 * One heart rate reading. type: 0 a record from the band's store, 1 a single measurement,
 * 2 a real-time measurement (see DataParse).
 */
public class HeartRateBean {
    private final long timeInMillis;
    private final int heartRate;
    private final int type;

    public HeartRateBean(long timeInMillis, int heartRate, int type) {
        this.timeInMillis = timeInMillis;
        this.heartRate = heartRate;
        this.type = type;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "HeartRateBean{timeInMillis=" + timeInMillis + ", heartRate=" + heartRate + ", type=" + type + "}";
    }
}
