package com.seldetor.RNViews.AlarmManager;

import java.util.List;

/**
 * One medication reminder as JS sends it (built by Gson).
 * repeatType: 0 daily, below 0 weekly on weeks ("周一".."周日"), N above 0 every N days.
 */
public class AlarmRemindBean {

    /** "yyyy-MM-dd HH:mm:ss"; only the time of day is used */
    private String noteTime;
    /** first dose, "yyyy-MM-dd HH:mm:ss" */
    private String repeatTime;
    private int repeatType;
    private List<String> weeks;
    private String originalId;
    private String content;

    public String getNoteTime() {
        return noteTime;
    }

    public String getRepeatTime() {
        return repeatTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public List<String> getWeeks() {
        return weeks;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getContent() {
        return content;
    }
}
