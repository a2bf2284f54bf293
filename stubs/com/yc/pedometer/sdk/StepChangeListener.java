// Stand-in for the vendor's band SDK interface StepChangeListener; written from its callers in this project.
package com.yc.pedometer.sdk;

import com.yc.pedometer.info.StepOneDayAllInfo;

/** Told of today's steps each time the band reports them. */
public interface StepChangeListener {
    void onStepChange(StepOneDayAllInfo info);
}
