/*
 * Tests NativeBridge app jobs by calling them by name through BridgeTestBase, as JS does, with
 * Recorder objects as callbacks. Each test checks what Android was asked to do: the activity
 * started, with or without a request code; the dialog, toast or notification shown; and what
 * reached the callbacks. Picker results are fed back through the activity. Date dialogs are set
 * and confirmed with pick, which idles the main looper so that posted callbacks run before the
 * asserts.
 */
package com.seldetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.seldetor.testing.BridgeTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** The NativeBridge app jobs, called as JS calls them. */
public class AppJobsTest extends BridgeTestBase {

    @Before
    public void resetPickerDoubleClickGuardAndStartedActivities() {
        // Clears activities started by earlier tests so that getNextStartedActivity sees only this
        // test's activities.
        shadowOf(activity).clearNextStartedActivities();
        // Zeroing the picker library's last click time keeps an open from an earlier test from
        // making this test's open look like a double click.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    @Test
    public void getCurrentVersionReportsDeviceAndKeepsOneUuidPerInstall() {
        // Registers 1000 blocks, 400 free and 300 available. The expected sizes use 4096-byte
        // blocks and the available count, not the free one.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 300);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Used memory is expected to be 4,000,000,000 − 1,500,000,000 = 2,500,000,000 bytes.
        memoryInfo.totalMem = 4_000_000_000L;
        memoryInfo.availMem = 1_500_000_000L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        // Two calls let the test check that the device UUID stays the same between them.
        call("getCurrentVersion", first);
        call("getCurrentVersion", second);

        JavaOnlyMap info = (JavaOnlyMap) first.last(0);
        assertEquals("Seldetor", info.getString("displayName"));
        assertEquals(Build.VERSION.RELEASE, info.getString("systemVersion"));
        assertEquals(Build.BRAND, info.getString("systemName"));
        assertEquals(Build.MODEL, info.getString("systemModel"));
        assertEquals(Formatter.formatFileSize(activity, 1000L * 4096), info.getString("diskSpace"));
        assertEquals(Formatter.formatFileSize(activity, 300L * 4096), info.getString("diskSpaceFree"));
        assertEquals(Formatter.formatFileSize(activity, 4_000_000_000L), info.getString("memoryTotal"));
        assertEquals(Formatter.formatFileSize(activity, 2_500_000_000L), info.getString("memoryUsed"));
        String uuid = info.getString("device_uuid");
        // 36 characters is the length of a UUID in its standard hyphenated text form.
        assertEquals(36, uuid.length());
        assertEquals(uuid, ((JavaOnlyMap) second.last(0)).getString("device_uuid"));
    }

    @Test
    public void selectUserPhotosOpensMultiplePickerWithPreselectionAndAnswersChosenPaths() {
        Recorder success = new Recorder();
        // One earlier path is passed so that the picker opens with it already selected.
        call("selectUserPhotos", 3, JavaOnlyArray.of(map("imageLocalPath", "/sdcard/DCIM/old.jpg")), success, new Recorder());

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, started.requestCode);
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        assertEquals(PictureConfig.MULTIPLE, config.selectionMode);
        assertEquals(3, config.maxSelectNum);
        assertEquals("/sdcard/DCIM/old.jpg", config.selectionMedias.get(0).getPath());

        // The picker's OK result is delivered to the activity, which answers the success callback
        // once.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media("/sdcard/a.jpg", null), media("/sdcard/b.jpg", null)))));
        assertEquals(1, success.calls.size());
        JavaOnlyArray answer = nativeArrays.get(0);
        assertEquals(2, answer.size());
        // imageId is expected to be the item's position in the selection.
        assertEquals(1, answer.getMap(1).getInt("imageId"));
        assertEquals("/sdcard/b.jpg", answer.getMap(1).getString("imageLocalPath"));
    }

    @Test
    public void selectPhotosSingleModeCompressedBranchAndEmptySelection() {
        Recorder success = new Recorder();
        // A maximum of 1 opens the picker in single mode.
        call("selectPhotos", 1, JavaOnlyArray.of(), success, new Recorder());
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureConfig.SINGLE, PictureSelectionConfig.getInstance().selectionMode);

        // An empty selection never answers.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<LocalMedia>()));
        assertEquals(0, success.calls.size());
        // Request 189 answers with the compressed paths.
        react.context.onActivityResult(activity, 189, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media("/sdcard/a.jpg", "/cache/a_small.jpg")))));
        assertEquals(1, success.calls.size());
        // When a compressed path is set, it is answered instead of the original path.
        assertEquals("/cache/a_small.jpg", nativeArrays.get(0).getMap(0).getString("imageLocalPath"));
    }

    @Test
    public void previewPhotosOpensExternalPreviewAtIndex() {
        // Index 1 and the two paths go to the library's external preview activity, which opens at
        // that index.
        call("previewPhotos", 1, JavaOnlyArray.of("/sdcard/a.jpg", "/sdcard/b.jpg"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra(PictureConfig.EXTRA_POSITION, -1));
        ArrayList<LocalMedia> list = started.getParcelableArrayListExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST);
        assertEquals("/sdcard/b.jpg", list.get(1).getPath());
    }

    @Test
    public void openMapNavigationOpensMapAppOrToastsWhenNoneInstalled() {
        call("openMapNavigationTitle", "Clinic", "39.9,116.4", new Recorder());
        // With no app resolving the geo intent, nothing starts and a toast is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("未安装地图应用", ShadowToast.getTextOfLatestToast());

        ResolveInfo mapApp = new ResolveInfo();
        mapApp.activityInfo = new android.content.pm.ActivityInfo();
        mapApp.activityInfo.packageName = "com.example.maps";
        mapApp.activityInfo.name = "MapActivity";
        // The expected geo URI repeats the coordinates as the query and puts the title in
        // parentheses after them.
        Uri geo = Uri.parse("geo:39.9,116.4?q=39.9,116.4(Clinic)");
        // Registering an app for exactly that view intent makes it resolvable, so the second call
        // starts it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, geo), mapApp);
        call("openMapNavigationTitle", "Clinic", "39.9,116.4", new Recorder());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(geo, started.getData());
    }

    @Test
    public void openSelectOneTimeAnswersPickedDate() {
        Recorder success = new Recorder();
        call("openSelectOneTime", success, new Recorder());
        // DatePicker months are zero-based, so 1 is February. 2024 is a leap year, which gives
        // 2024-02-29.
        pick(2024, 1, 29);
        assertArrayEquals(new Object[]{"2024-02-29"}, success.calls.get(0));
    }

    @Test
    public void openSelectTimeAnswersRangeAndCancelAnswersThroughErrorCallback() {
        Recorder success = new Recorder();
        Recorder error = new Recorder();
        call("openSelectTime", success, error);
        pick(2024, 0, 5);
        // The end picker opens preset to the start date's day, 5.
        DatePickerDialog endPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, endPicker.getDatePicker().getDayOfMonth());
        pick(2024, 0, 9);
        // The start and end dates reach the success callback together, as two strings.
        assertArrayEquals(new Object[]{"2024-01-05", "2024-01-09"}, success.calls.get(0));

        call("openSelectTime", success, error);
        pick(2024, 0, 5);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Canceling the end picker answers through the error callback, and success stays at its
        // one earlier call.
        assertEquals(1, success.calls.size());
        assertEquals(1, error.calls.size());
    }

    @Test
    public void sendNotificationsPostsOnNormalChannel() {
        // The app name, Seldetor, is put in front of the title.
        call("sendNotifications", "新消息", "hello");

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Seldetor新消息", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello", notification.extras.getString(Notification.EXTRA_TEXT));
        // The channel's default importance shows that the notification went to the normal channel,
        // not the alarm channel.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel(notification.getChannelId()).getImportance());
    }

    @Test
    public void checkNotificationReadsSettingAndGoNotificationOpensAppSettings() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications turned off, the success callback gets false.
        shadowOf(manager).setNotificationsEnabled(false);
        Recorder success = new Recorder();
        call("checkNotification", success, new Recorder());
        assertEquals(false, success.last(0));

        call("goNotification");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // goNotification opens the notification settings for the package com.seldetor.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals("com.seldetor", started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /**
     * Makes a picker item with a path and, when one is given, a compressed path; null means none.
     */
    private static LocalMedia media(String path, String compressPath) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setCompressPath(compressPath);
        return media;
    }

    /** Sets the date on the shown picker and presses OK. */
    private static void pick(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, so the callbacks have fired before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
