package com.rsa.authagent.authapi.v8.ciphers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Derives the secret of a BlockCipher (FeistelCipher's 8 key bytes) from key
 * material: the first bytes of its SHA-256 digest.
 */
public class SecretKeyGenerator {

    public CipherParams generate(CipherParams params) {
        try {
            CipherParams secret = new CipherParams();
            secret.key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(params.key),
                    FeistelCipher.blockSize);
            return secret;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
