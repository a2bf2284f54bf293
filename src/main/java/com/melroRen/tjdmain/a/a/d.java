package com.melroRen.tjdmain.a.a;

import android.content.Context;
import android.database.Cursor;

import com.melroRen.tjdmain.a.b.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Function switches of the band store, one row per device.
 */
public class d {

    private final BandDbHelper dbHelper;

    private d(BandDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static d a(Context context) {
        return new d(BandDbHelper.get(context));
    }

    public List<c> a(String code) {
        List<c> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query("fun_switch",
                new String[]{"manage", "sed", "drink", "camera", "antilost"},
                "code=?", new String[]{code}, null, null, null);
        while (cursor.moveToNext()) {
            list.add(new c(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return list;
    }
}
