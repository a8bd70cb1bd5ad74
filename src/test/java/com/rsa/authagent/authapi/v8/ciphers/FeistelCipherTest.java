/*
 * Treats a 16-byte message as two 8-byte blocks at offsets 0 and 8. After loading a key and a
 * vector, encrypting both blocks in place must change the bytes, and decrypting them must restore
 * the original.
 */
package com.rsa.authagent.authapi.v8.ciphers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import org.junit.Test;

public class FeistelCipherTest {

    @Test
    public void blocksRoundTripAndChangeUnderEncryption() {
        FeistelCipher cipher = new FeistelCipher();
        cipher.loadKey(new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        cipher.loadVector(new byte[] {8, 7, 6, 5, 4, 3, 2, 1});
        byte[] plain = "two blocks here!".getBytes();
        // The cipher works on the array in place, so the clone keeps plain as the reference.
        byte[] data = plain.clone();
        cipher.encryptBlock(data, 0);
        cipher.encryptBlock(data, 8);
        assertFalse(Arrays.equals(plain, data));
        cipher.decryptBlock(data, 0);
        cipher.decryptBlock(data, 8);
        assertArrayEquals(plain, data);
    }
}
