// Stand-in for the vendor's band SDK interface RateChangeListener; written from its callers in this project.
package com.yc.pedometer.sdk;

/** Told of each heart rate the band measures. */
public interface RateChangeListener {
    void onRateChange(int rate, int status);
}
