package com.melroRen.tjdmain.contr;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melroRen.tjdmain.a.a.BandDbHelper;

/**
 * The step page of one day, read from the band store.
 */
public class Health_TodayPedo {

    /** One step record of the page. */
    public static class StepDiz {
    }

    /** step: the day's step total; heart: the day's newest heart rate; both "0" without data. */
    public static class TodayStepPageData {
        public String step = "0";
        public String heart = "0";
        public StepDiz[] stepDIZ = new StepDiz[0];
    }

    public static TodayStepPageData GetHealth_Data(String mac, String day) {
        TodayStepPageData data = new TodayStepPageData();
        SQLiteDatabase db = BandDbHelper.get().getReadableDatabase();
        Cursor cursor = db.query("day_total", new String[]{"step"}, "code=? AND date=?", new String[]{mac, day},
                null, null, null);
        if (cursor.moveToFirst()) {
            data.step = cursor.getString(0);
        }
        cursor.close();
        cursor = db.query("heart", new String[]{"rate"}, "code=? AND date_time LIKE ?", new String[]{mac, day + "%"},
                null, null, "date_time DESC", "1");
        if (cursor.moveToFirst()) {
            data.heart = cursor.getString(0);
        }
        cursor.close();
        return data;
    }
}
