// Stand-in for the vendor band SDK's device-list store class com.tjd.tjdmain.a.h; written from its callers in this project.
package com.tjd.tjdmain.a;

import android.database.Cursor;

import com.melroRen.tjdmain.a.a.BandDbHelper;
import com.tjd.tjdmain.icentre.b;

/**
 * Reads the device list of the band store.
 */
public class h {

    /** The device with this code; its name d is null when the store has none. */
    public b.DeviceInfo a(String code) {
        b.DeviceInfo deviceInfo = new b.DeviceInfo();
        Cursor cursor = BandDbHelper.get().getReadableDatabase().query("device", new String[]{"name"},
                "code=?", new String[]{code}, null, null, null);
        if (cursor.moveToFirst()) deviceInfo.d = cursor.getString(0);
        cursor.close();
        return deviceInfo;
    }
}
