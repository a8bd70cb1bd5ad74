/*
 * Copies source admin-record fields into an AdminRecord by numeric field ID: -18 sets the admin
 * domain, -3 the user number and -17 the admin type, each read as an int. Any other ID throws an
 * AceMigrationException. That exception is built from two messages that the static initializer
 * restores once at class load, passing each through toXorChars and then unscramble.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.AdminRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * Field mapper for the admin record.
 *
 */
public class AdminMapper extends LicensedMapper {

	private static String[] messages = {unscramble(toXorChars(""))
	, unscramble(toXorChars(""))};
    
    public boolean mapField(MigrationFieldValue val, TypedRecord destRecord)
    throws AceMigrationException
    {
        // The cast throws ClassCastException if the caller passes a record that is not an
        // AdminRecord, before any field is read.
        AdminRecord r = (AdminRecord) destRecord;

        switch (val.getFieldID())
		{
            case (-18) :
                r.setAdminDomain(val.getInt());
                return true;
                
            case -3 :
                r.setUserNum(val.getInt());
                return true;
                
            case -17 :
                r.setAdminType(val.getInt());
                return true;
                
            default :
                throw new AceMigrationException(
                        messages[0],
                        messages[1], 
                        val.getFieldID());
        }
    }

    // prepares a scrambled message string for unscrambling
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x43;
        }
        return chars;
    }

    // reverses the XOR scrambling of a message string
    private static String unscramble(char[] chars) {
        // Each char is XORed with a key picked by its position modulo 5; for example, index 7
        // gives 7 % 5 = 2, so key 47. Applying the same XOR twice gives back the input, and
        // intern() makes equal results share one String instance.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
