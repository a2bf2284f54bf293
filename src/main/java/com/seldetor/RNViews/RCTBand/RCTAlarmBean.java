package com.seldetor.RNViews.RCTBand;

import java.util.ArrayList;

/**
 * A band alarm as JS sends it (built by Gson): day codes, "HH:mm", enable "1" = on,
 * vibration count and slot number.
 */
public class RCTAlarmBean {

    private ArrayList<String> week;
    private String time;
    private String enable;
    private int countVibrate;
    private int num;

    public ArrayList<String> getWeek() {
        return week;
    }

    public String getTime() {
        return time;
    }

    public String getEnable() {
        return enable;
    }

    public int getCountVibrate() {
        return countVibrate;
    }

    public int getNum() {
        return num;
    }
}
