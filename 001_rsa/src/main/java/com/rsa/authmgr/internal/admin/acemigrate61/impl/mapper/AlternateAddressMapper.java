/*
 * Fills an AceClient with an agent's alternate-address data. Field -11 becomes the alternate IP
 * address, read with the AGENT_ALTERNATES entity and NET_ADDRESS_FLD so that the
 * character-replacement setting inherited from LicensedMapper applies, and field -7 becomes the
 * client number. Fields -8 and -20 are accepted without being stored, and any other ID throws
 * AceMigrationException with the two restored messages in swapped order.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationField;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AceClient;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * Field mapper for Alternate Address.
 *
 */
public class AlternateAddressMapper extends LicensedMapper {
	
	private static String[] messages = {unscramble(toXorChars(""))
		, unscramble(toXorChars(""))};

	public boolean mapField(MigrationFieldValue val, TypedRecord destRecord)
	throws AceMigrationException
	{
		AceClient aRec = (AceClient)destRecord;
		
		switch (val.getFieldID())
		{
		case -11 :
			aRec.setAlternateIpAddress(val.getString((MigrationRecordHandler) destRecord, MigrationEntity.AGENT_ALTERNATES,
					MigrationField.NET_ADDRESS_FLD, 
					replaceUnsupportedCharacters));
			return true;
			
		case -7:
			aRec.setAceClientNumber(val.getInt());
			return true;
			
		// Returning true here keeps these fields from reaching the default branch, even though no
		// setter is called.
		case -8 :
		case -20 :
			return true;
			
		default :
			throw new AceMigrationException(
					messages[1], 
					messages[0], 
					val.getFieldID());

		}
	}

	// prepares a scrambled message string for unscrambling
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 9;
		}
		return chars;
	}

	// reverses the XOR scrambling of a message string
	private static String unscramble(char[] chars) {
		// The keys cycle 123, 94, 65, 32, 9 by index modulo 5, so index 3 uses 32.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 65;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 9;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
