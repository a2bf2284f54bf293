// Stand-in for the vendor band SDK's shared-statics class com.tjd.tjdmain.icentre.b; written from its callers in this project.
package com.tjd.tjdmain.icentre;

/**
 * The last device-list and pedometer lookups, shared between the page readers.
 */
public class b {

    /** Last device-list lookup (com.tjd.tjdmain.a.h). */
    public static DeviceInfo c;

    /** Last day-total lookup (com.tjd.tjdmain.a.c); null when the day has no row. */
    public static e d;

    /**
     * One device of the device list; d is its name.
     */
    public static class DeviceInfo {
        public String d;
    }

    /**
     * Pedometer figures: a day total (mStep, mDistance, mCalorie) or one step record (mDateTime,
     * mStep, mCalorie). Distance and calorie are in tenths, as the band reports them.
     */
    public static class e {
        public String mDateTime;
        public String mStep;
        public String mDistance;
        public String mCalorie;
    }
}
