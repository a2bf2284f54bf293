/*
 * Each call opens a DatePickerDialog and hands the set day to an OnDatePicked step. The range flow
 * chains two dialogs, opening the second at the start date, and calls successCallback once with
 * both formatted dates.
 */
package com.seldetor.RNViews.Calendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.facebook.react.bridge.Callback;
import com.seldetor.Utils.DateUtils;

import java.util.Calendar;

/**
 * Date pickers for JS: one date, or a range picked as a start date then an end date.
 * Dates reach JS as "yyyy-MM-dd"; a cancelled picker answers through the error callback.
 */
public class XJCalendarManager {

    /**
     * The step that runs after a date is set; it lets the single and range flows share
     * showDatePicker.
     */
    private interface OnDatePicked {
        void onDatePicked(Calendar date);
    }

    /**
     * 区间：先选开始日期，再选结束日期（结束日期的选择器从开始日期打开）
     */
    public static void openSelectTime(final Activity activity, final Callback successCallback, final Callback errCallback) {
        showDatePicker(activity, Calendar.getInstance(), errCallback, new OnDatePicked() {
            @Override
            public void onDatePicked(final Calendar start) {
                showDatePicker(activity, start, errCallback, new OnDatePicked() {
                    @Override
                    public void onDatePicked(Calendar end) {
                        // Runs only after both dialogs set a date; cancelling either dialog
                        // reports "cancel" through errCallback instead, and successCallback is not
                        // called.
                        successCallback.invoke(format(start), format(end));
                    }
                });
            }
        });
    }

    /**
     * 单选日期
     */
    public static void openSelectOneTime(Activity activity, final Callback successCallback, Callback errCallback) {
        showDatePicker(activity, Calendar.getInstance(), errCallback, new OnDatePicked() {
            @Override
            public void onDatePicked(Calendar date) {
                successCallback.invoke(format(date));
            }
        });
    }

    private static String format(Calendar date) {
        return DateUtils.getDate(date.getTime(), "yyyy-MM-dd");
    }

    private static void showDatePicker(Activity activity, Calendar initial, final Callback errCallback, final OnDatePicked onDatePicked) {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Starts from now, so only year, month and day are replaced and the time of day
                // stays current. The month is 0-based, as Calendar expects, so it is passed on
                // unchanged.
                picked.set(year, month, dayOfMonth);
                onDatePicked.onDatePicked(picked);
            }
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        // The Cancel button, Back and a tap outside all cancel the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Each cancelled dialog calls errCallback once; a React Native callback may be
                // invoked only once.
                errCallback.invoke("cancel");
            }
        });
        dialog.show();
    }
}
