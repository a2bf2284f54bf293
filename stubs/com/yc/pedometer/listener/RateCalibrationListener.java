// Stand-in for the vendor's band SDK interface RateCalibrationListener; written from its callers in this project.
package com.yc.pedometer.listener;

/** Told of the band's heart-rate calibration status; 0 means calibration finished. */
public interface RateCalibrationListener {
    void onRateCalibrationStatus(int status);
}
