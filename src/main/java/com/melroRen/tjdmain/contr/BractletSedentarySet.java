package com.melroRen.tjdmain.contr;

/**
 * Sedentary reminder setting as L4Command.SedentarySet sends it.
 */
public class BractletSedentarySet {

    public static class SedentarySetData {
        public int allminutes;
    }
}
