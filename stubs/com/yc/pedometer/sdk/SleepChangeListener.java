// Stand-in for the vendor's band SDK interface SleepChangeListener; written from its callers in this project.
package com.yc.pedometer.sdk;

/** Told when the band has reported sleep, which is then in UTESQLOperate. */
public interface SleepChangeListener {
    void onSleepChange();
}
