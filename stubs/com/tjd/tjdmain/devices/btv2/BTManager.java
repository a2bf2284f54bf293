// Stand-in for the vendor's band SDK transport class (com.tjd.tjdmain.devices.btv2.BTManager); written from its
// callers in this project (L4Command, Health_BldoxyGen, L4M).
package com.tjd.tjdmain.devices.btv2;

import android.os.Handler;
import android.os.Looper;

import com.melroRen.tjdmain.L4M;
import com.tjd.tjdmain.devices.btv1.b;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where frames leave for the band and replies come back. The band is not rebuilt: what is sent goes to the public
 * list {@link #sent}, and the band side hands its replies in through {@link #bandReply} (or the per-kind entries that
 * build the band's reply frame). A reply goes to every receive listener, then to L4M's result listener as hex text.
 */
public class BTManager {

    /** Receive listener: gets each reply frame as bytes. */
    public interface a_2 {
        boolean onRecieve(byte[] buff);

        boolean onNotify(byte[] buff);
    }

    private static BTManager instance;

    /** Band side: every frame sent to the band, as hex text, in order. */
    public final List<String> sent = new CopyOnWriteArrayList<>();
    private final Map<Integer, a_2> receiveListeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            L4M.OnResult("ERROR", "TIMEOUT", null);
        }
    };

    public static synchronized BTManager a() {
        if (instance == null) {
            instance = new BTManager();
        }
        return instance;
    }

    /** Sends the command of key ("XX@YY") with its parameter bytes. */
    public int a(int i, int j, String key, String param, int timeOut) {
        String[] command = key.split("@");
        return a(i, "", new String[]{b.a(b.HEAD, command[0], command[1], param)}, timeOut);
    }

    /**
     * Sends frames in order (null: nothing to send). 0 = sent, -1 = no band connected. With a timeout above 0, no reply
     * within it gives On_Result("ERROR", "TIMEOUT", null); each such send restarts the wait.
     */
    public int a(int i, String s, String[] frames, int timeOut) {
        if (L4M.Get_Connect_flag() != 1) {
            return -1;
        }
        if (frames != null) {
            for (String frame : frames) {
                sent.add(frame);
            }
        }
        if (timeOut > 0) {
            handler.removeCallbacks(timeout);
            handler.postDelayed(timeout, timeOut);
        }
        return 0;
    }

    /** Sends one raw packet (no length or checksum byte); no reply is awaited. */
    public int a(byte[] packet) {
        if (L4M.Get_Connect_flag() != 1) {
            return -1;
        }
        sent.add(com.tjd.comm.utils.a_2.a(packet));
        return 0;
    }

    /** Sets the receive listener of a slot (a later one replaces it). */
    public synchronized void a(int slot, String s, a_2 listener) {
        receiveListeners.put(slot, listener);
    }

    // ---- band side: data from the band enters here, as the band would send it ----

    /** A reply frame from the band (hex text). */
    public void bandReply(String frame) {
        handler.removeCallbacks(timeout);
        byte[] bytes = com.tjd.comm.utils.a_2.a(frame.toCharArray());
        a_2[] listeners;
        synchronized (this) {
            listeners = receiveListeners.values().toArray(new a_2[0]);
        }
        for (a_2 listener : listeners) {
            listener.onNotify(bytes);
        }
        L4M.OnResult("OK", frame, null);
    }

    /** The band's totals of the day dayCount days back (reply to key e). */
    public void bandSteps(int dayCount, int step, int distance, int calorie) {
        bandReply(b.a(b.HEAD, "04", "00", hex(dayCount, 1) + hex(step, 4) + hex(distance, 4) + hex(calorie, 4)));
    }

    /** One sleep record: "yyyy-MM-dd HH:mm:ss" and mode 0 awake, 1 light, 2 deep (reply to key f_2). */
    public void bandSleep(String dateTime, int mode) {
        bandReply(b.a(b.HEAD, "05", "00", time(dateTime) + hex(mode, 1)));
    }

    /** One heart record: "yyyy-MM-dd HH:mm:ss" and beats per minute (reply to key g). */
    public void bandHeart(String dateTime, int rate) {
        bandReply(b.a(b.HEAD, "07", "00", time(dateTime) + hex(rate, 1)));
    }

    /** Six bytes: year - 2000, month, day, hour, minute, second. */
    private static String time(String dateTime) {
        String[] part = dateTime.split("[- :]");
        return hex(Integer.parseInt(part[0]) - 2000, 1) + hex(Integer.parseInt(part[1]), 1) + hex(Integer.parseInt(part[2]), 1)
                + hex(Integer.parseInt(part[3]), 1) + hex(Integer.parseInt(part[4]), 1) + hex(Integer.parseInt(part[5]), 1);
    }

    /** value as big-endian hex of the given byte count. */
    private static String hex(int value, int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = bytes - 1; i >= 0; i--) {
            text.append(com.tjd.comm.utils.a_2.a((byte) (value >> (8 * i))));
        }
        return text.toString();
    }
}
