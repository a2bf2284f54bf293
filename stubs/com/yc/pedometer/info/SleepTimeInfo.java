// Stand-in for the vendor's band SDK class SleepTimeInfo; written from its callers in this project.
package com.yc.pedometer.info;

/**
 * A night's sleep built from the segments the band records: for each segment its start (minute of
 * the day), its status (0 deep, 1 light, 2 awake) and its length in minutes. The totals are sums
 * over the segments by status; the sleep total covers every segment, awake ones included.
 */
public class SleepTimeInfo {

    private final int[] timePointArray;
    private final int[] sleepStatueArray;
    private final int[] durationTimeArray;
    private int deepTime;
    private int lightTime;
    private int awakeTime;
    private int awakeCount;

    public SleepTimeInfo(int[] timePointArray, int[] sleepStatueArray, int[] durationTimeArray) {
        this.timePointArray = timePointArray;
        this.sleepStatueArray = sleepStatueArray;
        this.durationTimeArray = durationTimeArray;
        for (int i = 0; i < sleepStatueArray.length; i++) {
            if (sleepStatueArray[i] == 0) {
                deepTime += durationTimeArray[i];
            } else if (sleepStatueArray[i] == 1) {
                lightTime += durationTimeArray[i];
            } else {
                awakeTime += durationTimeArray[i];
                awakeCount++;
            }
        }
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getAwakeTime() {
        return awakeTime;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public int getSleepTotalTime() {
        return deepTime + lightTime + awakeTime;
    }

    public int[] getTimePointArray() {
        return timePointArray;
    }

    public int[] getSleepStatueArray() {
        return sleepStatueArray;
    }

    public int[] getDurationTimeArray() {
        return durationTimeArray;
    }
}
