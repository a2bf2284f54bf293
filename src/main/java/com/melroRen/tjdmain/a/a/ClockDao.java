/*
 * Reads alarm slots of one band from the shared BandDbHelper store. Each numbered query method
 * delegates to querySlot with its slot number.
 */
package com.melroRen.tjdmain.a.a;

import android.content.Context;
import android.database.Cursor;

import com.melroRen.tjdmain.a.b.ClockData;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm slots of the band store: querySlot0 to querySlot4 read slots 0 to 4 of one device.
 */
public class ClockDao {

    private final BandDbHelper dbHelper;

    private ClockDao(BandDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Each call makes a new DAO over the same helper instance.
     */
    public static ClockDao get(Context context) {
        return new ClockDao(BandDbHelper.get(context));
    }

    public List<ClockData> querySlot0(String code) {
        return querySlot(code, 0);
    }

    public List<ClockData> querySlot1(String code) {
        return querySlot(code, 1);
    }

    public List<ClockData> querySlot2(String code) {
        return querySlot(code, 2);
    }

    public List<ClockData> querySlot3(String code) {
        return querySlot(code, 3);
    }

    public List<ClockData> querySlot4(String code) {
        return querySlot(code, 4);
    }

    /**
     * The alarm table's key is (code, slot), so the list holds at most one ClockData and is empty
     * when the band never reported that slot. The slot is bound as text, which SQLite compares
     * against the INTEGER column by type affinity. weeks comes back as the raw 8 day-flag bytes.
     */
    private List<ClockData> querySlot(String code, int slot) {
        List<ClockData> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query("alarm",
                new String[]{"slot", "sw", "repeat", "interval", "weeks", "hour", "minute"},
                "code=? AND slot=?", new String[]{code, String.valueOf(slot)}, null, null, null);
        while (cursor.moveToNext()) {
            list.add(new ClockData(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getBlob(4), cursor.getString(5), cursor.getString(6)));
        }
        cursor.close();
        return list;
    }
}
