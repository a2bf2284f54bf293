package com.melroRen.tjdmain.a.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The band SDK's store of what the band reported (see the table list in onCreate). The reply parser writes it; the
 * Health_* classes and the DAOs beside this class read it. code is the band's MAC address.
 */
public class BandDbHelper extends SQLiteOpenHelper {

    private static BandDbHelper instance;

    private BandDbHelper(Context context) {
        super(context, "tjd_band.db", null, 1);
    }

    public static synchronized BandDbHelper get(Context context) {
        if (instance == null) {
            instance = new BandDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** The store an earlier get(Context) opened (L4M.registerBTStReceiver does it), null before that. */
    public static synchronized BandDbHelper get() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Distance and calorie are in 0.1 units.
        db.execSQL("CREATE TABLE day_total(code TEXT, date TEXT, step TEXT, distance TEXT, calorie TEXT,"
                + " PRIMARY KEY(code, date))");
        // Records are unique per device and time, so a repeated sync replaces instead of doubling them.
        db.execSQL("CREATE TABLE step_record(code TEXT, date_time TEXT, step TEXT, calorie TEXT, UNIQUE(code, date_time))");
        db.execSQL("CREATE TABLE heart(code TEXT, date_time TEXT, rate TEXT, UNIQUE(code, date_time))");
        // mode "0" awake, "1" light, "2" deep
        db.execSQL("CREATE TABLE sleep(code TEXT, date_time TEXT, mode TEXT, UNIQUE(code, date_time))");
        db.execSQL("CREATE TABLE bld_oxy(code TEXT, date TEXT, date_time TEXT, value TEXT, UNIQUE(code, date_time))");
        db.execSQL("CREATE TABLE alarm(code TEXT, slot INTEGER, sw TEXT, repeat TEXT, interval TEXT, weeks BLOB,"
                + " hour TEXT, minute TEXT, PRIMARY KEY(code, slot))");
        db.execSQL("CREATE TABLE fun_switch(code TEXT PRIMARY KEY, manage TEXT, sed TEXT, drink TEXT, camera TEXT,"
                + " antilost TEXT)");
        db.execSQL("CREATE TABLE device(code TEXT PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
