package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ProfileRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * The mapper implementation used for decoding profile records
 */
public final class ProfileMapper extends LicensedMapper {

    /**
	 * Called to process a field val for a specific record type
	 * @param mfv	A MigrationFieldValue encapsulating the field id and payload for this field.
	 * @param tr	A reference to the record being built (Profiles in this case).
	 * @return		Returns true if the incoming field was applied to the object - false otherwise.
     *
     * @throws AceMigrationException if something goes wrong.
	 */
	public boolean mapField(MigrationFieldValue mfv, TypedRecord tr) throws AceMigrationException
	{
		boolean hit = false;
		ProfileRecord pr = (ProfileRecord)tr;
		
		switch(mfv.getFieldID())
		{
		case (byte)0xDA: //NUM_FLD                adminrole_num                         DESC_0 BINARY_INT       
			pr.setProfileNumber(mfv.getInt());
			hit = true;
			break;
		case (byte)0x01: //NAME_FLD               	name                        	 NAME_0 STRING         
			pr.setProfileName(mfv.getStringNoUnsupportedCheck());
			hit = true;
			break;
		default:
			throw new AceMigrationException(encodedStrings[1],encodedStrings[0],mfv.getFieldID());
		}
		
		return hit;
		
	}

	/**
	 * private static string decode method
	 */

	private static String decodeString(char[] arr) {
	    for (int i = 0, len = arr.length; i < len; i++) {
	      switch (i % 0x5) {
	      case 0:
	        arr[i] ^= 0x13;
	        break;
	      case 1:
	        arr[i] ^= 0x33;
	        break;
	      case 2:
	        arr[i] ^= 0x2f;
	        break;
	      case 3:
	        arr[i] ^= 0x68;
	        break;
	      default:
	        arr[i] ^= 0xc;
	        break;
	      }
	    }
	    return new String(arr).intern();
	}
	

	/**
	 * private static decode method
	 */
	private static char[] decodeChars(String str) {
		char[] charArray = str.toCharArray();
		if(charArray.length==1) {
			charArray[0] = (char) (charArray[0] ^ 0xc);
		}
		return charArray;
	}

	private static String[] encodedStrings = {decodeString(decodeChars("")),
			decodeString(decodeChars(""))};
}
