/*
 * Supplies DataEnciphermentKey values to MapThreadLocal through initialValue. The first call
 * fetches a ManagedKey by running SecurityBlock.privilegedAction as the system subject, caches it
 * in an instance field and casts it to a crypto key. Later calls on the same instance reuse the
 * cached ManagedKey and skip the privileged lookup.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.ims.common.MapThreadLocal;
import com.rsa.ims.security.crypto.DataEnciphermentKey;
import com.rsa.ims.security.keymanager.ManagedKey;
import com.rsa.ims.security.utils.KeyUtils;
import com.rsa.security.SecurityContext;

/**
 * This class provides a thread-local to store the DataEnciphermentKey.
 *
 *
 */
class DataEnciphermentKeyThreadLocal extends MapThreadLocal<DataEnciphermentKey> {
    
    private ManagedKey managedKey = null;
    
    /**
     * Built at class load with a position-mod-5 XOR whose keys are 0x3e, 0x6b, 0x49, 0x6f and
     * 0x07; it becomes the message when the key lookup fails.
     */
    private static String errorMessage = decodeString(toXorChars(""));
    
    /* (non-Javadoc)
     * @see com.rsa.ims.common.MapThreadLocal#initialValue()
     */
    protected DataEnciphermentKey initialValue() {
        
        try {
            // The privileged lookup runs only while the field is still null. If the lookup throws,
            // the field stays null and the next call tries again.
            if (managedKey == null) {
                managedKey = (ManagedKey)
                    SecurityContext.doAs(SecurityContext.getSystemSubject(), 
                            SecurityBlock.privilegedAction);
            }
        }
        catch (Exception pex) {
            // Any exception, checked or unchecked, is wrapped so that initialValue throws only
            // unchecked exceptions; the original exception is kept as the cause.
            throw new RuntimeException(errorMessage, pex);
        }
        return (DataEnciphermentKey)KeyUtils.cast2CryptoKey(managedKey);
    }
    
    /**
     * For a one-character source, the char is XORed with 0x07 here and with 0x3e at position 0 in
     * decodeString, a net change of 0x39.
     */
    private static char[] toXorChars(String source) {
        char[] crypt = source.toCharArray();
        if (crypt.length == 1) {
            crypt[0] ^= 0x07;
        }
        return crypt;
    }
    
    private static String decodeString(char[] obfuscated) {
        for(int i = 0, len = obfuscated.length; i < len; i++) {
            switch(i % 5) {
                case 0:
                    obfuscated[i] ^= 0x3e;
                    break;
                case 1:
                    obfuscated[i] ^= 0x6b;
                    break;
                case 2:
                    obfuscated[i] ^= 0x49;
                    break;
                case 3:
                    obfuscated[i] ^= 0x6f;
                    break;
                default:
                    obfuscated[i] ^= 0x07;
            }
        }
        return new String(obfuscated).intern();
    }
}
