/*
 * Overrides the token-password mapping for PasswordRecord rows. It handles ids -44 and -15, which
 * TokenPasswordMapper skips, as the destination server address and delta mode, and id -29 as the
 * password number. The parent's mapField is never called, so none of its one-time-password
 * handling applies here. Any other id throws, which means the method either returns true or does
 * not return at all.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.PasswordRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

public final class ServerDeltaMapper extends TokenPasswordMapper {

		private static String[] strings = {
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")) //$NON-NLS-1$
		};

	@Override
	public boolean mapField(MigrationFieldValue field, TypedRecord typedRecord) throws AceMigrationException {
		boolean result=false;
		PasswordRecord passwordRecord = (PasswordRecord) typedRecord;
		
		switch(field.getFieldID()) {
			case -44:
				passwordRecord.setDestinationServerAddress(field.getStringNoUnsupportedCheck());
				result=true;
				break;
			case -29:
				passwordRecord.setPasswordNumber(field.getInt());
				result=true;
				break;
			case -15:
				passwordRecord.setDeltaMode(field.getStringNoUnsupportedCheck());
				result=true;
				break;
			default:
		}
		
		if (!result) {
			// The message is strings[1] followed by the decimal id; for example, id -12 appends
			// "-12".
			throw new AceMigrationException(strings[1]+field.getFieldID(), strings[0], Byte.valueOf(field.getFieldID()));
		}
		
		return result;
	}

	private static char[] toCharsXored(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0xe;
		}
		return chars;
	}

	// Undoes the XOR masking of the string table.
	private static String decodeToString(char[] chars) {
		// Indexes 2 and 4 share key 14, so only positions 0, 1 and 3 get distinct keys.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 54;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 14;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
