/*
 * Copies one migrated field at a time onto a UserRecord, picking the setter by the field's numeric
 * ID. Text fields that end up as user-visible values go through getString with the record, the
 * PRINCIPAL entity and a field tag, so unsupported characters can be checked or replaced according
 * to the replaceUnsupportedCharacters setting. The security-block field is decoded with the system
 * cipher and digest from systemSecBlk. Start and expiration dates depend on the temporary-user
 * flag already set on the record, so field order within a record matters.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationField;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.SecurityBlock3;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * Provide the mapping for each field that could appear in a UserRecord.
 */
public class UserMapper extends LicensedMapper
{
  /**
   * Returns true when the field ID is recognised, even for IDs that are accepted but deliberately
   * not stored, and false only for unknown IDs, so the caller can tell unmapped fields from
   * ignored ones.
   */
  @Override
  public boolean mapField(MigrationFieldValue fieldValue,
                          TypedRecord destRecord)
    throws AceMigrationException
  {
    boolean handled = false;

    UserRecord destUser = (UserRecord) destRecord;
    // Held outside the switch and applied after it, so only field 13 can set the security block.
    SecurityBlock3 sb3 = null;

    switch (fieldValue.getFieldID())
    {
      case -3: // USER_NUMBER Internal Ace User ID
	destUser.setuserNumber(fieldValue.getInt());
	handled = true;
        break;
      case -9: // idname is Name to be known by
        // replaceUnsupportedCharacters is not declared in this class, so it comes from the
        // superclass chain; the cast assumes every destination record here also implements
        // MigrationRecordHandler.
        destUser.setUserId(fieldValue.getString((MigrationRecordHandler) destRecord,
                                                MigrationEntity.PRINCIPAL,
                                                MigrationField.LOGIN_FLD,
                                                replaceUnsupportedCharacters));
	handled = true;
        break;
      // Recognised but discarded: marking it handled keeps it from being reported as an unknown
      // field.
      case -22: // Ace/server software version
	handled = true;
        break;
      case -10: // USER_SHELL Shell command
        destUser.setDefaultShell(fieldValue.getString((MigrationRecordHandler) destRecord, MigrationEntity.PRINCIPAL,
                                                      MigrationField.SHELL_FLD,
                                                      replaceUnsupportedCharacters));
	handled = true;
        break;
      case -23: // USER_NETINFO Oracle net user info
	handled = true;
        break;
      case -27: // ACCESS_TIMES Recurring access times
	destUser.setAccessTimeArray(fieldValue.getStringNoUnsupportedCheck());
	handled = true;
        break;
      case -35: // REALM_NUM Realm ID Number
	destUser.setRealmNum(fieldValue.getInt());
	handled = true;
        break;
      case -38: // PROF_NUM Group Number
	destUser.setProfileNumber(fieldValue.getInt());
	handled = true;
        break;
      case -60: // JOB_ID
	destUser.setJobId(fieldValue.getInt());
	handled = true;
        break;
      case 1: // USER_LAST_NAME Last Name
	destUser.setLastName(fieldValue.getString((MigrationRecordHandler) destRecord, MigrationEntity.PRINCIPAL, 
	                                          MigrationField.LAST_NAME_FLD,
	                                          replaceUnsupportedCharacters));
        handled = true;
        break;
      case 2: // USER_FIRST_NAME First Name
	destUser.setFirstName(fieldValue.getString((MigrationRecordHandler) destRecord, MigrationEntity.PRINCIPAL, 
	                                           MigrationField.FIRST_NAME_FLD, 
	                                           replaceUnsupportedCharacters));
	handled = true;
        break;
      case 3: // USER_TEMP Person Type
	destUser.setisTempUser(fieldValue.getBool());
	handled = true;
        break;
      case 4: // USER_BDAT Start Date
	// The start date is stored only if getisTempUser is already true, which normally means field 3
	// was mapped earlier in the same record; if field 4 arrives first, the outcome depends on the
	// flag's current value on the record.
	if (destUser.getisTempUser()) {
	    destUser.setStartDate(fieldValue.getDate());
	}
        handled = true;
        break;
      case 5: // USER_EDAT Expiration Date
	// Same dependency on the temporary-user flag as the start date above.
	if (destUser.getisTempUser()) {
	    destUser.setExpirationDate(fieldValue.getDate());
	}
        handled = true;
        break;
      case 6: // USER_LOC Location
	destUser.setLocation(fieldValue.getInt());
	handled = true;
        break;
      case 7: // USER_TSTAMP Last updated
	destUser.setLastUpdatedOn(fieldValue.getDate());
	handled = true;
        break;
      case 9: // USER_ALIAS  Remote Alias
	destUser.setRemoteAlias(fieldValue.getString((MigrationRecordHandler) destRecord, MigrationEntity.PRINCIPAL, 
	                                             MigrationField.REMOTE_ALIAS_FLD, 
	                                             replaceUnsupportedCharacters));
		handled = true;
        break;
      // The three compatibility flags fall through to one branch and are all accepted without
      // being stored.
      case 10: // USER_FLAG1 Ace/1010_client compatibility
      case 11: // USER_FLAG2 Ace/Server  compatibility
      case 12: // USER_FLAG3 Ace/Agent   compatibility
	handled = true;
        break;
      // A null hex value leaves sb3 null, so no security block is set; otherwise the block is
      // built from the hex text with the system RC5 cipher and MD5 digest.
      case 13: // hexdump of Security block representing the T1.1
          String hex = fieldValue.getStringNoUnsupportedCheck();
          if (hex == null) {
              sb3 = null;
          }
          else {
              sb3 = new SecurityBlock3(hex, systemSecBlk.getAceSystemRC5Cipher(),
                      systemSecBlk.getMd5Digest());
          }
	  handled = true;
	  break;
      case 14: // USER_EAC_EXPIRES_ON
	destUser.setEacExpiresOn(fieldValue.getDate());
	handled = true;
        break;
      case 15: // USER_DA_DATA_VERSION Assigned DA data version
	destUser.setDaDataVersion(fieldValue.getInt());
	handled = true;
        break;
      case 16: // USER_WNTPWD_MOD_DATE
	destUser.setWindowsPasswordModifiedDate(fieldValue.getDate());
        handled = true;
        break;
      case 17: // Date that user secret has been set
	destUser.setUserSecretUpdated(fieldValue.getDate());
	handled = true;
        break;
      // Unknown IDs leave handled false.
      default:
        break;
    }

    // Skipping a null block means a null hex value never overwrites a security block already on
    // the record.
    if (sb3 != null)
      destUser.setUserSecurityBlock(sb3);
    return handled;
  }

}
