/*
 * Reads the five function switches stored for a device code through FunSwitchDao and turns each
 * into a boolean. With no rows the defaults are manage on and the other four off; with a null code
 * no query runs and all five stay false.
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;

import com.melroRen.tjdmain.a.a.FunSwitchDao;
import com.melroRen.tjdmain.a.b.SwitchData;

import java.util.List;

public class Health_FunSwitch {

    private final static String TAG = "Health_FunSwitch";

    /**
     * Refreshed by every GetSwitchData call, including ones with a null code.
     */
    static FunSwitchDao mFunSwitchDaoImpl;

    /**
     * Private constructor; getIntance returns the eagerly built instance, while GetSwitchData is
     * static and needs none.
     */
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


    public static FunSwitchData GetSwitchData(Context context,String code) {

        FunSwitchData funSwitchData = new FunSwitchData();

        mFunSwitchDaoImpl = FunSwitchDao.get(context);


        if (code != null)
        {
            List<SwitchData> SwitchDataList = null;

            SwitchDataList = mFunSwitchDaoImpl.query(code);
            if (SwitchDataList != null && SwitchDataList.size()>0)
            {
                // With several rows each overwrites the flags, so the last row wins.
                for (int i = 0; i < SwitchDataList.size(); i++)
                {
                    SwitchData switchData = SwitchDataList.get(i);
                    // A flag is on only when its string parses to exactly 1: "0" or "2" give
                    // false, and null or non-numeric text throws NumberFormatException.
                    funSwitchData.mSW_manage         =  Integer.parseInt(switchData.getManage()) == 1;
                    funSwitchData.mSW_sed            =  Integer.parseInt(switchData.getSedentary()) == 1;
                    funSwitchData.mSW_drink          =  Integer.parseInt(switchData.getDrink()) == 1;
                    funSwitchData.mSW_camera         =  Integer.parseInt(switchData.getCamera()) == 1;
                    funSwitchData.mSW_antilost       =  Integer.parseInt(switchData.getAntiLost()) == 1;
                }
            }
            else
            {
                funSwitchData.mSW_manage         =  true;
                funSwitchData.mSW_sed            =  false;
                funSwitchData.mSW_drink          =  false;
                funSwitchData.mSW_camera         =  false;
                funSwitchData.mSW_antilost       =  false;
            }
        }


        return funSwitchData;
    }
}
