/*
 * Computes an additive checksum that wraps modulo 256, and compares a stored checksum against it.
 */
package com.rsa.authmgr.internal.coreapi.util;

public class ChecksumUtil {
    public ChecksumUtil(byte[] message) {
    }

    /**
     * Example: {100, 100, 100} sums to 300, which wraps to 44. A numBytes of 0 returns 0.
     */
    public static final byte checksum(byte[] bytes, int startNdx, int numBytes) {
        byte checkSum = 0;
        int endNdx = startNdx + numBytes;

        for(int ndx = startNdx; ndx < endNdx; ++ndx) {
            checkSum = (byte)(checkSum + bytes[ndx]);
        }

        return checkSum;
    }

    public static boolean verifyChecksum(byte[] bytes, int startNdx, int numBytes, byte checkSum) {
        return checkSum == checksum(bytes, startNdx, numBytes);
    }
}
