/*
 * Contract for rebuilding the whole reminder schedule from a list.
 */
package com.seldetor.RNViews.AlarmManager;

import java.util.ArrayList;

/**
 * 维护用药提醒列表
 * 设置各提醒
 */
public interface AlarmRemindManager {

    void reloadReminderPlan(ArrayList<AlarmRemindBean> list);


}
