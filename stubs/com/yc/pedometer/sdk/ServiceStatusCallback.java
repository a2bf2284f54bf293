// Stand-in for the vendor's band SDK interface ServiceStatusCallback; written from its callers in this project.
package com.yc.pedometer.sdk;

/** Told when the band service of BLEServiceOperate is up. */
public interface ServiceStatusCallback {
    void OnServiceStatuslt(int statusCode);
}
