package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationField;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SiteRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * The mapper implementation used for decoding site records
 */
public class SiteMapper extends LicensedMapper {


	/**
	 * Called to process a field val for a specific record type
	 * 
	 * @param mfv
	 *            A MigrationFieldValue encapsulating the field id and payload
	 *            for this field.
	 * @param tr
	 *            A reference to the record being built (Site in this case).
	 * @return Returns true if the incoming field was applied to the object -
	 *         false otherwise.
	 * @throws AceMigrationException
     *          if an error occurs in data
	 */
	public boolean mapField(MigrationFieldValue mfv, TypedRecord tr)
			throws AceMigrationException {
		boolean hit = false;
		SiteRecord sr = (SiteRecord) tr;

		switch (mfv.getFieldID()) {
		case (byte) 0xF8: // NAME_FLD SITE_STATION_NUM Attribute SiteName
				 		  // 1 1 MultiValued Unique STRING
			sr.setName(mfv.getString((MigrationRecordHandler) tr,
					MigrationEntity.SITE, MigrationField.NAME_FLD, replaceUnsupportedCharacters));
			hit = true;
			break;
		case (byte) 0xFB: // SITE_NUM 1 1 Unique BINARY_INT
			sr.setSiteNum(mfv.getInt());
			hit = true;
			break;
		default:
			throw new AceMigrationException(encodedStrings[1],encodedStrings[0],mfv.getFieldID());
		}
		return hit;
	}

	private static char[] decodeChars(final String str) {
	    char [] carray = str.toCharArray();
	    if (carray.length == 1) {
	      carray[0] = (char) (carray[0] ^ 0x3a);
	    }
	    return carray;
	  }

	  private static String decodeString(final char [] param) {
	    for (int i = 0, len = param.length; i < len; i++ ) {
	      switch (i % 0x5) {
	      case 0:
	        param[i] ^= 0x3e;
	        break;
	      case 1:
	        param[i] ^= 0x5a;
	        break;
	      case 2:
	        param[i] ^= 0x2a;
	        break;
	      case 3:
	        param[i] ^= 0x4e;
	        break;
	      default:
	        param[i] ^= 0x3a;
	        break;
	      }
	    }
	    return new String(param).intern();
	  }

	  private static String [] encodedStrings = {decodeString(decodeChars("")),
	                                             decodeString(decodeChars(""))};
}
