// Stand-in for the vendor's band SDK class SleepData; written from its callers in this project.
package com.wakeup.mylibrary.bean;

/**
 * One sleep record (frame kind 0x52): sleepId 1 is a sleep block starting at timeInMillis,
 * sleepId 2 a deep part inside the block; sleepTime is its length in minutes.
 */
public class SleepData {
    private final long timeInMillis;
    private final int sleepId;
    private final int sleepTime;

    public SleepData(long timeInMillis, int sleepId, int sleepTime) {
        this.timeInMillis = timeInMillis;
        this.sleepId = sleepId;
        this.sleepTime = sleepTime;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public int getSleepId() {
        return sleepId;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    @Override
    public String toString() {
        return "SleepData{timeInMillis=" + timeInMillis + ", sleepId=" + sleepId + ", sleepTime=" + sleepTime + "}";
    }
}
