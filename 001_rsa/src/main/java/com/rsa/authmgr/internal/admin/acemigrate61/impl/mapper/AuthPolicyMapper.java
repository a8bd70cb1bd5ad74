/*
 * Copies the decoded field values of one migrated authentication policy record onto a
 * SecurityPolicy, choosing the setter by the field's numeric ID. The caller passes one field at a
 * time. Each case reads the payload as an int, boolean or string and stores it on the record.
 * Field 5 is special: it builds an AceSystemBlock from the field's string and the key held in
 * licenseInfo, which is inherited from LicensedMapper. The two messages used when that block fails
 * are built once into encodedStrings when the class loads.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.SecurityPolicy;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.AceSystemBlock;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * The mapper implementation used for decoding AuthenticationPolicy records 
 *
 */

public class AuthPolicyMapper extends LicensedMapper
{

  /**
   * Called to process a field val for a specific record type
   * @param mfv Basically an enclosure for a typed value.
   * @param tr A reference to the typed record that will get updated to hold the decoded type.
   * @return Returns true if the incoming field was applied to the object - false otherwise.
   */

  @Override
  public boolean mapField(final MigrationFieldValue mfv, final TypedRecord tr) throws AceMigrationException
  {
    // Starts false, so a field ID with no matching case falls through the switch and is reported
    // as not applied rather than raising an error.
    boolean hit = false;
    // The cast requires the caller to pass a SecurityPolicy. Any other TypedRecord throws
    // ClassCastException before a field is read.
    SecurityPolicy sp = (SecurityPolicy)tr;

    // IDs are compared as signed ints, so negative IDs such as -16 and -23 are distinct cases. The
    // case alone decides whether the payload is read with getInt, getBool or
    // getStringNoUnsupportedCheck.
    switch(mfv.getFieldID())
    {
    case 33:
      sp.setOfflineDays(mfv.getInt());
      hit = true;
      break;
    case 4:
      sp.setAlphaPin(mfv.getBool());
      hit = true;
      break;
    case 2:
      sp.setMinPinLen(mfv.getInt());
      hit = true;
      break;
    case 3:
      sp.setMaxPinLen(mfv.getInt());
      hit = true;
      break;
    case 11:
      sp.setValidPeriod(mfv.getInt());
      hit = true;
      break;
    case 34:
      sp.setWarningDays(mfv.getInt());
      hit = true;
      break;
    case 50:
      sp.setMaxLostDays(mfv.getInt());
      hit = true;
      break;
    case 31:
      sp.setOfflineAuthEnabled(mfv.getBool());
      hit = true;
      break;
    case 32:
      sp.setLoginPasswdEnabled(mfv.getBool());
      hit = true;
      break;
    case 10:
      sp.setAutoAgentReg(mfv.getBool());
      hit = true;
      break;
    case 8:
      sp.setAllUsrRemoteRealm(mfv.getBool());
      hit = true;
      break;
    case 20:
      sp.setAllowSecuridAuth(mfv.getBool());
      hit = true;
      break;
    case 22:
      sp.setAllowSoftId(mfv.getBool());
      hit = true;
      break;
    case 23:
      sp.setAllowLTPW(mfv.getBool());
      hit = true;
      break;
    case 25:
      sp.setAutoDelRepTkn(mfv.getBool());
      hit = true;
      break;
    case 36:
      sp.setEaDays(mfv.getInt());
      hit = true;
      break;
    case 37:
      sp.setAllowEATokencode(mfv.getBool());
      hit = true;
      break;
    case 38:
      sp.setAllowEAPasscode(mfv.getBool());
      hit = true;
      break;
    case 39:
      sp.setEaContainsNumber(mfv.getBool());
      hit = true;
      break;
    case 40:
      sp.setEaContainsPunc(mfv.getBool());
      hit = true;
      break;
    case 41:
      sp.setEaContainsChars(mfv.getBool());
      hit = true;
      break;
    case 42:
      sp.setAllowOAPasswords(mfv.getBool());
      hit = true;
      break;
    case 43:
      sp.setAllowPinlessTkncodeOA(mfv.getBool());
      hit = true;
      break;
    case 44:
      sp.setAllowPinPadOA(mfv.getBool());
      hit = true;
      break;
    case 45:
      sp.setMinPinLengthOA(mfv.getInt());
      hit = true;
      break;
    case 46:
      sp.setTotalFailedAuthLimit(mfv.getInt());
      hit = true;
      break;
    case 5:
      AceSystemBlock asb;
      try {
        // The block is decoded from the field's string together with the key from the inherited
        // licenseInfo, so licensing must be loaded before this record's fields are mapped.
        asb = new AceSystemBlock(mfv.getStringNoUnsupportedCheck(), licenseInfo.getKey());
      } 
      catch (AceMigrationException e) {
        // A failure while building the block is rethrown as a system-level exception that carries
        // the two class strings, second entry first. The caught exception is not passed on.
        throw new AceMigrationSystemException(encodedStrings[1],encodedStrings[0]);
      }
      sp.setSystemSecBlk(asb);
      hit = true;
      break;
    case -16:
      sp.setDatabaseVersion(mfv.getStringNoUnsupportedCheck());
      hit = true;
      break;
    case -23:
      sp.setMustCrtOwnPin(mfv.getBool());
      hit = true;
      break;
    case 60:
      sp.setEap32Reconnect(mfv.getInt());
      hit = true;
      break;
    case 51:
      sp.setPepperLife(mfv.getInt());
      break;
    case 52:
      sp.setPepperRefresh(mfv.getInt()); 
      hit = true;
      break;
    case 53:
      sp.setMinInitPepperLen(mfv.getInt()); 
      hit = true;
      break;
    case 54:
      sp.setMaxInitPepperLen(mfv.getInt()); 
      hit = true;
      break;
    case 55:
      sp.setMinIterationCount(mfv.getInt());
      hit = true;
      break;
    case 56:
      sp.setMaxIterationCount(mfv.getInt());
      hit = true;
      break;
    case 57:
      sp.setChRealmId(mfv.getStringNoUnsupportedCheck());
      hit = true;
      break;
    case 58:
      sp.setUserExtFormat(mfv.getInt());
      hit = true;
      break;
    case 59:
      sp.setUserExt(mfv.getBool());
      hit = true;
      break;

    }

    return hit;
  }

  /**
   * Only a one-character string has its single character XORed with 0x49. Empty and longer strings
   * come back as their plain chars, ready for decodeString.
   */
  private static char[] decodeChars(final String str) {
    char [] carray = str.toCharArray();
    if (carray.length == 1) {
      carray[0] = (char) (carray[0] ^ 0x49);
    }
    return carray;
  }

  /**
   * XORs each char in place with one of five keys chosen by index mod 5. For example, index 7 gets
   * the key for 7 % 5 = 2, which is 0x2f. The caller's array is changed, and the result is
   * interned so equal strings share one instance.
   */
  private static String decodeString(final char [] param) {
    for (int i = 0, len = param.length; i < len; i++ ) {
      switch (i % 0x5) {
      case 0:
        param[i] ^= 0x7b;                   
        break;
      case 1:
        param[i] ^= 0x36;                   
        break;
      case 2:
        param[i] ^= 0x2f;                   
        break;
      case 3:
        param[i] ^= 0x13;                   
        break;
      default:
        param[i] ^= 0x49;                   
        break;
      }
    }
    return new String(param).intern();
  }

  /**
   * Filled once during class initialization, before any mapField call can read it. Each entry
   * passes through decodeChars and then decodeString.
   */
  private static String [] encodedStrings = {decodeString(decodeChars("")),
                                             decodeString(decodeChars(""))};
}
