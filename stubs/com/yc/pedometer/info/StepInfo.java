// Stand-in for the vendor's band SDK class StepInfo; written from its callers in this project.
package com.yc.pedometer.info;

/** A day's step total as UTESQLOperate stores it. */
public class StepInfo {

    private final int step;

    public StepInfo(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
