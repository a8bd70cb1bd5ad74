/*
 * Maps migration fields onto a UnixGroup membership record: id -3 sets the user number, -6 sets
 * the group number, and -9 and -10 set the login and shell. Both strings are read with getString
 * under the GROUP_MEMBERS entity and the inherited replaceUnsupportedCharacters setting. Any other
 * id throws, so a normal return is always true.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationField;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UnixGroup;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

public class GroupMemberMapper extends LicensedMapper {

		private static String[] strings = {
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")) //$NON-NLS-1$
		};

	public boolean mapField(MigrationFieldValue field, TypedRecord typedRecord) throws AceMigrationException {
		UnixGroup unixGroup = (UnixGroup) typedRecord;
		
		boolean found=true;
		switch(field.getFieldID()) {
			case -3:
				unixGroup.setUserNum(field.getInt());
				break;
			case -6:
				unixGroup.setGroupNum(field.getInt());
				break;
			case -9:
				unixGroup.setLogin(field.getString((MigrationRecordHandler) typedRecord, MigrationEntity.GROUP_MEMBERS, MigrationField.LOGIN_FLD, replaceUnsupportedCharacters));
				break;
			case -10:
				unixGroup.setShell(field.getString((MigrationRecordHandler) typedRecord, MigrationEntity.GROUP_MEMBERS, MigrationField.SHELL_FLD, replaceUnsupportedCharacters));
				break;
			default:
				// Here strings[0] is passed first and strings[1] second, the reverse of the order
				// the sibling mappers use.
				throw new AceMigrationException(strings[0], strings[1], Byte.valueOf(field.getFieldID()));
		}
		return found;
	}

	private static char[] toCharsXored(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// Only a one-character input is altered here; longer inputs pass through to
			// decodeToString unchanged.
			chars[0] ^= 0x38;
		}
		return chars;
	}

	// Undoes the XOR masking of the string table.
	private static String decodeToString(char[] chars) {
		// Keys repeat every five chars, so index 3 uses key 87 and index 8 (8 % 5 = 3) uses key 87
		// again.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
