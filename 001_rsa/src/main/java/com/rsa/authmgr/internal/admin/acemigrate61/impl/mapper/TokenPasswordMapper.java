/*
 * Builds an OtpRecord from migration fields. The string in field 1 is turned into a
 * OneTimePasswordBlock using the RC5 cipher and MD5 digest from the inherited systemSecBlk, and
 * that block's seed and one-time password are then copied into the record as well. Ids -44 and -15
 * are accepted but skipped with a false return, and ServerDeltaMapper overrides this method to map
 * them. Any other unknown id throws.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.OtpRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.OneTimePasswordBlock;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

public class TokenPasswordMapper extends LicensedMapper {

		private static String[] strings = {
			decodeToString(toCharsXored("")), //$NON-NLS-1$
			decodeToString(toCharsXored("")) //$NON-NLS-1$
		};

	public boolean mapField(MigrationFieldValue field, TypedRecord typedRecord) throws AceMigrationException {
		OtpRecord otpRecord = (OtpRecord) typedRecord;
		
		boolean found=true;
		// Stays null unless field 1 arrives, so the seed copy after the switch runs only for that
		// id.
		OneTimePasswordBlock otpSecBlock=null;
		switch(field.getFieldID()) {
			case 1:
				otpSecBlock=new OneTimePasswordBlock(field.getStringNoUnsupportedCheck(), systemSecBlk.getAceSystemRC5Cipher(), systemSecBlk.getMd5Digest());
				otpRecord.setOtpSecBlock(otpSecBlock);
				break;
			case -4:
				otpRecord.setTokenNumber(field.getInt());
				break;
			case -3:
				otpRecord.setUserNumber(field.getInt());
				break;
			case 2:
				otpRecord.setPasswordExpiryDate(field.getDate());
				break;
			case 3:
				otpRecord.setPasswordSetSequence(field.getInt());
				break;
			case -29:
				otpRecord.setOneTimePasswordNumber(field.getInt());
				break;
			case -44:
			case -15:
				// ignore this field
				found=false;
				break;
			default:
				throw new AceMigrationException(strings[1], strings[0], Byte.valueOf(field.getFieldID()));
		}
		
		// The seed and password are copied out after the whole block has been stored, so the
		// record holds both the block and its extracted values.
		if (null!=otpSecBlock) {
			otpRecord.setSeed(otpSecBlock.getSeed());
			otpRecord.setOneTimePassword(otpSecBlock.getOneTimePassword());
		}
		
		return found;
	}

	private static char[] toCharsXored(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x13;
		}
		return chars;
	}

	// Undoes the XOR masking of the string table.
	private static String decodeToString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
