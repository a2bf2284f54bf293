/*
 * Mutable holder for one schedule entry, filled field by field by the caller; it has no logic of
 * its own.
 */
package com.melroRen.tjdmain.contr;

/**
 * One schedule entry as L4Command.PlanSend sends it.
 */
public class BracltPlanSet {

    public static class PlanSetData {
        public int mYear;
        public int mMonth;
        public int mDay;
        public int mHour;
        public int mMinute;
        public int mRepeat;
        public int mIndex;
        public int mEm;
        public String mTitle;
    }
}
