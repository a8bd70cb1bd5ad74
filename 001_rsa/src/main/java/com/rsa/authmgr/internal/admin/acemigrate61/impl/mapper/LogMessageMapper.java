/*
 * Copies fields into a LogMessage record by field id. Ids 1 and 2 are strings read without the
 * unsupported-character check, id 10 is a boolean, and the rest are ints. Unknown ids are not
 * errors; the method just returns false.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.LogMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

public class LogMessageMapper extends LicensedMapper {

	public boolean mapField(MigrationFieldValue field, TypedRecord typedRecord) throws AceMigrationException {
		LogMessage logMessage = (LogMessage) typedRecord;
		
		boolean found=true;
		switch(field.getFieldID()) {
			case -26:
				logMessage.setLogMsgId(field.getInt());
				break;
			case 1:
				logMessage.setShortmsg(field.getStringNoUnsupportedCheck());
				break;
			case 2:
				logMessage.setLongmsg(field.getStringNoUnsupportedCheck());
				break;
			case 3:
				logMessage.setSeverity(field.getInt());
				break;
			case 4:
				logMessage.setSearch(field.getInt());
				break;
			case 5:
				logMessage.setMatch(field.getInt());
				break;
			case 10:
				logMessage.setLogEvent(field.getBool());
				break;
			// Ids 6 to 9 feed four separate event setters, and their order in the switch does not
			// matter because each case breaks.
			case 6:
				logMessage.setEvent1(field.getInt());
				break;
			case 7:
				logMessage.setEvent2(field.getInt());
				break;
			case 8:
				logMessage.setEvent3(field.getInt());
				break;
			case 9:
				logMessage.setEvent4(field.getInt());
				break;
			default:
				found=false;
		}
		return found;
	}
}
