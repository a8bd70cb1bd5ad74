/*
 * Maps migration fields onto a UnixUser record: id -3 sets the user number, -7 sets the agent
 * number, and -9 and -10 set the login and shell. Both strings are read with getString under the
 * ENABLED_USER entity, passing the record as the handler along with the inherited
 * replaceUnsupportedCharacters setting. Any other id throws an AceMigrationException carrying the
 * id, so a normal return is always true.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationField;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UnixUser;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

public class UserLoginMapper extends LicensedMapper {

		private static String[] strings = {
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")) //$NON-NLS-1$
		};

	public boolean mapField(MigrationFieldValue field, TypedRecord typedRecord) throws AceMigrationException {
		UnixUser unixUser = (UnixUser) typedRecord;
		
		boolean found=true;
		switch(field.getFieldID()) {
			case -3:
				unixUser.setUserNum(field.getInt());
				break;
			case -7:
				unixUser.setAgentNum(field.getInt());
				break;
			case -9:
				// The record itself is passed as the MigrationRecordHandler, so this cast fails
				// unless the UnixUser implements that interface.
				unixUser.setLogin(field.getString((MigrationRecordHandler) typedRecord, MigrationEntity.ENABLED_USER, MigrationField.LOGIN_FLD, replaceUnsupportedCharacters));
				break;
			case -10:
				unixUser.setShell(field.getString((MigrationRecordHandler) typedRecord, MigrationEntity.ENABLED_USER, MigrationField.SHELL_FLD, replaceUnsupportedCharacters));
				break;
			default:
				throw new AceMigrationException(strings[1], strings[0], Byte.valueOf(field.getFieldID()));
		}
		return found;
	}

	private static char[] toCharsXored(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x56;
		}
		return chars;
	}

	// Undoes the XOR masking of the string table.
	private static String decodeToString(char[] chars) {
		// For a three-char input, indexes 0, 1 and 2 use keys 111, 35 and 117.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 99;
					break;
				default:
					key = 86;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
