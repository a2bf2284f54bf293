/*
 * Plain mutable holder of five on/off flags; each flag is false until the caller sets it.
 */
package com.melroRen.tjdmain.contr;

/**
 * Function switches as L4Command.Brlt_FuncSet sends them.
 */
public class BractletFuncSet {

    public static class FuncSetData {
        public boolean mSW_manage;
        public boolean mSW_sed;
        public boolean mSW_drink;
        public boolean mSW_camera;
        public boolean mSW_antilost;
    }
}
