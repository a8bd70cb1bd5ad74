package com.rsa.authmgr.internal.common.oa.util;

import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;

import java.security.SecureRandom;

/**
 * A SecureRandom provider.
 * <p>
 * If it's necessary to provide a predictable SecureRandom provider instead, this can be done by
 * setting a system property. When done, and if
 * {@link com.rsa.authmgr.internal.common.oa.util.SecureRandomProvider#refresh()} is invoked,
 * then future requests for a random number will return an instance of
 * {@link com.rsa.authmgr.internal.common.oa.util.PredictableGenerator PredictableGenerator}.
 */
public final class SecureRandomProvider {
    private static String strings[] = new String[] { xorDecode(toXorChars("")), // [0]
            xorDecode(toXorChars("")) // [1]

    };

    /** Whether the predictable generator is handed out. */
    private static boolean predictable = false;

    /** The crypto factory that supplies SecureRandom instances. */
    private static CryptoFactory cryptoFactory = null;

    /** The ThreadLocal. */
    private static ThreadLocal<SecureRandom> randomHolder = new ThreadLocal<SecureRandom>();

    static {
        predictable = System.getProperty(strings[1]) != null;

        try {
            cryptoFactory = CryptoFactory.getInstance();
        } catch (CryptoException ce) {
            throw new RuntimeException(xorDecode(toXorChars("")),
                    ce); //$NON-NLS-1$
        } // catch
    }

    /**
     * Don't let anyone instantiate this class.
     */
    protected SecureRandomProvider() {
    }

    /**
     * Initialize the crypto library.
     *
     */
    public static void init() {
        try {
            SecureRandomProvider.getInstance();
        } catch (CryptoException ce) {
            throw new RuntimeException(strings[0], ce); //$NON-NLS-1$
        } // catch
    }

    /**
     * Remove the SecureRandom cached for the current thread.
     * 
     */
    public static void terminate() {
        randomHolder.remove();
    }

    /**
     * Get an instance copy of a contextual ThreadLocal SecureRandom.
     *
     * @return an instance copy SecureRandom.
     * @throws CryptoException if a SecureRandom provider cannot be initialized.
     */
    public static SecureRandom getInstance() throws CryptoException {
        SecureRandom r = null;
        if (predictable) {
            r = new PredictableGenerator();
        } else {
            r = randomHolder.get();
            if (r == null) {
                r = SecureRandomProvider.cryptoFactory.getSecureRandom();
                randomHolder.set(r);
            }
        }

        return r;
    }

    /**
     * Reset the state of the provider.
     */
    public static void refresh() {
        predictable = System.getProperty(strings[1]) != null;
    }

    // The following methods decode the encoded string constants.
    private static char[] toXorChars(String s) {
        char chars[] = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x38;
        return chars;
    }

    private static String xorDecode(char chars[]) {
        for (int i = 0, j = chars.length; i < j; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0 :
                    c ^= '}';
                    break;

                case 1 :
                    c ^= '>';
                    break;

                case 2 :
                    c ^= 'P';
                    break;

                case 3 :
                    c ^= ',';
                    break;

                case 4 :
                default :
                    c ^= '8';
                    break;

            }
            chars[i] = c;
        }
        return (new String(chars)).intern();
    } // xorDecode

}
