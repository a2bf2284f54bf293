package com.melroRen.tjdmain.contr;

/**
 * Time format (Sett1), unit (Sett2) and language (Sett3) as L4Command.Brlt_LANGSet sends them.
 */
public class TimeUnitSet {

    public static class TimeUnitSetData {
        public int Sett1;
        public int Sett2;
        public int Sett3;
    }
}
