package com.melroRen.tjdmain.contr;

import android.content.Context;

import com.melroRen.tjdmain.a.a.d;
import com.melroRen.tjdmain.a.b.c;

import java.util.List;

/**
 * Reads the five on/off function switches for one device.
 */
public class Health_FunSwitch {

    private final static String TAG = "Health_Clock";

    static d mClockDaoImpl;

    private Health_FunSwitch() {
    }

    private static Health_FunSwitch intance = new Health_FunSwitch();

    /** 获得唯一的静态对象 */
    public static Health_FunSwitch getIntance() {
        return intance;
    }


    //开关数据
    public static class FunSwitchData {
        public boolean mSW_manage;
        public boolean mSW_sed;
        public boolean mSW_drink;
        public boolean mSW_camera;
        public boolean mSW_antilost;
    }


    /**
     * A null code leaves all switches false. The DAO is fetched regardless.
     */
    public static FunSwitchData GetSwitchData(Context context,String code) {

        FunSwitchData clockAllData = new FunSwitchData();

        mClockDaoImpl = d.a(context);


        if (code != null)
        {
            List<com.melroRen.tjdmain.a.b.c> ClockDataList = null;

            ClockDataList = mClockDaoImpl.a(code);
            if (ClockDataList != null && ClockDataList.size()>0)
            {
                // The last row wins. Only a stored 1 means on, and a non-numeric value throws
                // NumberFormatException.
                for (int i = 0; i < ClockDataList.size(); i++)
                {
                    c clockData = ClockDataList.get(i);
                    clockAllData.mSW_manage         =  Integer.parseInt(clockData.a()) == 1;
                    clockAllData.mSW_sed            =  Integer.parseInt(clockData.b()) == 1;
                    clockAllData.mSW_drink          =  Integer.parseInt(clockData.c()) == 1;
                    clockAllData.mSW_camera         =  Integer.parseInt(clockData.d()) == 1;
                    clockAllData.mSW_antilost       =  Integer.parseInt(clockData.e()) == 1;
                }
            }
            else
            {
                // With no stored row, mSW_manage defaults to on and the other four to off.
                clockAllData.mSW_manage         =  true;
                clockAllData.mSW_sed            =  false;
                clockAllData.mSW_drink          =  false;
                clockAllData.mSW_camera         =  false;
                clockAllData.mSW_antilost       =  false;
            }
        }


        return clockAllData;
    }
}
