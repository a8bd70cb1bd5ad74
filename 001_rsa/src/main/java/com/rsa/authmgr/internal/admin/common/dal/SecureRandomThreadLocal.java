/*
 * Supplies SecureRandom instances to MapThreadLocal through initialValue, taking each one from
 * CryptoFactory. A factory failure is rethrown unchecked with a message built once, at class load,
 * by toXorChars and decodeString.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.ims.common.MapThreadLocal;
import com.rsa.ims.security.crypto.CryptoFactory;

import java.security.SecureRandom;

/**
 * This class provides a thread-local for a secure random number generator.
 *
 *
 */
class SecureRandomThreadLocal extends MapThreadLocal<SecureRandom> {
    
    /**
     * decodeString XORs each char with a key chosen by its position mod 5, cycling through 0x34,
     * 0x2a, 0x6c, 0x4f and 0x50; position 6, for example, uses 0x2a.
     */
    private static String errorMessage = decodeString(toXorChars(""));
    
    /* (non-Javadoc)
     * @see com.rsa.ims.common.MapThreadLocal#initialValue()
     */
    protected SecureRandom initialValue() {
        try {
            return CryptoFactory.getInstance().getSecureRandom();
        }
        catch (Exception pex) {
            // Wrapping lets initialValue throw only unchecked exceptions while keeping the
            // factory's exception as the cause.
            throw new RuntimeException(errorMessage, pex);
        }
    }
    
    private static char[] toXorChars(String source) {
        char[] crypt = source.toCharArray();
        // For a one-character input, the char is XORed with 0x50 here and with 0x34 at position 0
        // in decodeString, a net change of 0x64.
        if (crypt.length == 1) {
            crypt[0] ^= 0x50;
        }
        return crypt;
    }
    
    private static String decodeString(char[] obfuscated) {
        for(int i = 0, len = obfuscated.length; i < len; i++) {
            switch(i % 5) {
                case 0:
                    obfuscated[i] ^= 0x34;
                    break;
                case 1:
                    obfuscated[i] ^= 0x2a;
                    break;
                case 2:
                    obfuscated[i] ^= 0x6c;
                    break;
                case 3:
                    obfuscated[i] ^= 0x4f;
                    break;
                default:
                    obfuscated[i] ^= 0x50;
            }
        }
        return new String(obfuscated).intern();
    }
}
