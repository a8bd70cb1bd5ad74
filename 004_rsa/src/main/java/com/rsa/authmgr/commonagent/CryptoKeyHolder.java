package com.rsa.authmgr.commonagent;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Holds the message key agreed with the server; empty until it is set.
 */
public class CryptoKeyHolder {

    private byte[] key;

    public CryptoKeyHolder(SecureRandom random) {
    }

    public synchronized byte[] getKey() {
        return key == null ? null : key.clone();
    }

    public synchronized void setKey(byte[] key) {
        if (this.key != null) {
            Arrays.fill(this.key, (byte) 0);
        }
        this.key = key == null ? null : key.clone();
    }

    public synchronized boolean isInitialized() {
        return key != null;
    }
}
