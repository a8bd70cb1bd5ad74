/*
 * Checks AESEncryptor's pepper and PIN ciphers. The pepper path is compared with a known AES-128
 * CBC block in both directions. The PIN output is decrypted with the JCE to show its layout, and
 * decryptPin must return exactly the PIN bytes. A wrong-length key, or input shorter than an IV,
 * must raise CryptoException.
 */
package com.rsa.authmgr.internal.eap32.crypto;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;
import org.junit.Test;

import com.rsa.ims.security.crypto.CryptoException;

public class AESEncryptorTest {

    /**
     * Two hex characters per byte, so each 32-character string here gives 16 bytes.
     */
    private static byte[] hex(String s) {
        return DatatypeConverter.parseHexBinary(s);
    }

    /** NIST SP 800-38A F.2.1/F.2.2, first block: CBC-AES128 without padding. */
    @Test
    public void pepperIsAesCbcWithoutPadding() throws Exception {
        byte[] key = hex("2b7e151628aed2a6abf7158809cf4f3c");
        byte[] iv = hex("000102030405060708090a0b0c0d0e0f");
        byte[] plain = hex("6bc1bee22e409f96e93d7e117393172a");
        byte[] cipher = hex("7649abac8119b246cee98e9b12e9197d");
        AESEncryptor encryptor = new AESEncryptor();
        // One 16-byte block in and one 16-byte block out, so no padding block is added.
        assertArrayEquals(cipher, encryptor.encryptPepper(plain, key, iv));
        assertArrayEquals(plain, encryptor.decryptPepper(cipher, key, iv));
    }

    /** The pin comes out as IV followed by AES/CBC/PKCS5Padding ciphertext. */
    @Test
    public void pinIsIvThenAesCbcPkcs5() throws Exception {
        byte[] key = hex("000102030405060708090a0b0c0d0e0f");
        byte[] pin = "1234".getBytes("US-ASCII");
        byte[] out = new AESEncryptor().encryptPin(pin, key);
        Cipher jce = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 bytes of the output are the IV, and the ciphertext runs from offset 16 to
        // the end.
        jce.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(out, 0, 16));
        assertArrayEquals(pin, jce.doFinal(out, 16, out.length - 16));
        byte[] decrypted = new AESEncryptor().decryptPin(out, key);
        // Only the first pin.length bytes are compared here; the next test checks the exact
        // length.
        assertArrayEquals(pin, Arrays.copyOf(decrypted, pin.length));
    }

    @Test
    public void decryptedPinHasThePinLength() throws Exception {
        byte[] key = hex("000102030405060708090a0b0c0d0e0f");
        byte[] pin = "1234".getBytes("US-ASCII");
        AESEncryptor encryptor = new AESEncryptor();
        assertArrayEquals(pin, encryptor.decryptPin(encryptor.encryptPin(pin, key), key));
    }

    @Test(expected = CryptoException.class)
    public void keyOfWrongLengthFails() throws Exception {
        // A 5-byte key matches none of AES's key sizes of 16, 24 or 32 bytes.
        new AESEncryptor().encryptPepper(new byte[16], new byte[5], new byte[16]);
    }

    @Test(expected = CryptoException.class)
    public void pinShorterThanIvFails() throws Exception {
        // Eight bytes cannot hold the 16-byte IV that the output starts with.
        new AESEncryptor().decryptPin(new byte[8], new byte[16]);
    }
}
