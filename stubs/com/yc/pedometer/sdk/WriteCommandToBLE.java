// Stand-in for the vendor's band SDK class WriteCommandToBLE; written from its callers in this project.
package com.yc.pedometer.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yc.pedometer.listener.RateCalibrationListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Commands for the band. Each one is kept in sent, e.g. "findBand[2]". The band sends its records
 * as it makes them (DataProcessing), so a sync is answered as soon as it is asked, on the main
 * looper: sleep with 5, steps with 2, the 24-hour rate with 82, a calibration with status 0. A band
 * that is not linked or fails to answer (setBandAnswers(false)) leaves the SDK waiting
 * SYNC_TIMEOUT_MILLIS, then reporting 93, 92 and 72 (today's rate history not saved); a
 * calibration then gets no status.
 */
public class WriteCommandToBLE {

    private static final long SYNC_TIMEOUT_MILLIS = 10000;
    private static WriteCommandToBLE instance;

    /** What was sent to the band, in order. */
    public final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean bandAnswers = true;

    public static WriteCommandToBLE getInstance(Context context) {
        if (instance == null) {
            instance = new WriteCommandToBLE(context.getApplicationContext());
        }
        return instance;
    }

    private WriteCommandToBLE(Context context) {
        this.context = context;
    }

    /** Band entry: whether the band answers the commands sent from now on. */
    public void setBandAnswers(boolean bandAnswers) {
        this.bandAnswers = bandAnswers;
    }

    public void findBand(int mode) {
        send("findBand", mode);
    }

    public void sendToSetAlarmCommand(int slot, byte weekBits, int hour, int minute, boolean enable, int countVibrate) {
        send("sendToSetAlarmCommand", slot, weekBits, hour, minute, enable, countVibrate);
    }

    public void sendSedentaryRemindCommand(int enable, int duration, int startHour, int startMinute,
                                           int endHour, int endMinute, boolean siesta) {
        send("sendSedentaryRemindCommand", enable, duration, startHour, startMinute, endHour, endMinute, siesta);
    }

    public void sendKeySetTimingTestRate(boolean enable, int minutes) {
        send("sendKeySetTimingTestRate", enable, minutes);
    }

    public void startRateCalibration() {
        if (send("startRateCalibration")) {
            handler.post(() -> {
                BluetoothLeService service = BLEServiceOperate.getInstance(context).getBleService();
                RateCalibrationListener listener = service == null ? null : service.rateCalibrationListener;
                if (listener != null) {
                    listener.onRateCalibrationStatus(0);
                }
            });
        }
    }

    public void stopRateCalibration() {
        send("stopRateCalibration");
    }

    public void syncAllSleepData() {
        sync("syncAllSleepData", 5, 93);
    }

    public void syncAllStepData() {
        sync("syncAllStepData", 2, 92);
    }

    public void sync24HourRate() {
        sync("sync24HourRate", 82, 72);
    }

    /** Keeps the command; true when a linked band answers it. */
    private boolean send(String command, Object... parameters) {
        sent.add(command + Arrays.toString(parameters));
        return bandAnswers && BLEServiceOperate.getInstance(context).connected;
    }

    private void sync(String command, final int doneFlag, final int timeoutFlag) {
        final boolean answered = send(command);
        handler.postDelayed(() -> BLEServiceOperate.getInstance(context).report(answered, answered ? doneFlag : timeoutFlag),
                answered ? 0 : SYNC_TIMEOUT_MILLIS);
    }
}
