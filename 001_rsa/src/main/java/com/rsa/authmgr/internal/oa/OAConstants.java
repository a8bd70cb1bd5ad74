/*
 * Holds shared constants for the operational agent code: time conversions, size limits, crypto
 * lengths and a maximum age. The two string constants are built at class load by running each
 * source string through decodeChars and then decodeString. Both helpers are private and used only
 * by these initializers.
 */
package com.rsa.authmgr.internal.oa;

public final class OAConstants {

    /**
     * Only a one-character input has its single char XORed with 70. Longer inputs pass through
     * unchanged, as a fresh array from toCharArray.
     */
    private static char[] decodeChars(String strPass) {
        char[] charPass = strPass.toCharArray();
        if (charPass.length == 1) {
            charPass[0] = (char) (charPass[0] ^ 70); //'F'
        } return charPass;
    }

    /**
     * Changes the given array in place, XORing each char with a mask picked by its index modulo 5;
     * for example, index 7 uses the index-2 mask 0x41. The result is interned.
     */
    private static String decodeString(char[] charPass) {
        int isize = charPass.length;
        char[] chars = charPass;
        for (int i = 0; i < isize; i++) {
            int mask;
            switch(i % 5) {
                case 0:     
                    mask = (int) 0x56;  // 'V'
                    break;
                case 1:   
                    mask = (int) 0x64;  // 'd'
                    break;                                               
                case 2:    
                    mask = (int) 0x41;  // 'A'
                    break;
                case 3:   
                    mask = (int) 0x6b;  // 'k'
                    break;
                default:   
                    mask = (int) 0x46;  // 'F'
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        } return (new String(chars)).intern();
    }

    public static final String DEFAULT_TOKEN = decodeString(decodeChars(""));
    public static final String  DEFAULT_LABEL = decodeString(decodeChars(""));

    public static final int     SECONDS_PER_DAY     = 86400;
    public static final long    MILLIS_PER_DAY      = 86400000;
    public static final long    MILLIS_PER_SECOND   = 1000;
    public static final int     SIZE_LIMIT          = 504921600;
    public static final int      AES_KEY_SIZE = 16;
    public static final int     HASH_SIZE = 16;
    
    public static final short   IV_LENGTH               = 16;
    public static final short   SHA1_LENGTH             = 20;
    public static final short   KEY_SIZE                = 32;
    public static final short   MAX_DATA_LENGTH         = 448;

    public static final int     MAX_AGE_DAYS        = 120;
    /**
     * MAX_AGE_DAYS * SECONDS_PER_DAY is int arithmetic: 120 * 86400 = 10,368,000, which fits in an
     * int. Multiplying by the long MILLIS_PER_SECOND then widens the product, giving
     * 10,368,000,000 ms.
     */
    public static final long    MAX_AGE_MILLIS      = MAX_AGE_DAYS * SECONDS_PER_DAY * MILLIS_PER_SECOND;
}
