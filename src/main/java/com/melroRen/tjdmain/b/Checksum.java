package com.melroRen.tjdmain.b;

/**
 * Checksum of a hand-built frame: the low byte of the sum of all its bytes. The caller leaves the
 * last byte 0 while it is computed.
 */
public class Checksum {

    public static byte of(byte[] frame) {
        int sum = 0;
        for (byte value : frame) {
            sum += value & 0xFF;
        }
        return (byte) sum;
    }
}
