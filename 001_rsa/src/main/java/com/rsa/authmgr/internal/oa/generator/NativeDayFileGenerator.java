package com.rsa.authmgr.internal.oa.generator;

/**
 * The native day-file generator. Its library is not part of this tree, so
 * {@link #load()} fails and {@link DayFileGenerator} builds the day files with
 * its own Java code.
 */
final class NativeDayFileGenerator {

    private NativeDayFileGenerator() {
    }

    /** Loads the native library; it is not shipped, so this always fails. */
    static void load() {
        throw new UnsatisfiedLinkError("no native day-file generator library is available");
    }

    /** Fills out and xored with the day's blocks; 0 on success. Native. */
    static native int getDayData(byte[] secretHash, byte[] salt, byte[] nonce, int[] randomness,
            byte[] passcodes, int startTime, int codeInterval, int numBlocks, int passcodeLength,
            byte[] out, byte[] xored);
}
