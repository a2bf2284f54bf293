/*
 * Immutable holder for one alarm slot: the constructor takes all seven values in one call and each
 * getter hands one back unchanged, with the numbers kept as text.
 */
package com.melroRen.tjdmain.a.b;

/**
 * One stored alarm slot: index, switch ("1" on), repeat, interval, week flags, hour and minute.
 */
public class ClockData {

    private final String index;
    private final String clockSwitch;
    private final String repeat;
    private final String interval;
    /**
     * The array passed in is kept as is, not copied, so getWeeks returns that same array and later
     * writes to it by the caller show there.
     */
    private final byte[] weeks;
    private final String hour;
    private final String minute;

    public ClockData(String index, String clockSwitch, String repeat, String interval, byte[] weeks, String hour, String minute) {
        this.index = index;
        this.clockSwitch = clockSwitch;
        this.repeat = repeat;
        this.interval = interval;
        this.weeks = weeks;
        this.hour = hour;
        this.minute = minute;
    }

    public String getIndex() {
        return index;
    }

    public String getSwitch() {
        return clockSwitch;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getInterval() {
        return interval;
    }

    public byte[] getWeeks() {
        return weeks;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }
}
