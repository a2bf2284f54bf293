/*
 * Reads blood oxygen rows for one band from the shared BandDbHelper store and maps each row to a
 * BldOxyGenData.
 */
package com.melroRen.tjdmain.a.a;

import android.content.Context;
import android.database.Cursor;

import com.melroRen.tjdmain.a.b.BldOxyGenData;

import java.util.ArrayList;
import java.util.List;

/**
 * Blood oxygen records of the band store.
 */
public class BldOxyGenDao {

    private final BandDbHelper dbHelper;

    private BldOxyGenDao(BandDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Each call makes a new DAO, but every one wraps the same helper instance.
     */
    public static BldOxyGenDao get(Context context) {
        return new BldOxyGenDao(BandDbHelper.get(context));
    }

    /**
     * Records of device code measured at or after startTime, oldest first.
     */
    public List<BldOxyGenData> query(String code, String startTime) {
        List<BldOxyGenData> list = new ArrayList<>();
        // The >= comparison is on text; it matches chronological order because the stored
        // "yyyy-MM-dd HH:mm:ss" strings sort that way.
        Cursor cursor = dbHelper.getReadableDatabase().query("bld_oxy", new String[]{"date", "date_time", "value"},
                "code=? AND date_time>=?", new String[]{code, startTime}, null, null, "date_time");
        while (cursor.moveToNext()) {
            BldOxyGenData data = new BldOxyGenData();
            // The device code comes from the argument, not from a column.
            data.setmAE_DevCode(code);
            data.setmDate(cursor.getString(0));
            data.setmDateTime(cursor.getString(1));
            data.setmBldOxyGen(cursor.getString(2));
            list.add(data);
        }
        cursor.close();
        // The list is empty when nothing matches.
        return list;
    }
}
