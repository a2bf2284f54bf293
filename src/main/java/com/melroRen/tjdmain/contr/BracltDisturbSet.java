package com.melroRen.tjdmain.contr;

/**
 * Do-not-disturb setting as L4Command.DisturbSet sends it.
 */
public class BracltDisturbSet {

    public static class DisturbSetData {
        public int mRw;
        public int mSw;
        public int mStartMinute;
        public int mEndMinute;
    }
}
