package com.melroRen.tjdmain.a.b;

/**
 * One stored set of function switches; each value is a number, "1" meaning on.
 */
public class c {

    private final String manage;
    private final String sedentary;
    private final String drink;
    private final String camera;
    private final String antiLost;

    public c(String manage, String sedentary, String drink, String camera, String antiLost) {
        this.manage = manage;
        this.sedentary = sedentary;
        this.drink = drink;
        this.camera = camera;
        this.antiLost = antiLost;
    }

    public String a() {
        return manage;
    }

    public String b() {
        return sedentary;
    }

    public String c() {
        return drink;
    }

    public String d() {
        return camera;
    }

    public String e() {
        return antiLost;
    }
}
