/*
 * Reads the function-switch row of one band from the shared BandDbHelper store and maps it to
 * SwitchData.
 */
package com.melroRen.tjdmain.a.a;

import android.content.Context;
import android.database.Cursor;

import com.melroRen.tjdmain.a.b.SwitchData;

import java.util.ArrayList;
import java.util.List;

/**
 * Function switches of the band store, one row per device.
 */
public class FunSwitchDao {

    private final BandDbHelper dbHelper;

    private FunSwitchDao(BandDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static FunSwitchDao get(Context context) {
        return new FunSwitchDao(BandDbHelper.get(context));
    }

    /**
     * code is the table's primary key, so the list holds at most one entry and is empty until the
     * band has reported its switches.
     */
    public List<SwitchData> query(String code) {
        List<SwitchData> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query("fun_switch",
                new String[]{"manage", "sed", "drink", "camera", "antilost"},
                "code=?", new String[]{code}, null, null, null);
        while (cursor.moveToNext()) {
            list.add(new SwitchData(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return list;
    }
}
