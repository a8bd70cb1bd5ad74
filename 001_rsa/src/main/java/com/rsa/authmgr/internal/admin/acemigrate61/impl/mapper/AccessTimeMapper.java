/*
 * Copies one migration field at a time into a GroupRecord, choosing the setter by the field's
 * numeric id. Ids it does not know are neither stored nor reported as errors, and the caller only
 * sees a false return.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.GroupRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

public class AccessTimeMapper extends LicensedMapper {

	public boolean mapField(MigrationFieldValue field, TypedRecord typedRecord) throws AceMigrationException {
		// The caller must pass a GroupRecord; any other record type fails here with a
		// ClassCastException.
		GroupRecord groupRecord = (GroupRecord) typedRecord;
		
		boolean result=false;
		
		switch(field.getFieldID()) {
			case -6:
				groupRecord.setGroupId(field.getInt());
				result=true;
				break;
			case -5:
				groupRecord.setSiteId(field.getInt());
				result=true;
				break;
			case -8:
				groupRecord.setName(field.getStringNoUnsupportedCheck());
				result=true;
				break;
			case -27:
				groupRecord.setAccessTimeArray(field.getStringNoUnsupportedCheck());
				result=true;
				break;
			default:
		}
		return result;
	}
}
