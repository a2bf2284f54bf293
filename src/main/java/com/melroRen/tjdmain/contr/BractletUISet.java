package com.melroRen.tjdmain.contr;

/**
 * Band screen items as L4Command.BractletSetUI sends them, one switch each.
 */
public class BractletUISet {

    public static class UISetData {
        public boolean mSW_step;
        public boolean mSW_dis;
        public boolean mSW_kal;
        public boolean mSW_hear;
        public boolean mSW_pree;
        public boolean mSW_find;
        public boolean mSW_mac;
    }
}
