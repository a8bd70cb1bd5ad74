/*
 * Supplies the server certificate, SDTI certificate and server private key. Each is read from the
 * configuration service on every call, and the key is also unwrapped with a key from the key
 * manager. The byte getters feed the certificate getters and getServerKeyStore, which joins all
 * three into one in-memory java.security.KeyStore. setConfigurationService must run before any
 * getter, and setKeyManager before anything that needs the private key. Lookups try the home
 * instance first and then the deployment id.
 */
package com.rsa.authmgr.internal.common.keystoremgt.impl;

import com.rsa.authmgr.internal.common.keystoremgt.KeyStoreAdministration;
import com.rsa.authmgr.internal.common.keystoremgt.KeyStoreException;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.common.Base64;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;
import com.rsa.ims.security.crypto.CryptoKey;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.keymanager.KeyNotFoundException;
import com.rsa.ims.security.keymanager.KeyPasswordCheckException;
import com.rsa.ims.security.utils.KeyUtils;
import com.rsa.jsafe.JSAFE_InvalidKeyException;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_UnimplementedException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

/**
 * Implementation of KeyStoreAdministration that retrieves the server cert, server private key, and SDTI cert from the
 * configuration and key manager.
 * <p/>
 * The methods in this class do not cache the configuration data.
 *
 * @see com.rsa.authmgr.internal.common.keystoremgt.KeyStoreAdministration
 */
public class ServerKeyStoreAdmin implements KeyStoreAdministration {
    /**
     * Store type and the two entry aliases used by getServerKeyStore, computed at class load by
     * the same two helpers as the string table.
     */
    private static final String keyStoreType = ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars(""));
    private static final String keyAlias = ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars(""));
    private static final String certAlias = ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars(""));

    private ConfigurationService configService;
    private KeyManager keyManager;
    private String homeInstanceId;

    /**
     * Parses the bytes from getSDTICertBytes, turning a parse failure into a KeyStoreException
     * that keeps the cause. A failed lookup or decode surfaces as the KeyStoreException from
     * getSDTICertBytes instead.
     */
    public X509Certificate getSDTICert() throws KeyStoreException {
        byte[] certBytes = getSDTICertBytes();
        try {
            X509Certificate cert = new X509Certificate(certBytes, 0, 0);
            return cert;
        } catch (CertificateException ce) {
            throw new KeyStoreException(stringTable[15], ce);
        }
    }

    /**
     * Base64-decodes the configured value on each call and maps a decoding IOException to a
     * KeyStoreException.
     */
    public byte[] getSDTICertBytes() throws KeyStoreException {
        try {
            byte[] certBytes = Base64.decode(getConfigValue(stringTable[14]));
            return certBytes;
        } catch (IOException ioe) {
            throw new KeyStoreException(stringTable[11], ioe);
        }
    }

    public X509Certificate getServerCert() throws KeyStoreException {
        byte[] certBytes = getServerCertBytes();
        try {
            X509Certificate cert = new X509Certificate(certBytes, 0, 0);
            return cert;
        } catch (CertificateException ce) {
            throw new KeyStoreException(stringTable[13], ce);
        }
    }

    public byte[] getServerCertBytes() throws KeyStoreException {
        try {
            byte[] certBytes = Base64.decode(getConfigValue(stringTable[12]));
            return certBytes;
        } catch (IOException ioe) {
            throw new KeyStoreException(stringTable[11], ioe);
        }
    }


    /**
     * Takes the key encoding from the decrypted blob with the same layout as toJsafePrivateKey,
     * but builds the key through CryptoFactory. A CryptoException is printed and rethrown with its
     * message appended.
     */
    public com.rsa.ims.security.crypto.PrivateKey toCryptoPrivateKey(byte[] privkeyBytes) throws KeyStoreException {
        com.rsa.ims.security.crypto.PrivateKey key = null;

        // two-byte big-endian length at offset 28, key encoding follows at offset 30
        int length = ((privkeyBytes[28] & 0xff) * 256) + (privkeyBytes[29] & 0xff);
        // For bytes 0x01 and 0x30 at offsets 28 and 29, the length is 1 * 256 + 48 = 304, so
        // offsets 30 to 333 are copied. A blob shorter than 30 + length makes the copy throw
        // IndexOutOfBoundsException.
        byte[] encod = new byte[length];
        System.arraycopy(privkeyBytes, 30, encod, 0, length);

        try {
            key = CryptoFactory.getInstance().constructPrivateKey(stringTable[20], encod);
        } catch (CryptoException ce) {
            ce.printStackTrace();
            throw new KeyStoreException(stringTable[21] + ce.getMessage());
        }

        return key;
    }
    /**
     * Each checked failure of the fetch, decode or decrypt becomes a KeyStoreException with its
     * own message and the original cause. A KeyStoreException from getConfigValue or
     * toJsafePrivateKey passes through unchanged.
     */
    public JSAFE_PrivateKey getServerPrivateKey() throws KeyStoreException {
        byte[] certBytes = null;
        CryptoKey cryptoKey;
        try {
            // Get Server private key from config
            byte[] wrappedKey = Base64.decode(getConfigValue(stringTable[9]));
            // Unwrap it with the key fetched from the key manager
            cryptoKey = (CryptoKey) KeyUtils.cast2CryptoKey(keyManager.fetch(null, stringTable[5]));
            byte[] serverPrivateKeyBytes = cryptoKey.decrypt(wrappedKey);
            return toJsafePrivateKey(serverPrivateKeyBytes);
        } catch (KeyNotFoundException knfe) {
            throw new KeyStoreException(stringTable[6], knfe);
        } catch (KeyPasswordCheckException kpce) {
            throw new KeyStoreException(stringTable[10], kpce);
        } catch (InsufficientPrivilegeException ipe) {
            throw new KeyStoreException(stringTable[7], ipe);
        } catch (IOException ioe) {
            throw new KeyStoreException(stringTable[4], ioe);
        } catch (CryptoException ce) {
            throw new KeyStoreException(stringTable[8], ce);
        }
    }

    /**
     * Rebuilds the store from scratch on every call, with three configuration reads and one key
     * manager fetch each time. Any exception, including a KeyStoreException from the helpers, is
     * wrapped in one KeyStoreException with a single message.
     */
    public KeyStore getServerKeyStore() throws KeyStoreException {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance(keyStoreType);

            char[] keyStoreLoadPassword = null;
            // Loading with a null stream initializes an empty store, which must happen before
            // entries can be set. The password is the KEYSTORE_PASSWORDS constant from the
            // implemented interface.
            keyStore.load(null, KEYSTORE_PASSWORDS);

            final String certFactoryType = stringTable[2];
            CertificateFactory factory = CertificateFactory.getInstance(certFactoryType);

            java.security.cert.Certificate serverCert =
                    factory.generateCertificate(new ByteArrayInputStream(getServerCertBytes()));
            java.security.cert.Certificate stiCert =
                    factory.generateCertificate(new ByteArrayInputStream(getSDTICertBytes()));
            // The server certificate goes first because a key entry's chain must start with the
            // certificate that matches its private key.
            java.security.cert.Certificate[] certsToKeystore = new java.security.cert.Certificate[2];
            certsToKeystore[0] = serverCert;
            certsToKeystore[1] = stiCert;

            // The first element of the returned key data is used as the PKCS#8 encoding, so
            // generatePrivate below fails unless this format yields PKCS#8 bytes.
            byte[][] serverPrivateKeyPKCS8 = getServerPrivateKey().getKeyData(stringTable[3]);

            PKCS8EncodedKeySpec serverPrivateKeySpec = new PKCS8EncodedKeySpec(serverPrivateKeyPKCS8[0]);

            final String keyAlgorithm = stringTable[1];
            java.security.PrivateKey serverPrivKey =
                    KeyFactory.getInstance(keyAlgorithm).generatePrivate(serverPrivateKeySpec);

            keyStore.setKeyEntry(keyAlias, serverPrivKey, KEYSTORE_PASSWORDS, certsToKeystore);
            // The SDTI certificate is also stored on its own as a certificate entry under a second
            // alias, apart from the key entry's chain.
            keyStore.setCertificateEntry(certAlias, certsToKeystore[1]);
        } catch (Exception e) {
            throw new KeyStoreException(stringTable[0], e);
        }

        return keyStore;
    }

    /**
     * Caches the home instance id from the given service, so a null service fails here with
     * NullPointerException rather than at the first lookup.
     */
    public void setConfigurationService(ConfigurationService configService) {
        this.configService = configService;
        homeInstanceId = configService.getHomeInstanceID().getId();
    }

    public void setKeyManager(KeyManager keyManager) {
        this.keyManager = keyManager;
    }

    /**
     * Looks up a configuration value, first for the home instance id and then for the deployment id.
     *
     * @throws com.rsa.authmgr.internal.common.keystoremgt.KeyStoreException
     *               if no entry can be found in config for homeInstanceId or deployment instance id
     */
    private String getConfigValue(String dispKey) throws KeyStoreException {
        // Only DataNotFoundException triggers the deployment-id fallback. A KeyStoreException from
        // a privilege failure on the home instance escapes at once without trying the second id.
        try {
            return lookupConfigValue(homeInstanceId, dispKey);
        } catch (DataNotFoundException dnf) {
            try {
                return lookupConfigValue(IMSGUID.DEPLOYMENT_ID.getId(), dispKey);
            } catch (DataNotFoundException cnf) {
                throw new KeyStoreException(stringTable[24] + dispKey, cnf);
            }
        }
    }

    private String lookupConfigValue(String configId, String key)
            throws DataNotFoundException, KeyStoreException {
        Map configMap = null;
        try {
            configMap = configService.getConfiguration(configId, key);
        } catch (InsufficientPrivilegeException ipe) {
            throw new KeyStoreException(stringTable[23] + key, ipe);
        }

        // A null or empty map counts as no data and lets getConfigValue try the next id. A
        // non-empty map without this key returns null with no fallback, and a non-String value
        // throws ClassCastException.
        if (configMap == null || configMap.size() == 0) {
            throw new DataNotFoundException(stringTable[22] + key);
        }

        return (String) configMap.get(key);
    }
    /**
     * Builds a JSAFE key from the encoding at offset 30, with its length in the two bytes before
     * it, as toCryptoPrivateKey does. setKeyData takes an array of byte arrays, so the encoding
     * becomes its single element.
     */
    private JSAFE_PrivateKey toJsafePrivateKey(byte[] privkeyBytes) throws KeyStoreException {
        JSAFE_PrivateKey privKey = null;

        // two-byte big-endian length at offset 28, key encoding follows at offset 30
        int length = ((privkeyBytes[28] & 0xff) * 256) + (privkeyBytes[29] & 0xff);
        byte[] encod = new byte[length];
        System.arraycopy(privkeyBytes, 30, encod, 0, length);
        byte[][] encodedKeyData = new byte[1][encod.length];
        encodedKeyData[0] = encod;

        try {
            final String keyAlgorithm = stringTable[1];
            final String device = stringTable[19];
            privKey = JSAFE_PrivateKey.getInstance(keyAlgorithm, device);
            final String keyFormat = stringTable[18];
            privKey.setKeyData(keyFormat, encodedKeyData);
        } catch (JSAFE_UnimplementedException uie) {
            uie.printStackTrace();
            throw new KeyStoreException(stringTable[17] + uie.getMessage());
        } catch (JSAFE_InvalidKeyException ike) {
            ike.printStackTrace();
            throw new KeyStoreException(stringTable[16] + ike.getMessage());
        }

        return privKey;
    }

    /**
     * Messages, configuration keys and algorithm names read by index throughout the class. Each
     * entry passes through toXorChars and then decodeString once, at class load.
     */
    private static String[] stringTable = {
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars("")),
            ServerKeyStoreAdmin.decodeString(ServerKeyStoreAdmin.toXorChars(""))
    };

    /**
     * Only a one-character input is changed here, XORed with 31. decodeString then XORs index 0
     * with 26, so such a character is XORed with 5 in total.
     */
    private static char[] toXorChars(String plaintext) {
        char[] chars = plaintext.toCharArray();
        if (chars.length == 1)
            chars[0] ^= (char) 31;
        return chars;
    }

    /**
     * XORs each character in place with a key picked by position modulo 5 from 26, 49, 76, 69 and
     * 31, so index 8 uses 8 % 5 = 3 and key 69, then interns the result.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, size = chars.length; i < size; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] ^= (char) key;
        }
        return (new String(chars)).intern();
    }

}
