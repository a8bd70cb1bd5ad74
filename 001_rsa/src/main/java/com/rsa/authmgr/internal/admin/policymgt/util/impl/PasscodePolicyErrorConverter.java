package com.rsa.authmgr.internal.admin.policymgt.util.impl;

/**
 * Responsible for PASSCODE policy evaluation error translation.
 *
 * For more information, see {@link AbstractPolicyErrorConverter}.
 */
public class PasscodePolicyErrorConverter extends AbstractPolicyErrorConverter {

    // Default key to use if no mapping for an error is found
    private static String GENERIC_KEY = get(xor(""));

    public static final String PASSCODE_POLICY_KEY;

    static {
        PASSCODE_POLICY_KEY = get(xor(""));
    }

    @Override
    protected String getMappedKey(final PolicyEntry errEntry) {
        return errEntry.getPasscodeKey();
    }

    @Override
    protected String getGenericKey() {
        return GENERIC_KEY;
    }

    // Decodes an obfuscated string, first step.
    private static char[] xor(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x25;
        }
        return chars;
    }

    // Decodes an obfuscated string, second step.
    private static String get(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
