// Stand-in for the vendor's band SDK class HourlyMeasureDataBean; written from its callers in this project.
package com.wakeup.mylibrary.bean;

/**
 * A measurement the band takes on its own every hour (frame 0x51 0x20).
 */
public class HourlyMeasureDataBean {
    private final long timeInMillis;
    private final int heartRate;
    private final int bloodOxygen;
    private final int systolic;
    private final int diastolic;

    public HourlyMeasureDataBean(long timeInMillis, int heartRate, int bloodOxygen, int systolic, int diastolic) {
        this.timeInMillis = timeInMillis;
        this.heartRate = heartRate;
        this.bloodOxygen = bloodOxygen;
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    @Override
    public String toString() {
        return "HourlyMeasureDataBean{timeInMillis=" + timeInMillis + ", heartRate=" + heartRate + ", bloodOxygen=" + bloodOxygen
                + ", systolic=" + systolic + ", diastolic=" + diastolic + "}";
    }
}
