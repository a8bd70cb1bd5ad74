package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Token2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.TokenRecordBlock;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

public class TokenRecordMapper extends LicensedMapper
{

  @Override
  public boolean mapField(MigrationFieldValue fieldValue,
                          TypedRecord destRecord)
    throws AceMigrationException
  {
    Token2 toToken = (Token2) destRecord;
    boolean handled = false;

    switch (fieldValue.getFieldID())
    {
      case -24: // TOK_LONG_SER Long Serial Number
	toToken.setSerialNumber(fieldValue.getStringNoUnsupportedCheck());
	handled = true;
	break;
      case -4: // TOK_TOKEN_ID  Record Number
	toToken.setTokenId(fieldValue.getInt());
	handled = true;
	break;
      case -3: // TOK_NUMBER  Assigned to ID
	toToken.setUserId(fieldValue.getInt());
	handled = true;
	break;
      case 1: // TOK_DIGITS  Card code length (# of digits)
	toToken.setDigits(fieldValue.getInt());
	handled = true;
	break;
      case 2: // TOK_INTERVAL  Card interval (seconds)
	toToken.setInterval(fieldValue.getInt());
	handled = true;
	break;
      case 3: // TOK_BDATE Birthday
	toToken.setBirthDate(fieldValue.getDate());
	handled = true;
	break;
      case 4: // TOK_ENDDATE Deathday
	toToken.setDeathDate(fieldValue.getDate());
	handled = true;
	break;
      case 5: // TOK_LASTLOGIN Date Last Used
	toToken.setLastLogin(fieldValue.getDate());
	handled = true;
	break;
      case 6: // TOK_TYPE Card Type
	toToken.setTknType(fieldValue.getInt());
	handled = true;
	break;
      case 7: // TOK_HEX Hex Code?
	toToken.setHex(fieldValue.getBool());
	handled = true;
	break;
      case 8: // TOK_ENABLED Card Status
	toToken.setEnabled(fieldValue.getBool());
	handled = true;
	break;
      case 9: // TOK_NEWPIN New PIN
	toToken.setNewPinMode(fieldValue.getBool());
	handled = true;
	break;
      case 10: // TOK_NxtCode  Next Tkn Mode
	toToken.setNextTknCodeMode(fieldValue.getInt() > 0);
	handled = true;
	break;
      case 11: // TOK_BAD Bad CardCode
	toToken.setBadTknCodeCount(fieldValue.getInt());
	handled = true;
	break;
      case 12: // TOK_SUBPAT Recovery Subtask Number
	handled = true;
	break;
      case 13: // TOK_PINDATE Date of Last PIN Change  
	toToken.setPinDate(fieldValue.getDate());
	handled = true;
	break;
      case 14: // TOK_ENABLEDDATE Date card enabled
	toToken.setEnabledDate(fieldValue.getDate());
	handled = true;
	break;
      case 15: // TOK_TIMESTAMP timemodf
	toToken.setLastUpdatedOn(fieldValue.getDate());
	handled = true;
	break;
      case 16: // TOK_PATTERN_TOKEN1.1 world pattern 
	toToken.setTknSecurityBlk(new TokenRecordBlock(fieldValue.getStringNoUnsupportedCheck(),
                                                       systemSecBlk.getAceSystemRC5Cipher(),
                                                       systemSecBlk.getMd5Digest()));
	handled = true;
	break;
      case 17: // TOK_STATUS Lost flag
	toToken.setTknLost(fieldValue.getBool());
	handled = true;
	break;
      case 18: // TOK_DLETEDATE Token temporary status expiry date 
	toToken.setTokenTempStatusExpiryDate(fieldValue.getDate());
	handled = true;
	break;
      case 19: // TOK_DISABLEDATE removal date
	handled = true;
	break;
      case 20: // TOK_REPL_NUMBER Replacement number
	toToken.setReplacingTokenNum(fieldValue.getInt());
	handled = true;
	break;
      case 21: // TOK_REPLACE Replaced by number
	toToken.setReplacedByTokenNum(fieldValue.getInt());
	handled = true;
	break;
      case 22: // TOK_SOFT_COPY_PROTECT
	toToken.setSoftIdCopyProtected(fieldValue.getBool());
	handled = true;
	break;
      case 23: // TOK_SOFT_ID_DEPLOYED
	toToken.setSoftidDeployed(fieldValue.getBool());
	handled = true;
	break;
      case 24: // TOK_SOFT_ID_DEPLOY_CNT
	toToken.setSoftIdCount(fieldValue.getInt());
	handled = true;
	break;
      case 25: // TOK_SOFT_ID_DEVICE_TYPE
	toToken.setSoftidDeviceType(fieldValue.getInt());
	handled = true;
	break;
      case 26: // TOK_SEED_LENGTH
	toToken.setSeedLength(fieldValue.getInt() / 8);
	handled = true;
	break;
      case 27: // TOK_KEYPAD_AVAILABLE
	toToken.setKeyPad(fieldValue.getBool());
	handled = true;
	break;
      case 28: // TOK_LOCAL_PIN_ENFORCED
	toToken.setLocalPin(fieldValue.getBool());
	handled = true;
	break;
      case 29: // TOK_FF_VALUE
	toToken.setFormFactor(fieldValue.getLong());
	handled = true;
	break;
      case 30: // TOK_SUP_VERSION
	toToken.setVersion(fieldValue.getInt());
	handled = true;
	break;
      case 31:	// TOK_PIN_TYPE
	toToken.setPinType(fieldValue.getInt());
	handled = true;
	break;
      case 32: //	TOK_FIRST_LOGIN
	toToken.setFirstLogin(fieldValue.getBool());
	handled = true;
	break;
      case 33: //	TOK_ASSIGNDATE
	toToken.setAssignDate(fieldValue.getDate());
	handled = true;
	break;
      case 34:	// TOK_DAS_FLAGS
	toToken.setDADataDownloaded(fieldValue.getBool());
	handled = true;
	break;
      case 35: //	TOK_EAC_EXPIRES_ON
	toToken.setEacExpiresOn(fieldValue.getDate());
	handled = true;
	break;
      case 36: //	TOK_DA_LAST_CD_ACCPT_TM
	toToken.setLastDaCodeTime(fieldValue.getDate());
	handled = true;
	break;
      case 37: //	TOK_LOST_SERV
	if (fieldValue.getBool())
	    toToken.setLostMode(1);
	else
	    toToken.setLostMode(3);
	handled = true;
	break;
      case 38: //	TOK_TEMP_CODE_DATE
	toToken.setTempTokenCodeChangeDate(fieldValue.getDate());
	handled = true;
	break;
      default:
	break;
    }

    return handled;
  }

}
