package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.ListTaskRef;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * The mapper implementation used for decoding task (to list mapping) records
 */

public final class TaskMapper extends LicensedMapper
{	
	/**
	 * Called to process a field val for a specific record type
	 * @param mfv	A MigrationFieldValue encapsulating the field id and payload 
	 * for this field.
	 * @param tr	A reference to the record being built (UserTask in this case).
	 * @return		Returns true if the incoming field was applied to the object - 
	 * false otherwise.
	 * 
	 * @throws AceMigrationException if something goes wrong.
	 */
	
	public boolean mapField(MigrationFieldValue mfv, TypedRecord tr) throws AceMigrationException
	{
		boolean hit = false;
		ListTaskRef ltr = (ListTaskRef)tr;
		
		switch(mfv.getFieldID())
		{
		case (byte)0xD6: //LIST_NUM_FLD              TASK_LIST_NUM                         DESC_0 BINARY_INT       
			ltr.setListNum(mfv.getInt());
			hit = true;
			break;
		case (byte)0xD5: //TASK_NUM_FLD              TASK_NUM                              DESC_0 BINARY_INT       
			ltr.setTaskNum(mfv.getInt());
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
	        arr[i] ^= 0x3;
	        break;
	      case 1:
	        arr[i] ^= 0xc;
	        break;
	      case 2:
	        arr[i] ^= 0x7f;
	        break;
	      case 3:
	        arr[i] ^= 0x20;
	        break;
	      default:
	        arr[i] ^= 0x7b;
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
			charArray[0] = (char) (charArray[0] ^ 0x7b);
		}
		return charArray;
	}

	private static String[] encodedStrings = {decodeString(decodeChars("")),
			decodeString(decodeChars(""))};
}
