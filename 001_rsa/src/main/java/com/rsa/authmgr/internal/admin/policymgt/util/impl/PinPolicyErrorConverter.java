package com.rsa.authmgr.internal.admin.policymgt.util.impl;

/**
 * Responsible for PIN policy evaluation error translation.
 *
 * For more information, see {@link AbstractPolicyErrorConverter}.
 */
public class PinPolicyErrorConverter extends AbstractPolicyErrorConverter {

    // Default key to use if no mapping for an error is found
    private static String GENERIC_KEY = get(xor(""));

    public static final String PIN_POLICY_KEY;

    static {
        PIN_POLICY_KEY = get(xor(""));
    }

    /**
     * Returns the PIN key from the PolicyEntry
     *
     * @param errEntry POJO holding properties of the error.
     */
    protected String getMappedKey(final PolicyEntry errEntry) {
        return errEntry.getPinKey();
    }

    /**
     * Returns the PIN generic key.
     */
    protected String getGenericKey() {
        return GENERIC_KEY;
    }

    // Decodes an obfuscated string, first step.
    private static char[] xor(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x33;
        }
        return chars;
    }

    // Decodes an obfuscated string, second step.
    private static String get(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
