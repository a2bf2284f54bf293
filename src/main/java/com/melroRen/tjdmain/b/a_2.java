package com.melroRen.tjdmain.b;

/**
 * The code hides L4Command's frame head behind this call. Nothing is decoded here: the text comes back unchanged.
 */
public class a_2 {

    public static String a(String text) {
        return text;
    }
}
