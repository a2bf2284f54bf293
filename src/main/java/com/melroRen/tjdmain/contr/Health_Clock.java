/*
 * Reads alarm-clock settings for a device code from ClockDao and copies them into plain holder
 * objects for display. GetTempClockData returns one slot's raw strings, chosen by pos.
 * GetTempClockAllData visits slots 0 to 4 in order and returns zero-padded hour and minute strings
 * plus a boolean switch for each slot, using "00", "00" and off for a slot with no rows.
 * GetTempClockAllData fetches the DAO even for a null code, while GetTempClockData does so only
 * for a non-null one.
 */
package com.melroRen.tjdmain.contr;

import android.content.Context;

import com.melroRen.tjdmain.a.a.ClockDao;
import com.melroRen.tjdmain.a.b.ClockData;

import java.util.List;

/**
 * All access is through static methods; the single instance holds no state. Alarm slots 0 to 4 are
 * read with DAO methods querySlot0 to querySlot4.
 */
public class Health_Clock {

    private final static String TAG = "Health_Clock";


    /**
     * Replaced by ClockDao.get(context) on every call.
     */
    static ClockDao mClockDaoImpl;


    /**
     * Private constructor; the one instance is built eagerly on the next field and getIntance
     * hands it out.
     */
    private Health_Clock() {
    }

    private static Health_Clock intance = new Health_Clock();

    /** 获得唯一的静态对象 */
    public static Health_Clock getIntance() {
        return intance;
    }





    /**
     * One slot's fields exactly as the DAO returns them, with no parsing or padding; unlike
     * ClockAllData, the switch stays a string.
     */
    public static class ClockPageData {
        public String mIndex;
        public String mSW;
        public String mRepeat;
        public String mInterval;
        public byte[] mWeeks;
        public String mHour;
        public String mMinute;
    }


    /**
     * Fields stay null when code is null, when pos is outside 0 to 4, or when the slot query
     * returns null or no rows. With several rows each one overwrites the last, so the last row
     * wins: with three rows the result holds row index 2.
     */
    public static ClockPageData GetTempClockData(Context context,String code,int pos) {

        ClockPageData clockPageData = new ClockPageData();


        if (code != null) {
            // Fetched only inside this non-null branch, so a null code leaves mClockDaoImpl as an
            // earlier call set it.
            mClockDaoImpl = ClockDao.get(context);
            List<ClockData> ClockDataList = null;
            // pos 0 to 4 map to DAO methods querySlot0 to querySlot4 in that order.
            if(pos == 0)
            {
                ClockDataList = mClockDaoImpl.querySlot0(code);

                // No defaults here: an empty slot yields nulls, whereas GetTempClockAllData fills
                // in "00" and off.
                if (ClockDataList != null && ClockDataList.size()>0)
                {
                    for (int i = 0; i < ClockDataList.size(); i++)
                    {
                        ClockData clockData = ClockDataList.get(i);
                        clockPageData.mIndex       = clockData.getIndex();
                        clockPageData.mSW          = clockData.getSwitch();
                        clockPageData.mRepeat      = clockData.getRepeat();
                        clockPageData.mInterval    = clockData.getInterval();
                        clockPageData.mWeeks       = clockData.getWeeks();
                        clockPageData.mHour        = clockData.getHour();
                        clockPageData.mMinute      = clockData.getMinute();
                    }
                }
            }
            else
            if(pos == 1)
            {
                ClockDataList = mClockDaoImpl.querySlot1(code);

                // Same field copy as the slot 0 branch; a change to the copied fields has to be
                // repeated in all five branches.
                if (ClockDataList != null && ClockDataList.size()>0)
                {
                    for (int i = 0; i < ClockDataList.size(); i++)
                    {
                        ClockData clockData = ClockDataList.get(i);
                        clockPageData.mIndex       = clockData.getIndex();
                        clockPageData.mSW          = clockData.getSwitch();
                        clockPageData.mRepeat      = clockData.getRepeat();
                        clockPageData.mInterval    = clockData.getInterval();
                        clockPageData.mWeeks       = clockData.getWeeks();
                        clockPageData.mHour        = clockData.getHour();
                        clockPageData.mMinute      = clockData.getMinute();
                    }
                }
            }
            else
            if(pos == 2)
            {
                ClockDataList = mClockDaoImpl.querySlot2(code);

                // Slot 2 copy, identical to the other slots, with the last row winning.
                if (ClockDataList != null && ClockDataList.size()>0)
                {
                    for (int i = 0; i < ClockDataList.size(); i++)
                    {
                        ClockData clockData = ClockDataList.get(i);
                        clockPageData.mIndex       = clockData.getIndex();
                        clockPageData.mSW          = clockData.getSwitch();
                        clockPageData.mRepeat      = clockData.getRepeat();
                        clockPageData.mInterval    = clockData.getInterval();
                        clockPageData.mWeeks       = clockData.getWeeks();
                        clockPageData.mHour        = clockData.getHour();
                        clockPageData.mMinute      = clockData.getMinute();
                    }
                }
            }
            else
            if(pos == 3)
            {
                ClockDataList = mClockDaoImpl.querySlot3(code);

                // Slot 3 copy, identical to the other slots, with the last row winning.
                if (ClockDataList != null && ClockDataList.size()>0)
                {
                    for (int i = 0; i < ClockDataList.size(); i++)
                    {
                        ClockData clockData = ClockDataList.get(i);
                        clockPageData.mIndex       = clockData.getIndex();
                        clockPageData.mSW          = clockData.getSwitch();
                        clockPageData.mRepeat      = clockData.getRepeat();
                        clockPageData.mInterval    = clockData.getInterval();
                        clockPageData.mWeeks       = clockData.getWeeks();
                        clockPageData.mHour        = clockData.getHour();
                        clockPageData.mMinute      = clockData.getMinute();
                    }
                }
            }
            else
            if(pos == 4)
            {
                ClockDataList = mClockDaoImpl.querySlot4(code);

                // Slot 4 copy; a pos above 4 matches no branch and returns the empty holder.
                if (ClockDataList != null && ClockDataList.size()>0)
                {
                    for (int i = 0; i < ClockDataList.size(); i++)
                    {
                        ClockData clockData = ClockDataList.get(i);
                        clockPageData.mIndex       = clockData.getIndex();
                        clockPageData.mSW          = clockData.getSwitch();
                        clockPageData.mRepeat      = clockData.getRepeat();
                        clockPageData.mInterval    = clockData.getInterval();
                        clockPageData.mWeeks       = clockData.getWeeks();
                        clockPageData.mHour        = clockData.getHour();
                        clockPageData.mMinute      = clockData.getMinute();
                    }
                }
            }
        }

        return clockPageData;
    }

    /**
     * Five hour, minute and switch triples whose suffix 0 to 4 matches the slot number; with a
     * null code every string stays null and every switch false.
     */
    public static class ClockAllData {
        public String mHour0;
        public String mMinute0;
        public boolean mSW0;

        public String mHour1;
        public String mMinute1;
        public boolean mSW1;

        public String mHour2;
        public String mMinute2;
        public boolean mSW2;

        public String mHour3;
        public String mMinute3;
        public boolean mSW3;

        public String mHour4;
        public String mMinute4;
        public boolean mSW4;
    }

    /**
     * Queries slots 0 to 4 in a fixed order and fills the triple with the same suffix, so a slot's
     * DAO call and its fields have to stay paired when editing.
     */
    public static ClockAllData GetTempClockAllData(Context context,String code) {

        ClockAllData clockAllData = new ClockAllData();

        // Fetched before the null check, so the static DAO is refreshed even when code is null.
        mClockDaoImpl = ClockDao.get(context);


        if (code != null)
        {
            List<ClockData> ClockDataList = null;

            //0
            ClockDataList = mClockDaoImpl.querySlot0(code);
            // With several rows the last one's values remain; with none, the else branch fills the
            // defaults.
            if (ClockDataList != null && ClockDataList.size()>0)
            {
                for (int i = 0; i < ClockDataList.size(); i++)
                {
                    ClockData clockData = ClockDataList.get(i);
                    // Hour and minute are parsed to int and zero-padded to two digits: "7" becomes
                    // "07", "12" stays "12" and "123" stays "123". A null or non-numeric string
                    // throws NumberFormatException out of the method.
                    clockAllData.mHour0             =  String.format("%02d",Integer.parseInt(clockData.getHour()));
                    clockAllData.mMinute0           =  String.format("%02d",Integer.parseInt(clockData.getMinute()));
                    // On only when the switch parses to exactly 1: "1" and "01" give true, while
                    // "0" and "2" give false.
                    clockAllData.mSW0               =  Integer.parseInt(clockData.getSwitch()) == 1;
                }
            }
            else
            {
                // Defaults for a slot with no rows, shown as 00:00 and switched off.
                clockAllData.mHour0             = "00";
                clockAllData.mMinute0           = "00";
                clockAllData.mSW0               = false;
            }

            //1
            ClockDataList = mClockDaoImpl.querySlot1(code);
            // Slot 1 follows the slot 0 rules for padding, switch parsing and defaults.
            if (ClockDataList != null && ClockDataList.size()>0)
            {
                for (int i = 0; i < ClockDataList.size(); i++)
                {
                    ClockData clockData = ClockDataList.get(i);
                    clockAllData.mHour1             =  String.format("%02d",Integer.parseInt(clockData.getHour()));
                    clockAllData.mMinute1           =  String.format("%02d",Integer.parseInt(clockData.getMinute()));
                    clockAllData.mSW1               =  Integer.parseInt(clockData.getSwitch()) == 1;
                }
            }
            else
            {
                clockAllData.mHour1             = "00";
                clockAllData.mMinute1           = "00";
                clockAllData.mSW1               = false;
            }

            //2
            ClockDataList = mClockDaoImpl.querySlot2(code);
            // Slot 2, same rules as slot 0.
            if (ClockDataList != null && ClockDataList.size()>0)
            {
                for (int i = 0; i < ClockDataList.size(); i++)
                {
                    ClockData clockData = ClockDataList.get(i);
                    clockAllData.mHour2             =  String.format("%02d",Integer.parseInt(clockData.getHour()));
                    clockAllData.mMinute2           =  String.format("%02d",Integer.parseInt(clockData.getMinute()));
                    clockAllData.mSW2               =  Integer.parseInt(clockData.getSwitch()) == 1;
                }
            }
            else
            {
                clockAllData.mHour2             = "00";
                clockAllData.mMinute2           = "00";
                clockAllData.mSW2               = false;
            }

            //3
            ClockDataList = mClockDaoImpl.querySlot3(code);
            // Slot 3, same rules as slot 0.
            if (ClockDataList != null && ClockDataList.size()>0)
            {
                for (int i = 0; i < ClockDataList.size(); i++)
                {
                    ClockData clockData = ClockDataList.get(i);
                    clockAllData.mHour3             =  String.format("%02d",Integer.parseInt(clockData.getHour()));
                    clockAllData.mMinute3           =  String.format("%02d",Integer.parseInt(clockData.getMinute()));
                    clockAllData.mSW3               =  Integer.parseInt(clockData.getSwitch()) == 1;
                }
            }
            else
            {
                clockAllData.mHour3             = "00";
                clockAllData.mMinute3           = "00";
                clockAllData.mSW3               = false;
            }

            //4
            ClockDataList = mClockDaoImpl.querySlot4(code);
            // Slot 4, same rules as slot 0; it is the last slot read.
            if (ClockDataList != null && ClockDataList.size()>0)
            {
                for (int i = 0; i < ClockDataList.size(); i++)
                {
                    ClockData clockData = ClockDataList.get(i);
                    clockAllData.mHour4             =  String.format("%02d",Integer.parseInt(clockData.getHour()));
                    clockAllData.mMinute4           =  String.format("%02d",Integer.parseInt(clockData.getMinute()));
                    clockAllData.mSW4               =  Integer.parseInt(clockData.getSwitch()) == 1;
                }
            }
            else
            {
                clockAllData.mHour4             = "00";
                clockAllData.mMinute4           = "00";
                clockAllData.mSW4               = false;
            }
        }


        // Returned even when code is null, with the unset fields at their Java defaults.
        return clockAllData;
    }

}
