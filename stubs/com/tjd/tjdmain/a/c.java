// Stand-in for the vendor band SDK's pedometer store class com.tjd.tjdmain.a.c; written from its callers in this project.
package com.tjd.tjdmain.a;

import android.database.Cursor;

import com.melroRen.tjdmain.a.a.BandDbHelper;
import com.tjd.tjdmain.icentre.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads day totals and step records of the band store.
 */
public class c {

    /** The newest count step records of the device, newest first. */
    public List<b.e> a(String code, int count) {
        List<b.e> list = new ArrayList<>();
        Cursor cursor = BandDbHelper.get().getReadableDatabase().query("step_record",
                new String[]{"date_time", "step", "calorie"}, "code=?", new String[]{code},
                null, null, "date_time DESC", String.valueOf(count));
        while (cursor.moveToNext()) {
            b.e record = new b.e();
            record.mDateTime = cursor.getString(0);
            record.mStep = cursor.getString(1);
            record.mCalorie = cursor.getString(2);
            list.add(record);
        }
        cursor.close();
        return list;
    }

    /** The day total of the device on date ("yyyy-MM-dd"), or null when there is none. */
    public b.e b(String code, String date) {
        b.e total = null;
        Cursor cursor = BandDbHelper.get().getReadableDatabase().query("day_total",
                new String[]{"step", "distance", "calorie"}, "code=? AND date=?", new String[]{code, date},
                null, null, null);
        if (cursor.moveToFirst()) {
            total = new b.e();
            total.mDateTime = date;
            total.mStep = cursor.getString(0);
            total.mDistance = cursor.getString(1);
            total.mCalorie = cursor.getString(2);
        }
        cursor.close();
        return total;
    }
}
