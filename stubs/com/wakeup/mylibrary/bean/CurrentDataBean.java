// Stand-in for the vendor's band SDK class CurrentDataBean; written from its callers in this project.
package com.wakeup.mylibrary.bean;

/**
 * Today's running totals from the band (frame 0x51 0x08).
 */
public class CurrentDataBean {
    private final int steps;

    public CurrentDataBean(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }

    @Override
    public String toString() {
        return "CurrentDataBean{steps=" + steps + "}";
    }
}
