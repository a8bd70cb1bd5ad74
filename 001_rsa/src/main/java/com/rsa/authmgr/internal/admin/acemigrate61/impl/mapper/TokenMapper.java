/*
 * Maps four source fields into a TokenRecord2: -4 token ID and -3 user ID as ints, and -44
 * destination server address and -15 delta mode as strings read without the unsupported-character
 * check. Every other ID leaves mapped false and throws AceMigrationException, whose text is the
 * second restored message followed by the field ID, so a normal return always yields true.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.TokenRecord2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

public final class TokenMapper extends LicensedMapper {

  private static String[] messages = {unscramble(toXorChars(""))
          , unscramble(toXorChars(""))};
    public boolean mapField(MigrationFieldValue val, TypedRecord destRecord)
    throws AceMigrationException
    {
        boolean mapped = false;

        if (!mapped) {

            // Fails with ClassCastException for any destination that is not a TokenRecord2.
            TokenRecord2 aRec = (TokenRecord2) destRecord;
            switch (val.getFieldID()) {

                case -4:
                    aRec.setTokenId(val.getInt());
                    mapped = true;
                    break;

                case -3:
                    aRec.setUserId(val.getInt());
                    mapped = true;
                    break;

                case -44: {
                    aRec.setDestinationServerAddress(val.getStringNoUnsupportedCheck());
                    mapped = true;
                    break;
                }

                case -15:
                    aRec.setDeltaMode(val.getStringNoUnsupportedCheck());
                    mapped = true;
                    break;
            }

            // Example: field ID 7 falls through the switch, so the message becomes messages[1] +
            // 7, and 7 is also passed as the numeric argument.
            if (!mapped)
                throw new AceMigrationException(messages[1] + val.getFieldID(), messages[0], val.getFieldID());
        }
        return mapped;
    }

    // prepares a scrambled message string for unscrambling
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x10;
        }
        return chars;
    }

    // reverses the XOR scrambling of a message string
    private static String unscramble(char[] chars) {
        // The keys cycle 1, 27, 84, 89, 16 by index modulo 5, so index 5 wraps back to key 1.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
