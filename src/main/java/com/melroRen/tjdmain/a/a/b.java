package com.melroRen.tjdmain.a.a;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm slots of the band store: methods a to e read slots 0 to 4 of one device.
 */
public class b {

    private final BandDbHelper dbHelper;

    private b(BandDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static b a(Context context) {
        return new b(BandDbHelper.get(context));
    }

    public List<com.melroRen.tjdmain.a.b.b> a(String code) {
        return slot(code, 0);
    }

    public List<com.melroRen.tjdmain.a.b.b> b(String code) {
        return slot(code, 1);
    }

    public List<com.melroRen.tjdmain.a.b.b> c(String code) {
        return slot(code, 2);
    }

    public List<com.melroRen.tjdmain.a.b.b> d(String code) {
        return slot(code, 3);
    }

    public List<com.melroRen.tjdmain.a.b.b> e(String code) {
        return slot(code, 4);
    }

    private List<com.melroRen.tjdmain.a.b.b> slot(String code, int slot) {
        List<com.melroRen.tjdmain.a.b.b> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query("alarm",
                new String[]{"slot", "sw", "repeat", "interval", "weeks", "hour", "minute"},
                "code=? AND slot=?", new String[]{code, String.valueOf(slot)}, null, null, null);
        while (cursor.moveToNext()) {
            list.add(new com.melroRen.tjdmain.a.b.b(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getBlob(4), cursor.getString(5), cursor.getString(6)));
        }
        cursor.close();
        return list;
    }
}
