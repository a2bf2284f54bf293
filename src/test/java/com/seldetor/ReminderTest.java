/*
 * Drives the bridge's reloadReminderPlan call with reminder maps and checks the alarms it
 * schedules through Robolectric's shadow AlarmManager: trigger time, alarm type, repeat interval,
 * PendingIntent request code and the stored map from originalId to request code. Each test builds
 * entries with reminder() and sends them through reload(), which passes them to the inherited
 * call() as a JS-style array. It then reads the schedule with onlyAlarm() or alarmManager(). Two
 * tests fire an alarm and idle the main looper so the receiver work runs, then check the re-armed
 * alarm and the notification or started activity.
 */
package com.seldetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.seldetor.RNViews.AlarmManager.AlarmHandlerActivity;
import com.seldetor.RNViews.AlarmManager.ClockAlarmActivity;
import com.seldetor.Utils.SharePreUtil;
import com.seldetor.testing.BridgeTestBase;
import com.seldetor.testing.JvmReact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Medication reminders from reloadReminderPlan to the fired alarm. */
public class ReminderTest extends BridgeTestBase {
    /**
     * One day in milliseconds: the expected step for a daily alarm, and multiplied by 7 or 30 for
     * the weekly and every-30-days cases.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Weekday names in the form the plan's weeks list takes, indexed by Calendar.DAY_OF_WEEK minus
     * one, so entry 0 pairs with Calendar.SUNDAY (value 1).
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    @Test
    public void dailyReminderIsScheduledAtNextDoseTime() {
        // Two hours ahead keeps the dose after now, so its next occurrence is exactly this instant
        // even past midnight. Truncating to whole seconds matches the HH:mm:ss text, which drops
        // milliseconds, so the trigger compares exactly.
        long next = truncateToSecond(new Date().getTime() + 2 * 3600 * 1000L);
        // noteTime carries a past date, yet the alarm is expected at next, so only its clock time
        // decides the trigger.
        reload(reminder("a", 0, "2020-01-01 " + format(next, "HH:mm:ss"), "2020-01-01 00:00:00", "pill A"));

        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(next, alarm.triggerAtTime);
        // The first reminder of a plan gets request code 100, and the next assertion finds the
        // same number stored as text under its originalId.
        assertEquals(100, shadowOf(alarm.operation).getRequestCode());
        assertEquals("{\"a\":\"100\"}", SharePreUtil.getInstance().getString("share_remindIdMaps"));
    }

    @Test
    public void weeklyReminderRepeatsEveryWeekOnEachNamedDay() {
        // Naming tomorrow's and the day after's weekdays keeps both doses in the future whatever
        // the current time, so each alarm must land on exactly that date.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DAY_OF_MONTH, 2);
        Map<String, Object> weekly = reminder("w", -1, "2020-01-01 08:30:00", "2020-01-01 00:00:00", "pill W");
        // weeks is added here because reminder() sets only the five common fields; each name is
        // picked by that day's DAY_OF_WEEK.
        weekly.put("weeks", Arrays.asList(WEEK_NAMES[tomorrow.get(Calendar.DAY_OF_WEEK) - 1], WEEK_NAMES[inTwoDays.get(Calendar.DAY_OF_WEEK) - 1]));
        reload(weekly);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarmManager().getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            int requestCode = shadowOf(alarm.operation).getRequestCode();
            // Code 100 is taken to be the first listed day and any other code the second, so the
            // order of weeks decides the pairing.
            Calendar day = requestCode == 100 ? tomorrow : inTwoDays;
            Calendar trigger = Calendar.getInstance();
            trigger.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(day.get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR));
            // The expected trigger is 10 seconds past the 08:30:00 noteTime.
            assertEquals("08:30:10", format(alarm.triggerAtTime, "HH:mm:ss"));
            // Weekly repeat is checked through the repeating alarm's interval rather than by
            // firing it.
            assertEquals(7 * DAY, alarm.interval);
        }
    }

    @Test
    public void everyNDaysReminderFiresRearmsByNDaysAndNotifiesWithAlarmSound() {
        // The alarm is expected on repeatTime's date at noteTime's clock time. For example, with
        // repeatTime two days ahead at 07:00 and noteTime 09:15, the trigger is two days ahead at
        // 09:15.
        Calendar firstDose = Calendar.getInstance();
        firstDose.add(Calendar.DAY_OF_MONTH, 2);
        String firstDay = format(firstDose.getTimeInMillis(), "yyyy-MM-dd");
        reload(reminder("n", 30, "2020-01-01 09:15:00", firstDay + " 07:00:00", "pill N"));
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        long first = alarm.triggerAtTime;
        assertEquals(firstDay + " 09:15:00", format(first, "yyyy-MM-dd HH:mm:ss"));

        // Clearing the started-activity queue first lets the later assertNull show that firing on
        // an unlocked screen starts no activity.
        shadowOf(application()).clearNextStartedActivities();
        alarmManager().fireAlarm(alarm);
        // fireAlarm only delivers the intent; idling the main looper runs the queued work that
        // re-arms the alarm and posts the notification.
        shadowOf(Looper.getMainLooper()).idle();

        // The fired alarm is replaced by one exactly 30 days later, and the new PendingIntent
        // carries that step as its intervalTime extra.
        assertEquals(first + 30 * DAY, onlyAlarm().triggerAtTime);
        assertEquals(30 * DAY, shadowOf(onlyAlarm().operation).getSavedIntent().getLongExtra("intervalTime", 0));
        assertNull(shadowOf(application()).getNextStartedActivity());
        NotificationManager manager = (NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Seldetor用药提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("pill N", notification.extras.getString(Notification.EXTRA_TEXT));
        // The sound is read from the notification's channel, not the notification, and its URI
        // must end in the raw resource music_2.
        assertTrue(manager.getNotificationChannel(notification.getChannelId()).getSound().toString().endsWith("/raw/music_2"));

        // Tapping the notification opens ClockAlarmActivity, which closes itself after 500 ms.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ClockAlarmActivity.class.getName(), tapped.getComponent().getClassName());
        ClockAlarmActivity clock = Robolectric.buildActivity(ClockAlarmActivity.class, tapped).setup().get();
        // Advancing 499 ms and then 1 ms pins the close to exactly 500 ms after setup.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals(false, clock.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(clock.isFinishing());
    }

    @Test
    public void alarmOnLockedScreenOpensAlarmScreenWhichNotifiesEachNewAlarm() {
        // With the keyguard locked, the fired alarm is expected to start AlarmHandlerActivity,
        // unlike the unlocked case in the previous test.
        shadowOf((KeyguardManager) application().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        reload(reminder("a", 0, "2020-01-01 08:00:00", "2020-01-01 00:00:00", "pill A"));
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        shadowOf(application()).clearNextStartedActivities();
        alarmManager().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // repeatType 0 re-arms exactly one day after the fired trigger.
        assertEquals(alarm.triggerAtTime + DAY, onlyAlarm().triggerAtTime);

        Intent screen = shadowOf(application()).getNextStartedActivity();
        assertEquals(AlarmHandlerActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("pill A", screen.getStringExtra("msgData"));
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<AlarmHandlerActivity> controller = Robolectric.buildActivity(AlarmHandlerActivity.class, screen).setup();
        // FLAG_SHOW_WHEN_LOCKED on the window lets the screen appear above the lock screen.
        assertTrue((controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);

        // A second alarm reaches the running screen through onNewIntent and posts its own text.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        // Copying screen keeps its component and flags; only msgData changes.
        controller.newIntent(new Intent(screen).putExtra("msgData", "pill B"));
        // Counting only notifications whose text is pill B shows exactly one was posted for the
        // second alarm, whatever was posted for the first.
        int withSecondText = 0;
        NotificationManager manager = (NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if ("pill B".equals(notification.extras.getString(Notification.EXTRA_TEXT))) withSecondText++;
        }
        assertEquals(1, withSecondText);
    }

    @Test
    public void reloadCancelsAlarmsOfThePreviousPlan() {
        Map<String, Object> weekly = reminder("w", -1, "2020-01-01 08:30:00", "2020-01-01 00:00:00", "pill W");
        weekly.put("weeks", Arrays.asList("周一", "周三", "周五"));
        reload(weekly);
        // Three weekday names give three alarms before the plan is replaced.
        assertEquals(3, alarmManager().getScheduledAlarms().size());

        reload(reminder("d", 0, "2020-01-01 08:00:00", "2020-01-01 00:00:00", "pill D"));
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        // A single alarm with flag 1 and a map holding only d show that the three weekly alarms
        // and their map entries were removed, not just joined by a new one.
        assertEquals(1, shadowOf(alarm.operation).getSavedIntent().getIntExtra("flag", -1));
        assertEquals("{\"d\":\"100\"}", SharePreUtil.getInstance().getString("share_remindIdMaps"));
    }

    /**
     * JvmReact.fromJs converts the Java list into the form a JS array arrives in before call()
     * invokes reloadReminderPlan.
     */
    private void reload(Map<String, Object>... reminders) {
        call("reloadReminderPlan", JvmReact.fromJs(Arrays.asList(reminders)));
    }

    /**
     * As the tests assert, repeatType 0 steps by one day, -1 repeats weekly on a separate weeks
     * list, and a positive value steps by that many days.
     */
    private static Map<String, Object> reminder(String originalId, int repeatType, String noteTime, String repeatTime, String content) {
        Map<String, Object> reminder = new HashMap<>();
        reminder.put("originalId", originalId);
        reminder.put("repeatType", repeatType);
        reminder.put("noteTime", noteTime);
        reminder.put("repeatTime", repeatTime);
        reminder.put("content", content);
        return reminder;
    }

    private static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) application().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Fails unless exactly one alarm is scheduled, so stale or extra alarms left by a reload
     * surface here.
     */
    private static ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarmManager().getScheduledAlarms();
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }

    /**
     * Uses the default time zone and locale, matching the Calendar.getInstance() values the tests
     * compare against.
     */
    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static long truncateToSecond(long millis) {
        // Integer division drops the milliseconds, e.g. 12,345 becomes 12,000.
        return millis / 1000 * 1000;
    }
}
