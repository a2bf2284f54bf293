package com.melroRen.tjdmain.contr;

/**
 * One alarm slot as L4Command.AlarmClockSet sends it.
 */
public class AlarmClock {

    public static class AlarmClockData {
        public int clockId_int;
        public int clock_switch;
        public int interval;
        public int hours;
        public int minutes;
        public byte[] weeks = new byte[8];
    }
}
