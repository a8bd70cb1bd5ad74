package com.rsa.authmgr.internal.crypto.util;

import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;
import com.rsa.ims.security.crypto.MessageDigest;
import com.rsa.jsafe.JSAFE_Exception;
import com.rsa.jsafe.JSAFE_IVException;
import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SymmetricCipher;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;

/**
 * Singleton CryptoHelper class
 * <p>
 * Caches digest, MAC, cipher and secret key objects per thread, so each thread reuses its own instances.
 */

public final class CryptoHelper {

    private static CryptoHelper instance;
    private static CryptoFactory cryptoFactory;

    /** Algorithm used by getSHA256(). */
    public static final String SHA256_ALGORITHM = unscramble(toScrambledChars(""));
    /** Algorithm used by getSHA1(). */
    public static final String SHA1_ALGORITHM = unscramble(toScrambledChars(""));
    /** Algorithm used by getHMACSHA1(). */
    public static final String HMAC_ALGORITHM = unscramble(toScrambledChars(""));
    /** Init error message and the cipher, key and device names. */
    private static String[] names = { 
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")) };

    private static final ThreadLocal<MessageDigest> sha1digest = new ThreadLocal<MessageDigest>();
    private static final ThreadLocal<MessageDigest> sha256digest = new ThreadLocal<MessageDigest>();
    private static final ThreadLocal<Mac> hmaca1 = new ThreadLocal<Mac>();
    private static final ThreadLocal<JSAFE_SymmetricCipher> rc5 = new ThreadLocal<JSAFE_SymmetricCipher>();
    private static final ThreadLocal<JSAFE_SecretKey> rc5key = new ThreadLocal<JSAFE_SecretKey>();

    static {
        try {
            getInstance();
        } catch (CryptoException e) {
            throw new RuntimeException(unscramble(toScrambledChars("")), e);
        }
    }

    /**
     * Creates the current thread's cached crypto objects.
     */
    public static void init() {
        try {
            getSHA1();
            getSHA256();
            /** Initialize hmac-sha1 algorithm. */
            getHMACSHA1();
            /** Initialize rc5 cipher with a placeholder IV. */
            getRC5Cipher(new byte[] { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07 });
            /** Initialize secret key. */
            getRC5SecretKey();
        } catch (CryptoException e) {
            throw new RuntimeException(names[0], e);
        }
    }

    /**
     * Removes the current thread's cached crypto objects.
     */
    public static void terminate() {
        sha1digest.remove();
        sha256digest.remove();
        hmaca1.remove();
        rc5.remove();
        rc5key.remove();
    }

    /**
     * Constructor forced to be private.
     * @throws CryptoException on error
     * @see CryptoHelper #init()
     */
    private CryptoHelper() throws CryptoException {
        if (cryptoFactory == null) {
            cryptoFactory = CryptoFactory.getInstance();
        }
    }

    /**
     * @return the singleton instance
     * @throws CryptoException on error
     */
    public static synchronized CryptoHelper getInstance() throws CryptoException {
        if (instance == null) {
            instance = new CryptoHelper();
        }
        return instance;
    }

    /**
     * @return the current thread's SHA-1 digest
     * @throws CryptoException on error
     */
    public static MessageDigest getSHA1() throws CryptoException {
        MessageDigest sha1 = sha1digest.get();
        if (sha1 == null) {
            sha1 = cryptoFactory.getMessageDigest(SHA1_ALGORITHM);
            sha1digest.set(sha1);
        }
        return sha1;
    }

    /**
     * @return the current thread's SHA-256 digest
     * @throws CryptoException on error
     */
    public static MessageDigest getSHA256() throws CryptoException {
        MessageDigest sha256 = sha256digest.get();
        if (sha256 == null) {
            sha256 = cryptoFactory.getMessageDigest(SHA256_ALGORITHM);
            sha256digest.set(sha256);
        }
        return sha256;
    }

    /**
     * @return the current thread's HMAC-SHA1 object
     * @throws CryptoException on error
     */
    public static Mac getHMACSHA1() throws CryptoException {
        Mac sha1Mac = hmaca1.get();
        if (sha1Mac == null) {
            try {
                sha1Mac = Mac.getInstance(HMAC_ALGORITHM);
            } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                throw new CryptoException(noSuchAlgorithmException.getMessage(), noSuchAlgorithmException);
            }
            hmaca1.set(sha1Mac);
        }
        return sha1Mac;
    }

    /**
     * Returns the current thread's cipher with the given IV set.
     * @param iv the IV to set on the cipher
     * @return the current thread's cipher
     * @throws CryptoException on error
     */
    public static JSAFE_SymmetricCipher getRC5Cipher(byte[] iv) throws CryptoException {
        JSAFE_SymmetricCipher rc5cipher = rc5.get();
        if (rc5cipher == null) {
            try {
                rc5cipher = JSAFE_SymmetricCipher.getInstance(names[3], names[2]);
            } catch (JSAFE_Exception jsafe_Exception) {
                throw new CryptoException(jsafe_Exception.getMessage(), jsafe_Exception);
            }
            rc5.set(rc5cipher);
        }
        try {
            rc5cipher.setIV(iv, 0, iv.length);
        } catch (JSAFE_IVException jsafe_IVException) {
            throw new CryptoException(jsafe_IVException.getMessage(), jsafe_IVException);
        }
        return rc5cipher;
    }

    /**
     * @return the current thread's secret key object
     * @throws CryptoException on error
     */
    public static JSAFE_SecretKey getRC5SecretKey() throws CryptoException {
        JSAFE_SecretKey secretKey = rc5key.get();
        if (secretKey == null) {
            try {
                secretKey = JSAFE_SecretKey.getInstance(names[1], names[2]);
            } catch (JSAFE_Exception jsafe_Exception) {
                throw new CryptoException(jsafe_Exception.getMessage(), jsafe_Exception);
            }
            rc5key.set(secretKey);
        }
        return secretKey;
    }

    private static char[] toScrambledChars(String s) {
        char[] array = s.toCharArray();
        if (array.length == 1) {
            array[0] ^= 0x48;
        }
        return array;
    }

    private static String unscramble(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; ++i) {
            int key = 0;
            switch (i % 5) {
            case 0:
                key = 0x0e;
                break;
            case 1:
                key = 0x46;
                break;
            case 2:
                key = 0x62;
                break;
            case 3:
                key = 0x25;
                break;
            default:
                key = 0x48;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
