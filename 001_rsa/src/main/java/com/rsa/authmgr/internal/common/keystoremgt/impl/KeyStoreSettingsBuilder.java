/*
 * Reads the key store settings for the home instance from the configuration service. getCacheKey
 * and buildConfiguration join the home instance id with the same table entry, so the cache key
 * names the block that is read. The log name and every table entry are computed once at class load
 * by toXoredChars and then decodeString.
 */
package com.rsa.authmgr.internal.common.keystoremgt.impl;

import com.rsa.authmgr.internal.common.keystoremgt.KeyStoreConstants;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Map;

/**
 * A Builder for retrieving the Key Store configuration settings from the configuration service.
 * <p />
 * The server certificate, SDTI certificate and server key are read from the configuration of the home instance.
 * If that configuration is empty, a settings object with null values is returned.
 */
public class KeyStoreSettingsBuilder extends KeyStoreConstants implements ConfigurationBuilder {

    private static final TraceLog log = TraceLog.getTraceLogger(
            KeyStoreSettingsBuilder.decodeString(KeyStoreSettingsBuilder.toXoredChars("")));

    /**
     * Set on the first getCacheKey call and reused after that, so later calls keep the id
     * HomeInstanceID.get() gave at that first call.
     */
    private String cacheKey;

    public String getCacheKey() {
        if (cacheKey == null) {
            cacheKey = HomeInstanceID.get().toString() + stringTable[2];
        }
        return cacheKey;
    }

    public Object buildConfiguration(final ConfigurationService configService) throws Exception {
        KeyStoreSettings config = new KeyStoreSettings();
        log.log(Level.INFO, stringTable[3]);

        Map keyMap = configService.getConfiguration(HomeInstanceID.get().toString(), stringTable[2]);
        // An empty map returns the settings object untouched after a warning. For a non-empty map,
        // each value below is cast to String, so a value of another type throws ClassCastException
        // and an absent key leaves that field null.
        if (keyMap.isEmpty()) {
            log.log(Level.WARN, stringTable[0]);
            return config;
        }

        config.setSdtiCertificate((String) keyMap.get(stringTable[5]));
        config.setServerCertificate((String) keyMap.get(stringTable[4]));
        config.setServerKey((String) keyMap.get(stringTable[1]));

            return config;
    }

    /**
     * Log messages and configuration keys read by index in this class.
     */
    private static String[] stringTable = {
            KeyStoreSettingsBuilder.decodeString(KeyStoreSettingsBuilder.toXoredChars("")),
            KeyStoreSettingsBuilder.decodeString(KeyStoreSettingsBuilder.toXoredChars("")),
            KeyStoreSettingsBuilder.decodeString(KeyStoreSettingsBuilder.toXoredChars("")),
            KeyStoreSettingsBuilder.decodeString(KeyStoreSettingsBuilder.toXoredChars("")),
            KeyStoreSettingsBuilder.decodeString(KeyStoreSettingsBuilder.toXoredChars("")),
            KeyStoreSettingsBuilder.decodeString(KeyStoreSettingsBuilder.toXoredChars(""))
           };

    /**
     * Only a one-character input is changed here, XORed with 28. decodeString then XORs index 0
     * with 5, so such a character is XORed with 25 in total.
     */
    private static char[] toXoredChars(String plaintext) {
        char[] chars = plaintext.toCharArray();
        if (chars.length == 1)
            chars[0] ^= (char) 28;
        return chars;
    }

    /**
     * XORs each character in place with a key picked by position modulo 5 from 5, 49, 115, 4 and
     * 28, so index 7 uses 7 % 5 = 2 and key 115. The result is interned.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, size = chars.length; i < size; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] ^= (char) key;
        }
        return (new String(chars)).intern();
    }

}
