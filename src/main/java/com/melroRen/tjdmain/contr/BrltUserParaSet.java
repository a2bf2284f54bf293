package com.melroRen.tjdmain.contr;

/**
 * User parameters as L4Command.Brlt_UserParaSet sends them.
 */
public class BrltUserParaSet {

    public static class UserParaSetData {
        public int mGender;
        public int mHeight;
        public int mWeight;
        public int mAge;
    }
}
