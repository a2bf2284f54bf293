// Stand-in for the vendor's band SDK protocol class (com.tjd.tjdmain.devices.btv1.b: command keys and frame
// builders); written from its callers in this project (L4Command, Health_BldoxyGen, BTManager's stand-in).
package com.tjd.tjdmain.devices.btv1;

import com.tjd.comm.utils.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames are hex text: head, total length in bytes, command, parameter bytes, checksum (low byte of the sum of the
 * other bytes), as L4Command's hand-built frames. A key is "command@first parameter byte"; a band reply carries the
 * same two bytes, so the reply to a key has that key. Gets send sub-byte 00, sets 01.
 */
public class b {

    /** Head of the frames the SDK builds itself. */
    public static final String HEAD = "AB";
    /** One packet: 20 bytes, so at most 16 parameter bytes. */
    static final int MAX_PARAMETER_BYTES = 16;

    public static final String c_3 = "01@00"; // device info: version and reserve code
    public static final String d_3 = "02@00"; // today's totals
    public static final String q = "03@00";   // date and time
    public static final String e = "04@00";   // step totals of a day (day count back from today)
    public static final String f_2 = "05@00"; // sleep records
    public static final String g = "07@00";   // heart records
    public static final String N = "08@00";   // blood pressure
    public static final String v = "09@00";   // band UI get
    public static final String w = "09@01";   // band UI set
    public static final String G = "0B@00";   // camera off
    public static final String F = "0B@01";   // camera on
    public static final String I = "0B@02";   // camera shutter answer
    public static final String r = "0C@00";   // alarm get
    public static final String s = "0C@01";   // alarm set
    public static final String D = "0D@00";   // drink reminder get
    public static final String E = "0D@01";   // drink reminder set
    public static final String B = "0E@00";   // sedentary get
    public static final String C = "0E@01";   // sedentary set
    public static final String x = "13@00";   // function switches get
    public static final String y = "13@01";   // function switches set
    public static final String m = "14@00";   // time format, unit, language get
    public static final String n = "14@01";   // time format, unit, language set
    public static final String o = "15@00";   // battery
    public static final String P = "16@00";   // step time records
    public static final String O = "17@00";   // step total
    public static final String R = "18@00";   // sleep time records
    public static final String Q = "19@00";   // sleep total
    public static final String S = "1B@00";   // notification header
    public static final String T = "1C@00";   // notification content
    public static final String t = "06@00";   // user parameters get
    public static final String u = "06@01";   // user parameters set
    public static final String z = "22@01";   // find device (stop is 22 without parameter)

    /** One frame: head, length, cmd, p3 (a one-byte prefix or ""), p4 (parameter bytes). */
    public static String a(String head, String cmd, String p3, String p4) {
        String body = head + "00" + cmd + p3 + p4 + "00";
        byte[] frame = a_2.a(body.toCharArray());
        frame[1] = (byte) frame.length;
        frame[frame.length - 1] = com.melroRen.tjdmain.b.Checksum.of(frame);
        return a_2.a(frame);
    }

    /** Notification header frames for the key cmd ("XX@YY") and its parameter bytes. */
    public static String[] a(String cmd, String p) {
        String[] key = cmd.split("@");
        return b(HEAD, key[0], key[1], p);
    }

    /** Content frames: the flags and the sub-code go in front of each packet's part of data. */
    public static String[] a(String head, String type, String flags, String sub, String data) {
        return b(head, type, flags + sub, data);
    }

    /**
     * Splits data over as many frames as needed. Each frame carries prefix, its packet index (one byte, from 0) and
     * the next part of data; empty data gives one frame.
     */
    public static String[] b(String head, String type, String prefix, String data) {
        int partChars = (MAX_PARAMETER_BYTES - prefix.length() / 2 - 1) * 2;
        List<String> frames = new ArrayList<>();
        int start = 0;
        do {
            int end = Math.min(data.length(), start + partChars);
            frames.add(a(head, type, prefix + a_2.a((byte) frames.size()), data.substring(start, end)));
            start = end;
        } while (start < data.length());
        return frames.toArray(new String[0]);
    }

    /** The key of a reply frame: "command@first parameter byte", upper-case; "command@" when it has none. */
    public static String a(int type, String s, String reply) {
        String frame = reply.toUpperCase();
        String first = frame.length() > 8 ? frame.substring(6, 8) : "";
        return frame.substring(4, 6) + "@" + first;
    }
}
