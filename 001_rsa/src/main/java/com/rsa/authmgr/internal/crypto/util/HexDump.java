package com.rsa.authmgr.internal.crypto.util;

/**
 * Formats byte arrays as space-separated hex text.
 */
public final class HexDump {

    /** Text written before each hex byte. */
    private static String hexPrefix = unscramble(toScrambledChars(""));

    private HexDump() {
    }

    /**
     * @param data the data to be converted to a hex string
     * @return String representing all of data converted to a hex string
     */
    public static String hexDump(byte[] data) {
        return hexDump(data, data.length);
    }

    /**
     * @param data the data to be converted to a hex string
     * @param len the length of data to be converted to a hex string
     * @return String representing data converted to a hex string
     */
    public static String hexDump(byte[] data, int len) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < len; i++) {
            builder.append(hexPrefix).append(Integer.toHexString((data[i] >>> 0) & 0xFF)).append(" ");
        }

        return builder.toString();
    }

    private static char[] toScrambledChars(String s) {
        char[] array = s.toCharArray();
        if (array.length == 1) {
            array[0] ^= 0x54;
        }
        return array;
    }

    private static String unscramble(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; ++i) {
            int key = 0;
            switch (i % 5) {
            case 0:
                key = 0x26;
                break;
            case 1:
                key = 0x15;
                break;
            case 2:
                key = 0x0e;
                break;
            case 3:
                key = 0x46;
                break;
            default:
                key = 0x54;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
