// Stand-in for the vendor's band SDK hex/bytes utility class (com.tjd.comm.utils.a_2); written from its callers in
// this project (L4Command, Health_BldoxyGen).
package com.tjd.comm.utils;

import java.nio.charset.StandardCharsets;

/**
 * Hex text and byte helpers for band frames. Hex text is upper-case with no separators.
 */
public class a_2 {

    /** One byte as its two hex digits, e.g. (byte) 300 gives "2C". */
    public static String a(byte value) {
        return String.format("%02X", value & 0xFF);
    }

    /** Bytes as hex text, two digits each. */
    public static String a(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte value : bytes) {
            text.append(a(value));
        }
        return text.toString();
    }

    /** Hex text (either letter case) back to bytes, two digits per byte. */
    public static byte[] a(char[] hex) {
        byte[] bytes = new byte[hex.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex[2 * i], 16) << 4) | Character.digit(hex[2 * i + 1], 16));
        }
        return bytes;
    }

    /** A text as the hex of its UTF-8 bytes (message payloads). */
    public static String c(String text) {
        return a(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Flag bytes as they go out: one byte each, in order. */
    public static byte[] c(byte[] flags) {
        return flags.clone();
    }
}
