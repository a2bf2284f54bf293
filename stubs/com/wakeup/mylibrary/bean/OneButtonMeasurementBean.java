// Stand-in for the vendor's band SDK class OneButtonMeasurementBean; written from its callers in this project.
package com.wakeup.mylibrary.bean;

/**
 * The result of a measurement started on the band with its button (frame kind 0x32).
 */
public class OneButtonMeasurementBean {
    private final long timeInMillis;
    private final int heartRate;
    private final int bloodOxygen;
    private final int systolic;
    private final int diastolic;

    public OneButtonMeasurementBean(long timeInMillis, int heartRate, int bloodOxygen, int systolic, int diastolic) {
        this.timeInMillis = timeInMillis;
        this.heartRate = heartRate;
        this.bloodOxygen = bloodOxygen;
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    @Override
    public String toString() {
        return "OneButtonMeasurementBean{timeInMillis=" + timeInMillis + ", heartRate=" + heartRate + ", bloodOxygen=" + bloodOxygen
                + ", systolic=" + systolic + ", diastolic=" + diastolic + "}";
    }
}
