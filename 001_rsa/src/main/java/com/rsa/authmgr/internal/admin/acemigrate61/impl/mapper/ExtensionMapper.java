/*
 * Maps migration fields onto an Attribute2 extension record: five ids all set the owning domain
 * object number, and the others set the key, the sequence number and the data. Key and data
 * strings go through getString with the EXTENSION entity and its field constants, using the
 * inherited replaceUnsupportedCharacters setting. An unknown id raises an exception whose text
 * depends on the domain object number already stored in the record, so that number's field should
 * arrive before any unexpected one.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationField;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

public final class ExtensionMapper extends LicensedMapper {

		private static String[] strings = {
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")) //$NON-NLS-1$
		};

	public boolean mapField(MigrationFieldValue field, TypedRecord typedRecord) throws AceMigrationException {
		Attribute2 attributeRecord = (Attribute2) typedRecord;

		boolean found=true;
		switch(field.getFieldID()) {
			case -7:
			// Ids -7 to -3 are all stored through the same setter.
			case -6:
			case -5:
			case -4:
			case -3:
				attributeRecord.setDomainObjectNum(field.getInt());
				break;
			case -13:
				attributeRecord.setKey(field.getString((MigrationRecordHandler) typedRecord, MigrationEntity.EXTENSION,
						MigrationField.EXT_KEY_FIELD, replaceUnsupportedCharacters));
				break;
			case -12:
				attributeRecord.setSequence(field.getInt());
				break;
			case -14:
				attributeRecord.setData(field.getString((MigrationRecordHandler) typedRecord, MigrationEntity.EXTENSION,
						MigrationField.EXT_DATA_FIELD, replaceUnsupportedCharacters));
				break;
			default:
				String domainObjectName2 = null;
				String domainObjectName;
				// The number read here is whatever an earlier field set. For example, 8 picks
				// strings[1] for the message and strings[0] as the second argument, while an
				// unlisted number takes strings[4] and leaves the second argument null.
				switch (attributeRecord.getDomainObjectNum()) {
				case 4:
					domainObjectName = strings[7];
					domainObjectName2 = strings[5];
					break;
				case 8:
					domainObjectName = strings[1];
					domainObjectName2 = strings[0];
					break;
				case 10:
					domainObjectName = strings[3];
					domainObjectName2 = strings[2];
					break;
				case 6:
					domainObjectName = strings[13];
					domainObjectName2 = strings[11];
					break;
				case 13:
					domainObjectName = strings[8];
					domainObjectName2 = strings[6];
					break;
				case 2:
					domainObjectName = strings[12];
					domainObjectName2 = strings[9];
					break;
				default:
					domainObjectName = strings[4];
				}
				// The message is strings[14], then the chosen name, then strings[10]; the id is
				// boxed as a Byte.
				throw new AceMigrationException(strings[14] + domainObjectName + strings[10], domainObjectName2,
						Byte.valueOf(field.getFieldID()));
		}
		return found;
	}

	private static char[] toCharsXored(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x28;
		}
		return chars;
	}

	// Undoes the XOR masking of the string table.
	private static String decodeToString(char[] chars) {
		// Each char is XORed with a key chosen by its index mod 5, so index 6 uses 6 % 5 = 1 and
		// key 123.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 40;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
