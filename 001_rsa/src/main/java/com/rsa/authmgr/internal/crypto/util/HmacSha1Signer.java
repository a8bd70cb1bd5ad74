package com.rsa.authmgr.internal.crypto.util;

import com.rsa.ims.security.crypto.CryptoException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Mac;

/**
 * 
 * This class is very specific utility class that takes some input parameters, allocates a homogeneous buffer to
 * populate these parameters, calculates a hash and than returns the result to the caller. The size of the buffer 2 x
 * 64 + 49 = 177 bytes. The buffer is filled with zeros before the parameters are copied into it. This thread unsafe
 * method shall be used in conjuction with CryptoHelper.
 * 
 * 
 */
public final class HmacSha1Signer {

    private static final int SECOND_OFFSET = 64;
    private static final int RESERVED_LENGTH = 2 * SECOND_OFFSET + 49;

    private HmacSha1Signer() {
    }

    /**
     * Sets the specified key, and calculates the HMAC-SHA1 of a buffer holding the session key at offset 0, the
     * password entry at offset 64 and the user name bytes at offset 128.
     * 
     * @param sessionKey the session key
     * @param pwEntry the password entry
     * @param nodeSecret the node secret 
     * @param username the user name used with the password entry
     * @return byte array representing the HMACSHA1 of the buffer        
     * @throws CryptoException thrown if the HMAC-SHA1 object could not be obtained
     * @throws InvalidKeyException thrown if the node secret cannot be used to initialize the HMAC-SHA-1 cryptography object
     */
    public static byte[] sign(byte[] sessionKey, byte[] pwEntry, Key nodeSecret, String username) 
            throws CryptoException, InvalidKeyException {
        Mac hmac = CryptoHelper.getHMACSHA1();
        try {
            hmac.init(nodeSecret);
            byte[] buffer = new byte[RESERVED_LENGTH];
            Arrays.fill(buffer, (byte) 0);
            /* pad sessionKey to buffer */
            System.arraycopy(sessionKey, 0, buffer, 0, sessionKey.length);
            /* pad pwEntry to buffer */
            System.arraycopy(pwEntry, 0, buffer, SECOND_OFFSET, pwEntry.length);
            /* pad username to buffer */
            System.arraycopy(username.getBytes(), 0, buffer, SECOND_OFFSET * 2, username.getBytes().length);
            byte[] digest = hmac.doFinal(buffer);
            return digest;
        } catch (InvalidKeyException keyException) {
            hmac.reset();
            throw keyException;
        }
    }

}
