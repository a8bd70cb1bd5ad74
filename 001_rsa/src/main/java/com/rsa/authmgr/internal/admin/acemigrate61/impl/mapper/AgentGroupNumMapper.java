/*
 * Fills a group-agent link record from migration fields: id -7 sets the agent number and id -6
 * sets the group number, both read as ints. Any other id aborts with an AceMigrationException
 * carrying the field id, so a normal return is always true. The static string table supplies the
 * exception texts and is decoded once, when the class loads.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.GroupAgentRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

public class AgentGroupNumMapper extends LicensedMapper {

		/**
		 * Built in a static initializer; the helper methods it calls read no static fields, so
		 * calling them before the array exists is valid.
		 */
		private static String[] strings = {
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")) //$NON-NLS-1$
		};

	public boolean mapField(MigrationFieldValue field, TypedRecord typedRecord) throws AceMigrationException {
		GroupAgentRecord groupAgentRecord = (GroupAgentRecord) typedRecord;
		
		boolean found=true;
		switch(field.getFieldID()) {
			case -7:
				groupAgentRecord.setAgentNum(field.getInt());
				break;
			case -6:
				groupAgentRecord.setGroupNum(field.getInt());
				break;
			default:
				throw new AceMigrationException(strings[1], strings[0], Byte.valueOf(field.getFieldID()));
		}
		return found;
	}

	private static char[] toCharsXored(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3e;
		}
		return chars;
	}

	// Undoes the XOR masking of the string table.
	private static String decodeToString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 62;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
