/*
 * Fills an AuditLogEntry from migration fields keyed by id. Negative ids carry the log id, message
 * id, serial number and login. Positive ids 2 to 11 carry the two dates, the process and minor
 * numbers, and the user, affected user, site, group, agent host and server names. Every string is
 * read without the unsupported-character check, and unknown ids return false instead of throwing.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.AuditLogEntry;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

public class LogRecordMapper extends LicensedMapper {

	public boolean mapField(MigrationFieldValue field, TypedRecord typedRecord) throws AceMigrationException {
		AuditLogEntry auditLogEntry = (AuditLogEntry) typedRecord;
		
		boolean found=true;
		switch(field.getFieldID()) {
			case -25:
				auditLogEntry.setLogId(field.getInt());
				break;
			case -26:
				auditLogEntry.setLogMsgId(field.getInt());
				break;
			case -24:
				auditLogEntry.setSerialNumber(field.getStringNoUnsupportedCheck());
				break;
			case 6:
				auditLogEntry.setUserName(field.getStringNoUnsupportedCheck());
				break;
			case 7:
				auditLogEntry.setAffectedUser(field.getStringNoUnsupportedCheck());
				break;
			case 8:
				auditLogEntry.setSiteName(field.getStringNoUnsupportedCheck());
				break;
			case 9:
				auditLogEntry.setGroupName(field.getStringNoUnsupportedCheck());
				break;
			case 10:
				auditLogEntry.setAgentHost(field.getStringNoUnsupportedCheck());
				break;
			case 11:
				auditLogEntry.setServeName(field.getStringNoUnsupportedCheck());
				break;
			// The login is taken directly here, whereas the UnixUser and UnixGroup mappers read it
			// through getString with character replacement.
			case -9:
				auditLogEntry.setLogin(field.getStringNoUnsupportedCheck());
				break;
			case 2:
				auditLogEntry.setGmtDate(field.getDate());
				break;
			case 3:
				auditLogEntry.setLocalDate(field.getDate());
				break;
			case 4:
				auditLogEntry.setPid(field.getInt());
				break;
			case 5:
				auditLogEntry.setMinor(field.getInt());
				break;
			default:
				found=false;
		}

		return found;
	}
}
