package com.melroRen.tjdmain;

/**
 * Shared values of the band SDK. The dates ("yyyy-MM-dd", null = today) are where the next read starts; the reply
 * parser moves dataStr_StepCnt and dataStr_Sleep to the newest day it has stored.
 */
public class BaseContents {

    public static String dataStr_Today;
    public static String dataStr_StepCnt;
    public static String dataStr_Sleep;

    /** Vendor codes: characters 2-3 of the device's reserve code (Dev.get_DevTypeReserveCode). */
    public static String DEV_VendorCode_QY1 = "51";
    public static String DEV_VendorCode_QY2 = "52";
}
