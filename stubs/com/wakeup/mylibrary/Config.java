// Stand-in for the vendor's band SDK class Config; written from its callers in this project.
package com.wakeup.mylibrary;

/**
 * SDK-wide settings. hasContinuousHeart is set by the app once the band reports a type that
 * measures heart rate continuously; today's data is then synced with syncDataHr.
 */
public class Config {
    public static boolean hasContinuousHeart = false;
}
