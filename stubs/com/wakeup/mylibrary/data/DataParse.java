// Stand-in for the vendor's band SDK class DataParse; written from its callers in this project.
package com.wakeup.mylibrary.data;

import com.wakeup.mylibrary.bean.BandInfo;
import com.wakeup.mylibrary.bean.CurrentDataBean;
import com.wakeup.mylibrary.bean.HeartRateBean;
import com.wakeup.mylibrary.bean.HourlyMeasureDataBean;
import com.wakeup.mylibrary.bean.OneButtonMeasurementBean;
import com.wakeup.mylibrary.bean.SleepData;

import java.util.List;

/**
 * Turns a band frame (unsigned bytes, see DataHandUtils) into its bean.
 * <pre>
 * [0] 0xab  [1] 0  [2] count of the bytes after [2]  [3] 0xff  [4] kind  [5] sub-kind  [6..] fields
 * time = seconds since 1970-01-01 UTC, 4 bytes big-endian at [6..9]
 * 0x31 0x09 / 0x0a  measurement result   [6..9] time, [10] heart rate -> HeartRateBean type 1 (0x09 single) / 2 (0x0a real-time)
 * 0x51 0x08         today's totals       [6..8] steps, big-endian -> CurrentDataBean
 * 0x51 0x11, 0x84   stored heart record  [6..9] time, [10] heart rate -> HeartRateBean type 0
 * 0x51 0x20         hourly measurement   [6..9] time, [10] heart rate, [11] blood oxygen, [12] systolic, [13] diastolic
 * 0x32              button measurement   same fields as 0x51 0x20 -> OneButtonMeasurementBean
 * 0x52              sleep record         [6..9] start time, [10] sleep id (1 block, 2 deep part), [11..12] minutes -> SleepData
 * 0x92              band info            [6] band type -> BandInfo
 * </pre>
 * Any other frame gives null.
 */
public class DataParse {
    private static final DataParse instance = new DataParse();

    public static DataParse getInstance() {
        return instance;
    }

    public Object parseData(List<Integer> data) {
        int kind = data.get(4);
        int subKind = data.get(5);
        if (kind == 0x31 && (subKind == 0x09 || subKind == 0x0a)) {
            return new HeartRateBean(time(data), data.get(10), subKind == 0x09 ? 1 : 2);
        }
        if ((kind == 0x51 && subKind == 0x11) || kind == 0x84) {
            return new HeartRateBean(time(data), data.get(10), 0);
        }
        if (kind == 0x51 && subKind == 0x08) {
            return new CurrentDataBean((int) number(data, 6, 3));
        }
        if (kind == 0x51 && subKind == 0x20) {
            return new HourlyMeasureDataBean(time(data), data.get(10), data.get(11), data.get(12), data.get(13));
        }
        if (kind == 0x32) {
            return new OneButtonMeasurementBean(time(data), data.get(10), data.get(11), data.get(12), data.get(13));
        }
        if (kind == 0x52) {
            return new SleepData(time(data), data.get(10), (int) number(data, 11, 2));
        }
        if (kind == 0x92) {
            return new BandInfo(data.get(6));
        }
        return null;
    }

    private static long time(List<Integer> data) {
        return number(data, 6, 4) * 1000L;
    }

    private static long number(List<Integer> data, int from, int count) {
        long value = 0;
        for (int i = from; i < from + count; i++) {
            value = (value << 8) | data.get(i);
        }
        return value;
    }
}
