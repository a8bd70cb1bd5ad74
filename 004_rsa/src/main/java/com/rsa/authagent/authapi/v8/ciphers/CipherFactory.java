package com.rsa.authagent.authapi.v8.ciphers;

/**
 * Gives the cipher of a cipher type number.
 */
public final class CipherFactory {

    /** the Feistel block cipher */
    public static final int FEISTEL = 30;

    private CipherFactory() {
    }

    public static BlockCipher getCipher(int type) {
        if (type != FEISTEL) {
            throw new IllegalArgumentException(String.valueOf(type));
        }
        return new BlockCipher();
    }
}
