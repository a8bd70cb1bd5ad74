/*
 * Builds a privileged action that looks up a KeyManager bean and asks KeyManagerUtils.getKey for a
 * named key, passing a ManagedKeyGenerator for the DataEnciphermentKey class. The two names it
 * uses are computed once, at class load, by toXorChars followed by decodeString.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.security.crypto.DataEnciphermentKey;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.keymanager.utils.KeyManagerUtils;
import com.rsa.ims.security.keymanager.utils.ManagedKeyGenerator;

import java.security.PrivilegedExceptionAction;

/**
 * This class implements the PrivilegedExceptionAction that gets the
 * DataEnciphermentKey.
 *
 *
 */
class DataEnciphermentKeyAction implements PrivilegedExceptionAction {
    
    /**
     * Index 0 is the bean name handed to ComponentUtils.getBean, and index 1 is the key name given
     * to KeyManagerUtils.getKey. Both are built in the static initializer, so every run call uses
     * the same interned strings.
     */
    private static String[] lookupNames = new String[] {
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };
    
    /*
     * (non-Javadoc)
     * @see java.security.PrivilegedExceptionAction#run()
     */
    public Object run() throws Exception {
        
        KeyManager keyManager = (KeyManager)ComponentUtils.getBean(
                lookupNames[0]);                
        return KeyManagerUtils.getKey(lookupNames[1],
                null, keyManager, new ManagedKeyGenerator(
                        DataEnciphermentKey.class));
    }
    
    /**
     * Copies the source into a new array. Only a one-character source has its char XORed with 0x40
     * here; decodeString then XORs position 0 with 0x1f, so the net change is 0x5f.
     */
    private static char[] toXorChars(String source) {
        char[] crypt = source.toCharArray();
        if (crypt.length == 1) {
            crypt[0] ^= 0x40;
        }
        return crypt;
    }
    
    /**
     * XORs each char in place with a key chosen by its position mod 5 (0x1f, 0x74, 0x6d, 0x5c,
     * 0x40), so position 7 uses 0x6d; the result is interned.
     */
    private static String decodeString(char[] obfuscated) {
        for(int i = 0, len = obfuscated.length; i < len; i++) {
            switch(i % 5) {
                case 0:
                    obfuscated[i] ^= 0x1f;
                    break;
                case 1:
                    obfuscated[i] ^= 0x74;
                    break;
                case 2:
                    obfuscated[i] ^= 0x6d;
                    break;
                case 3:
                    obfuscated[i] ^= 0x5c;
                    break;
                default:
                    obfuscated[i] ^= 0x40;
            }
        }
        return new String(obfuscated).intern();
    }
}
