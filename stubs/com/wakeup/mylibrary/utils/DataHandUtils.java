// Stand-in for the vendor's band SDK class DataHandUtils; written from its callers in this project.
package com.wakeup.mylibrary.utils;

import java.util.ArrayList;
import java.util.List;

public class DataHandUtils {

    /**
     * The frame's bytes as unsigned ints 0..255, in order.
     */
    public static List<Integer> bytesToArrayList(byte[] bytes) {
        List<Integer> list = new ArrayList<>();
        for (byte b : bytes) {
            list.add(b & 0xff);
        }
        return list;
    }
}
