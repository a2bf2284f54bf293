package com.melroRen.tjdmain.contr;

/**
 * Dial and wallpaper layout as L4Command.DialInfoSet and WallPaperInfoSet send it.
 */
public class BracltWallPaperSet {

    public static class WallPaperSetData {
        public int timePosition;
        public int timeTop;
        public int timeBottom;
        public int ContentColor;
        public int DialSelect;
        public int DefaultBg;
    }
}
