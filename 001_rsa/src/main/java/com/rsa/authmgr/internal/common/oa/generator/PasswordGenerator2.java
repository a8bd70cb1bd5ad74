package com.rsa.authmgr.internal.common.oa.generator;

import com.rsa.authmgr.internal.common.oa.util.SecureRandomProvider;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;

import java.security.SecureRandom;

/**
 * A random password generator.
 *
 */
public final class PasswordGenerator2 {
    /** A logger instance. */
    private static TraceLog logger = null;

    /** The symbol characters that may appear in a password. */
    private static final String SPECIAL_CHARS = xorDecode(toXorChars(""));

    /** The maximum attempts to generate a secure password. */
    private static final int MAX_ATTEMPTS = 100;

    private static String strings[] = new String[] { xorDecode(toXorChars("")), // [0]
            xorDecode(toXorChars("")), // [1]
            xorDecode(toXorChars("")), // [2]
            xorDecode(toXorChars("")), // [3]
            xorDecode(toXorChars("")), // [4]
            xorDecode(toXorChars("")), // [5]
            xorDecode(toXorChars("")), // [6]
            xorDecode(toXorChars("")), // [7]
            xorDecode(toXorChars("")), // [8]

    };

    static {
        //
        // Cache TraceLog.
        //
        logger = TraceLog.getTraceLogger(xorDecode(toXorChars("")));
    }

    /**
     * Don't let anyone instantiate this class.
     */
    private PasswordGenerator2() {
    }

    /**
     * Generate a new password with the specified parameters.
     *
     * @param length total length of the generated password.
     * @param isLetters true to include the letters.
     * @param isDigits true to include the digits.
     * @param isSymbols true to include the symbols.
     * @return a <code>byte[]</code> with the password.
     * @throws CryptoException if there is a problem obtaining a random number generator.
     * @throws IllegalArgumentException if none of <code>isLetters</code>, <code>isDigits</code> or <code>isSymbols</code>
     *             are true.
     */
    public static byte[] generate(int length, boolean isLetters, boolean isDigits, boolean isSymbols)
            throws CryptoException {
        //
        // Validate the parameters.
        //
        if (logger.isEnabled(Level.INFO)) {
            logger.log(Level.INFO, strings[1] + isLetters + strings[2] + isDigits + strings[0] + isSymbols + strings[4]
                    + length);
        }

        // At least one of these must be true.
        int count = 0;
        if (isLetters) {
            count++;
        }
        if (isDigits) {
            count++;
        }
        if (isSymbols) {
            count++;
        }

        if (count == 0) {
            throw new IllegalArgumentException(strings[3]);
        }

        if ((count > length) || (length < 1)) {
            throw new IllegalArgumentException(strings[5]);
        }

        //
        // Generate the password, then fix it up until it contains
        // every requested type of character or the attempt limit is reached.
        //
        final byte[] password = new byte[length];

        // Start filling in bytes.
        boolean isRandomLetters = false;
        boolean isRandomDigits = false;
        boolean isRandomSymbols = false;

        SecureRandom rnd = SecureRandomProvider.getInstance();

        for (int i = 0; i < length; i++) {

            // Remeber, passed in booleans effectively reduce the probable outcome list by 1.
            int randomPasswordType = rnd.nextInt(count);
            if (!isLetters) {
                randomPasswordType++;
            }

            // Generate its character based on its type. The type is random, the character is random.
            // A type that was not requested falls through to the next one.
            switch (randomPasswordType) {
            case 0: {
                if (isLetters) {
                    password[i] = randomLetter(rnd);
                    isRandomLetters = true;
                    break;
                }
            }
            case 1: {
                if (isDigits) {
                    password[i] = randomDigit(rnd);
                    isRandomDigits = true;
                    break;
                }
            }

            case 2: {
                if (isSymbols) {
                    password[i] = randomSymbol(rnd);
                    isRandomSymbols = true;
                }
                break;
            }
            default: {
                // Bad things have occurred if we get here.
                break;
            }
            }
        }

        // Initially set this to invalid values to make sure
        // no 2 password characters in the same location are truncated.
        int intLetters = -1;
        int intDigits = -1;
        int intSymbols = -1;

        // Now we need to verify that all of the passed in boolean types have
        // at least one random character assigned. If the password type flag
        // is defined, then that type must appear in the password. If not,
        // those characters get assigned into random locations.
        int attempts = 0;
        while ((isLetters != isRandomLetters) || (isDigits != isRandomDigits) || (isSymbols != isRandomSymbols)) {

            if (isLetters != isRandomLetters) {
                // Insert a random letter in a random location.
                intLetters = rnd.nextInt(length);
                password[intLetters] = randomLetter(rnd);
            }

            if (isDigits != isRandomDigits) {
                // Insert a random digit in a random location -- must not overwrite
                // another type of character.
                do {
                    intDigits = rnd.nextInt(length);
                } while (intDigits == intLetters);

                password[intDigits] = randomDigit(rnd);
            }

            if (isSymbols != isRandomSymbols) {
                // Insert a random symbol in a random location -- must not overwrite
                // another type of character.
                do {
                    intSymbols = rnd.nextInt(length);
                } while ((intSymbols == intLetters) || (intSymbols == intDigits));

                password[intSymbols] = randomSymbol(rnd);
            }

            // Now re-verify that all of the types are in the password.
            // intDigits serves as the scan index and intLetters holds the scanned byte.
            isRandomLetters = false;
            isRandomDigits = false;
            isRandomSymbols = false;

            for (intDigits = 0; intDigits < length; intDigits++) {

                intLetters = password[intDigits];

                // Verify what type of character we generated, so we can determine
                // if it was one of the types not defined.
                if (!isRandomLetters) {
                    // Check if it was a letter.
                    isRandomLetters = (intLetters >= 'a') && (intLetters <= 'z');
                }

                if (!isRandomDigits) {
                    // Check if it was a digit.
                    isRandomDigits = (intLetters >= '0') && (intLetters <= '9');
                }

                if (!isRandomSymbols) {
                    // Check if it was one of the specific symbols.
                    isRandomSymbols = SPECIAL_CHARS.indexOf(intLetters) >= 0;
                }
            }

            // Give up once the attempt limit is exceeded.
            if (attempts++ > MAX_ATTEMPTS) {
                break;
            }
        }

        return password;
    }

    /**
     * Match the specified password against the passed in boolean parameters.
     *
     * @param password a <code>String</code> containing the password.
     * @param isLetters true to make sure the letters exist in <code>password</code>.
     * @param isDigits true to make sure the digits exist in <code>password</code>.
     * @param isSymbols true to make sure the symbols exist in <code>password</code>.
     * @return true if <code>password</code> matches the request.
     */
    public static boolean matches(String password, boolean isLetters, boolean isDigits, boolean isSymbols) {
        //
        // Validate the parameters.
        //
        if (logger.isEnabled(Level.INFO)) {
            logger.log(Level.INFO, strings[8] + isLetters + strings[7] + isDigits + strings[6] + isSymbols);
        }

        // Are we empty?
        if ((password == null) || ("".equals(password))) {
            throw new IllegalArgumentException(strings[3]);
        }

        // Loop and verify against the characters.
        byte[] bb = password.getBytes(); // Should be ASCII.
        for (int i = 0; i < bb.length; i++) {
            // Check what they defined.
            if ((bb[i] >= (int) 'a') && (bb[i] <= (int) 'z')) {
                if (!isLetters) {
                    return false;
                }
            } else if ((bb[i] >= (int) '0') && (bb[i] <= (int) '9')) {
                if (!isDigits) {
                    return false;
                }
            } else {
                if (SPECIAL_CHARS.indexOf(bb[i]) >= 0) {
                    if (!isSymbols) {
                        return false;
                    }
                } else {
                    // If we get here without the character even being from
                    // common print, then we have a problem.
                    return false;
                }
            }
        }

        // We are a match.
        return true;
    }

    /**
     * Generate a random letter from {@code [a-z]}.
     *
     * @param rnd the crypto RNG generator.
     * @return a random letter.
     * @throws CryptoException if there is a problem invoking the crypto RFNG.
     */
    private static byte randomLetter(SecureRandom rnd) throws CryptoException {
        int low = (int) 'a';
        return (byte) (low + rnd.nextInt(26));
    }

    /**
     * Generate a random digit from {@code [0-9]}.
     *
     * @param rnd the crypto RNG generator.
     * @return a random digit.
     * @throws CryptoException if there is a problem invoking the crypto RFNG.
     */
    private static byte randomDigit(SecureRandom rnd) throws CryptoException {
        int low = (int) '0';
        return (byte) (low + rnd.nextInt(10));
    }

    /**
     * Generate a random symbol from {@link PasswordGenerator2#SPECIAL_CHARS}.
     *
     * @param rnd the crypto RNG generator.
     * @return a random symbol.
     * @throws CryptoException if there is a problem invoking the crypto RFNG.
     */
    private static byte randomSymbol(SecureRandom rnd) throws CryptoException {
        int index = rnd.nextInt(SPECIAL_CHARS.length());
        return (byte) SPECIAL_CHARS.charAt(index);
    }

    // The following methods decode the encoded string constants.
    private static char[] toXorChars(String s) {
        char chars[] = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x77;
        return chars;
    }

    private static String xorDecode(char chars[]) {
        for (int i = 0, j = chars.length; i < j; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0 :
                    c ^= '{';
                    break;

                case 1 :
                    c ^= 'E';
                    break;

                case 2 :
                    c ^= '%';
                    break;

                case 3 :
                    c ^= '4';
                    break;

                case 4 :
                default :
                    c ^= 'w';
                    break;

            }
            chars[i] = c;
        }
        return (new String(chars)).intern();
    } // xorDecode

}
