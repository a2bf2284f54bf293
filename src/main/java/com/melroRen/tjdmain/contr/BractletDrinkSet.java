package com.melroRen.tjdmain.contr;

/**
 * Drink reminder setting as L4Command.DrinkSet sends it.
 */
public class BractletDrinkSet {

    public static class DrinkSetData {
        public int allminutes;
    }
}
