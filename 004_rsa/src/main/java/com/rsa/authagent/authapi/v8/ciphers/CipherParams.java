package com.rsa.authagent.authapi.v8.ciphers;

/**
 * Key material handed to a SecretKeyGenerator, and the secret it makes.
 */
public class CipherParams {

    public byte[] key;

    public byte[] getSecretKeyData() {
        return key;
    }
}
