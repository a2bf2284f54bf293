// Stand-in for the vendor's band SDK class BluetoothLeService; written from its callers in this project.
package com.yc.pedometer.sdk;

import com.yc.pedometer.listener.RateCalibrationListener;

/**
 * The band service that BLEServiceOperate brings up. It delivers the results of the link and the
 * syncs to the ICallback set here, and the band's calibration status to the calibration listener.
 */
public class BluetoothLeService {

    ICallback callback;
    RateCalibrationListener rateCalibrationListener;

    public void setICallback(ICallback callback) {
        this.callback = callback;
    }

    public void setRateCalibrationListener(RateCalibrationListener rateCalibrationListener) {
        this.rateCalibrationListener = rateCalibrationListener;
    }
}
