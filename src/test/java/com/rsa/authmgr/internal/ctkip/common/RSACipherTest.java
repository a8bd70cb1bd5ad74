/*
 * Checks RSACipher against the JCE. A seed it encrypts under a certificate's public key must
 * decrypt with the matching private key from a PKCS#12 file using OAEP with SHA-1. Bytes that do
 * not parse as a certificate must fail in init.
 */
package com.rsa.authmgr.internal.ctkip.common;

import static org.junit.Assert.assertArrayEquals;

import java.security.KeyStore;
import java.security.PrivateKey;
import javax.crypto.Cipher;
import org.junit.Test;

public class RSACipherTest {

    /** The seed wrapped for the device is RSA-OAEP (SHA-1, MGF1-SHA-1) under its certificate's key. */
    @Test
    public void encryptsWithRsaOaepSha1() throws Exception {
        KeyStore device = KeyStore.getInstance("PKCS12");
        device.load(getClass().getResourceAsStream("device.p12"), "device".toCharArray());
        RSACipher rsa = new RSACipher();
        // init takes the DER-encoded certificate, not a bare key.
        rsa.init(device.getCertificate("device").getEncoded());
        byte[] seed = "0123456789abcdef".getBytes("US-ASCII");

        byte[] wrapped = rsa.encrypt(seed);

        Cipher jce = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        jce.init(Cipher.DECRYPT_MODE, (PrivateKey) device.getKey("device", "device".toCharArray()));
        assertArrayEquals(seed, jce.doFinal(wrapped));
    }

    @Test(expected = CTKIPServiceFailureException.class)
    public void rejectsBytesThatAreNoCertificate() throws Exception {
        new RSACipher().init(new byte[] {1, 2, 3});
    }
}
