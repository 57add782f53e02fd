/*
 * Converts between Java integers and big-endian byte arrays, reading or writing 2, 4 or 8 bytes
 * from a given offset, which must leave that many bytes in the array. Readers combine bytes most
 * significant first and writers store them in the same order, so a write and then a read at the
 * same offset return the value; main checks this for one int.
 */
package com.rr.consultants.utils;

public class NetworkFormat {
    public static int ntohu(byte[] data, int offset) {
        // Both bytes are masked, so the result is unsigned: bytes 0xFF,0xFE give 65534.
        return ((data[offset++] & 0xFF) << 8) + ((data[offset] & 0xFF) << 0);
    }

    public static short ntohs(byte[] data, int offset) {
        // The cast reads the same 16 bits as signed: bytes 0xFF,0xFE give -2.
        return (short)ntohu(data, offset);
    }

    public static void htons(short n, byte[] data, int offset) {
        data[offset++] = (byte)(n >>> 8);
        data[offset]   = (byte)(n >>> 0);
    }

    public static int ntohi(byte[] data, int offset) {
        // The top byte needs no mask, because its sign-extended bits are shifted past bit 31:
        // bytes 0x80,0,0,1 give -2147483647.
        return  (data[offset++]          << 24) +
                ((data[offset++] & 0xFF) << 16) +
                ((data[offset++] & 0xFF) <<  8) +
                ((data[offset]   & 0xFF) <<  0);
    }

    public static void htoni(int n, byte[] data, int offset) {
        // Example: 0x01020304 is stored as 01 02 03 04 from the offset onward.
        data[offset++] = (byte)(n >>> 24);
        data[offset++] = (byte)(n >>> 16);
        data[offset++] = (byte)(n >>>  8);
        data[offset]   = (byte)(n >>>  0);
    }

    public static long ntohl (byte[] data, int offset) {
        // As in ntohi, the sign bits of the top byte's cast fall off at the shift by 56.
        return  ((long)data[offset++]           << 56) +
                ((long)(data[offset++] & 0xFF)  << 48) +
                ((long)(data[offset++] & 0xFF)  << 40) +
                ((long)(data[offset++] & 0xFF)  << 32) +
                ((long)(data[offset++] & 0xFF)  << 24) +
                ((long)(data[offset++] & 0xFF)  << 16) +
                ((long)(data[offset++] & 0xFF)  <<  8) +
                ((long)(data[offset]   & 0xFF)  <<  0);
    }

    public static void htonl(long n, byte[] data, int offset) {
        data[offset++] = (byte)(n >>> 56);
        data[offset++] = (byte)(n >>> 48);
        data[offset++] = (byte)(n >>> 40);
        data[offset++] = (byte)(n >>> 32);
        data[offset++] = (byte)(n >>> 24);
        data[offset++] = (byte)(n >>> 16);
        data[offset++] = (byte)(n >>>  8);
        data[offset]   = (byte)(n >>>  0);
    }

    // Quick test
    public static void main(String[] args) {
        int     x = 2123123569;
        byte[]  y = new byte[4];

        htoni(x, y, 0);

        if (x != ntohi(y, 0)) {
            throw new AssertionError(Utils.concatenate("NetworkFormat.ntohi() failed: initial value=[", x, "] returned value=[", ntohi(y, 0),"]"));
        }
    }
}
