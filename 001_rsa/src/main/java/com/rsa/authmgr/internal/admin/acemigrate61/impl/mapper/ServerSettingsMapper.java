package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.RealmUserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;

/**
 * Field mapper for the <code>RealmUserRecord</code>.
 */
public final class ServerSettingsMapper extends UserMapper {


	private static String[] messages = {unscramble(toXorChars("")), unscramble(toXorChars(""))};


	/**
	 * Maps a <code>MigrationFieldValue</code> to the destination.
	 * 
	 * @param val
	 *            the migration field value
	 * @param destRecord
	 *            the field's destination record
	 *            
	 *            @return true if the field was mapped, false otherwise.
	 * @throws AceMigrationException
	 */
	@Override
	public boolean mapField(MigrationFieldValue val, TypedRecord destRecord) throws AceMigrationException {
		boolean mapped = false;

		if (!mapped) {

			RealmUserRecord r = (RealmUserRecord) destRecord;
			switch (val.getFieldID()) {
			case -44:
				r.setDestinationServerAddress(val.getStringNoUnsupportedCheck());
				mapped = true;
				break;
			case -15:
				r.setDeltaMode(val.getStringNoUnsupportedCheck());
				mapped = true;
				break;
			case -35:
				r.setRealmNum(val.getInt());
				mapped = true;
				break;
			case -3:
				r.setUserNumber(val.getInt());
				mapped = true;
				break;
			}

			if (!mapped)
				throw new AceMigrationException(messages[1] + val.getFieldID(), messages[0], val.getFieldID());
		}
		return mapped;
	}

	// prepares a scrambled message string for unscrambling
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x68;
		}
		return chars;
	}

	// reverses the XOR scrambling of a message string
	private static String unscramble(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 28;
				break;
			default:
				key = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
