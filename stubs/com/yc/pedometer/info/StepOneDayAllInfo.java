// Stand-in for the vendor's band SDK class StepOneDayAllInfo; written from its callers in this project.
package com.yc.pedometer.info;

/**
 * Today's activity as the band reports it, in a running and a walking part (calories in kcal,
 * distance in km, duration in minutes). The day's steps, calories and distance are the sums of both.
 */
public class StepOneDayAllInfo {

    private final int runSteps;
    private final float runCalories;
    private final float runDistance;
    private final int runDurationTime;
    private final int walkSteps;
    private final float walkCalories;
    private final float walkDistance;
    private final int walkDurationTime;

    public StepOneDayAllInfo(int runSteps, float runCalories, float runDistance, int runDurationTime,
                             int walkSteps, float walkCalories, float walkDistance, int walkDurationTime) {
        this.runSteps = runSteps;
        this.runCalories = runCalories;
        this.runDistance = runDistance;
        this.runDurationTime = runDurationTime;
        this.walkSteps = walkSteps;
        this.walkCalories = walkCalories;
        this.walkDistance = walkDistance;
        this.walkDurationTime = walkDurationTime;
    }

    public int getStep() {
        return runSteps + walkSteps;
    }

    public float getCalories() {
        return runCalories + walkCalories;
    }

    public float getDistance() {
        return runDistance + walkDistance;
    }

    public int getRunSteps() {
        return runSteps;
    }

    public float getRunCalories() {
        return runCalories;
    }

    public float getRunDistance() {
        return runDistance;
    }

    public int getRunDurationTime() {
        return runDurationTime;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public float getWalkCalories() {
        return walkCalories;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public int getWalkDurationTime() {
        return walkDurationTime;
    }
}
