/*
 * Reads device facts: Build's release, brand and model as given, external storage size and
 * available space from StatFs, and total and in-use RAM from ActivityManager. Each size is a byte
 * count turned into a display string by Formatter.formatFileSize.
 */
package com.seldetor.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * Device facts for getCurrentVersion; sizes are formatted as Android's Formatter does.
 */
public class SystemUtil {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSDTotalSize(Context context) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Bytes are block count times block size, both longs so large volumes don't overflow int.
        // For example, 1000 blocks of 4096 bytes give 4,096,000.
        return Formatter.formatFileSize(context, statFs.getBlockCountLong() * statFs.getBlockSizeLong());
    }

    public static String getSDAvailableSize(Context context) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Counts the available blocks, the ones apps may use, rather than all free ones. With 400
        // free and 300 available, the result is for 300 × 4096 bytes.
        return Formatter.formatFileSize(context, statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());
    }

    public static String getSysteTotalMemorySize(Context context) {
        return Formatter.formatFileSize(context, getMemoryInfo(context).totalMem);
    }

    public static String getSystemUsedMemorySize(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        // Used memory is total minus available, both from one MemoryInfo snapshot. For example,
        // 4,000,000,000 − 1,500,000,000 gives 2,500,000,000 bytes.
        return Formatter.formatFileSize(context, memoryInfo.totalMem - memoryInfo.availMem);
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo;
    }
}
