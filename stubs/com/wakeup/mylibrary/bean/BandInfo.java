// Stand-in for the vendor's band SDK class BandInfo; written from its callers in this project.
package com.wakeup.mylibrary.bean;

/**
 * What the band reports about itself (frame kind 0x92).
 */
public class BandInfo {
    private final int bandType;

    public BandInfo(int bandType) {
        this.bandType = bandType;
    }

    public int getBandType() {
        return bandType;
    }

    @Override
    public String toString() {
        return "BandInfo{bandType=" + bandType + "}";
    }
}
