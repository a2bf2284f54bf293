package com.melroRen.tjdmain.a.b;

/**
 * One stored alarm slot: index, switch ("1" on), repeat, interval, week flags, hour and minute.
 */
public class b {

    private final String index;
    private final String clockSwitch;
    private final String repeat;
    private final String interval;
    private final byte[] weeks;
    private final String hour;
    private final String minute;

    public b(String index, String clockSwitch, String repeat, String interval, byte[] weeks, String hour, String minute) {
        this.index = index;
        this.clockSwitch = clockSwitch;
        this.repeat = repeat;
        this.interval = interval;
        this.weeks = weeks;
        this.hour = hour;
        this.minute = minute;
    }

    public String a() {
        return index;
    }

    public String b() {
        return clockSwitch;
    }

    public String c() {
        return repeat;
    }

    public String d() {
        return interval;
    }

    public byte[] e() {
        return weeks;
    }

    public String f() {
        return hour;
    }

    public String g() {
        return minute;
    }
}
