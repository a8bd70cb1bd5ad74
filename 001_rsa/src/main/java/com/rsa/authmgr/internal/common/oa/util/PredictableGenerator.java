package com.rsa.authmgr.internal.common.oa.util;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * A predicatable SecureRandom provider.
 * <p>
 * This class is thread-safe.
 *
 * @see com.rsa.authmgr.internal.common.oa.util.SecureRandomProvider#refresh()
 */
public final class PredictableGenerator extends SecureRandom {
    /** Serial version UID for de/serialization compatibility */
    private static final long serialVersionUID = -1021462090937427434L;

    public PredictableGenerator() {
    }

    /*
     * (non-Javadoc)
     * @see java.security.SecureRandom#generateSeed(int)()
     */
    @Override
    public byte[] generateSeed(int numBytes) {
        return newZeroedBytes(numBytes);
    }

    /*
     * (non-Javadoc)
     * @see java.security.SecureRandom#nextBytes(byte[])()
     */
    @Override
    public void nextBytes(byte[] bytes) {
        zeroFill(bytes);
    }

    /*
     * (non-Javadoc)
     * @see java.security.SecureRandom#setSeed(byte[])()
     */
    @Override
    public void setSeed(byte[] seed) {
	}

    /*
     * (non-Javadoc)
     * @see java.security.SecureRandom#setSeed(long)()
     */
    @Override
    public void setSeed(long seed) {
	}

    /*
     * (non-Javadoc)
     * @see java.util.Random#nextBoolean()
     */
    @Override
    public boolean nextBoolean() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see java.util.Random#nextDouble()
     */
    @Override
    public double nextDouble() {
        return 0.0D;
    }

    /*
     * (non-Javadoc)
     * @see java.util.Random#nextFloat()
     */
    @Override
    public float nextFloat() {
        return 0.0f;
    }

    /*
     * (non-Javadoc)
     * @see java.util.Random#nextGaussian()
     */
    @Override
    public double nextGaussian() {
        return 0.0D;
    }

    /*
     * (non-Javadoc)
     * @see java.util.Random#nextInt()
     */
    @Override
    public int nextInt() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see java.util.Random#nextInt(int)
     */
    @Override
    public int nextInt(int n) {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see java.util.Random#nextLong()
     */
    @Override
    public long nextLong() {
        return 0L;
    }

    private byte[] newZeroedBytes(int numBytes) {
        byte[] bytes = new byte[numBytes];
        zeroFill(bytes);
        return bytes;
    }

    private void zeroFill(byte[] bytes) {
        Arrays.fill(bytes, (byte) 0);
    }
}
