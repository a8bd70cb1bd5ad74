package com.rsa.authagent.authapi.v8.ciphers;

/**
 * Decrypts whole 8-byte blocks with FeistelCipher under a key and a vector.
 */
public class BlockCipher {

    private final FeistelCipher engine = new FeistelCipher();

    public void init(byte[] key) {
        engine.loadKey(key);
    }

    /**
     * @return the length bytes of data from offset, decrypted under vector
     */
    public byte[] decrypt(byte[] data, int offset, int length, byte[] vector) {
        byte[] out = new byte[length];
        System.arraycopy(data, offset, out, 0, length);
        engine.loadVector(vector);
        for (int block = 0; block + FeistelCipher.blockSize <= length; block += FeistelCipher.blockSize) {
            engine.decryptBlock(out, block);
        }
        return out;
    }

    public void clear() {
        engine.reset();
    }
}
