package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationField;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ListRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * The mapper implementation used for decoding lists (of tasks) records 
 *
 */

public final class ListMapper2 extends LicensedMapper
{
	/**
	 * Called to process a field val for a specific record type
	 * @param mfv	A MigrationFieldValue encapsulating the field id and payload 
	 * for this field.
	 * @param tr	A reference to the record being built (task list in this case).
	 * @return		Returns true if the incoming field was applied to the object - 
	 * false otherwise.
	 * @throws AceMigrationException if something goes horribly wrong.
	 */
	
	public boolean mapField(MigrationFieldValue mfv, TypedRecord tr) throws AceMigrationException
	{
		boolean hit = false;
		ListRecord lr = (ListRecord)tr;
		
		switch(mfv.getFieldID())
		{
		case (byte)0xD6: //LIST_NUM_FLD              TASK_LIST_NUM                         DESC_0 BINARY_INT       
			lr.setListNum(mfv.getInt());
			hit = true;
			break;
		case (byte)0x01: //NAME_FLD                 TASK_LIST_TABLE                          NAME_0 STRING         
			lr.setListName(mfv.getString((MigrationRecordHandler)tr, MigrationEntity.ADMIN_ROLE, MigrationField.NAME_FLD, replaceUnsupportedCharacters));
			hit = true;
			break;
		case (byte)0x02: //SDI_TASK_LIST_FLAG_FLD    TASK_LIST_TABLE				  LIST_DESC_0 BINARY_BOOL
			lr.setSDITaskList(mfv.getBool());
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
	        arr[i] ^= 0x4c;
	        break;
	      case 1:
	        arr[i] ^= 0x8;
	        break;
	      case 2:
	        arr[i] ^= 0x7a;
	        break;
	      case 3:
	        arr[i] ^= 0x3c;
	        break;
	      default:
	        arr[i] ^= 0x77;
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
			charArray[0] = (char) (charArray[0] ^ 0x77);
		}
		return charArray;
	}

	private static String[] encodedStrings = {decodeString(decodeChars("")),
			decodeString(decodeChars(""))};
}
