/*
 * Immutable holder for one set of five function switches: the constructor takes them in a fixed
 * order (manage, sedentary, drink, camera, anti-lost) and each getter returns its value as stored.
 */
package com.melroRen.tjdmain.a.b;

/**
 * One stored set of function switches; each value is a number, "1" meaning on.
 */
public class SwitchData {

    private final String manage;
    private final String sedentary;
    private final String drink;
    private final String camera;
    private final String antiLost;

    /**
     * All five parameters are Strings, so swapped arguments still compile but land in the wrong
     * switch.
     */
    public SwitchData(String manage, String sedentary, String drink, String camera, String antiLost) {
        this.manage = manage;
        this.sedentary = sedentary;
        this.drink = drink;
        this.camera = camera;
        this.antiLost = antiLost;
    }

    public String getManage() {
        return manage;
    }

    public String getSedentary() {
        return sedentary;
    }

    public String getDrink() {
        return drink;
    }

    public String getCamera() {
        return camera;
    }

    public String getAntiLost() {
        return antiLost;
    }
}
