/*
 * Copies access-list fields into an AccessRecord: list, group, user, realm and site numbers as
 * ints, and the filter flag as a boolean. Each recognised ID returns true right after its setter,
 * and any other ID throws AceMigrationException, so the method never returns false. The two
 * exception messages are rebuilt once at class load by passing each through toXorChars and then
 * unscramble.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.AccessRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * Field mapper for the access list record.
 *
 */
public class ListMapper extends LicensedMapper {
	
	private static String[] messages = {unscramble(toXorChars(""))
		, unscramble(toXorChars(""))};

    public boolean mapField(MigrationFieldValue val, TypedRecord destRecord)
    throws AceMigrationException
    {
        // A destination of any other record type fails here with ClassCastException before any
        // field is read.
        AccessRecord aRec = (AccessRecord)destRecord;
        switch (val.getFieldID()) {
            case -42 :
                aRec.setListNum(val.getInt());
            return true;
            
            case -6 :
                aRec.setGroupNum(val.getInt());
            return true;
            
            case -3 :
                aRec.setUserNum(val.getInt());
            return true;
            
            case -35 :
            	aRec.setRealmNum(val.getInt());
            return true;
            
            case -5 :
            	aRec.setSiteNum(val.getInt());
            	return true;
            	
            	
            case 1 :
            	aRec.setFilter(val.getBool());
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
        // A one-char input is first XORed with 0x30 (48), which equals the position-4 key below,
        // before unscramble XORs it again with the position-0 key 61.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x30;
        }
        return chars;
    }

    // reverses the XOR scrambling of a message string
    private static String unscramble(char[] chars) {
        // The keys by index modulo 5 are 61, 53, 19, 126, 48; for example, index 9 gives 9 % 5 =
        // 4, so key 48.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
