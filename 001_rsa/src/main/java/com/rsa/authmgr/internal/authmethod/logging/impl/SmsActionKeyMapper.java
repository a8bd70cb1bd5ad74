/*
 * Maps authentication events to SMS-specific audit keys where they exist and to shared keys
 * otherwise. The fixed passcode and next tokencode lookups throw UnsupportedOperationException
 * instead, so callers must not request them from this mapper.
 */
package com.rsa.authmgr.internal.authmethod.logging.impl;

import com.rsa.authmgr.internal.authmethod.logging.ActionKeyMapper;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.ims.logging.auditsys.AuthnActionKey;

public class SmsActionKeyMapper
  implements ActionKeyMapper
{
  /**
   * Exception messages built once at class load: index 0 serves the next tokencode lookup and
   * index 1 the fixed passcode lookup.
   */
  private static String[] messages = { xorDecode(toXorChars("")),
    xorDecode(toXorChars("")) };

  public AuthnActionKey getNewPinActionKey()
  {
    return AMAuthnActionKey.AUTHMGR_SMS_PIN_CHANGE;
  }

  public AuthnActionKey getNewFixedPasscodeActionKey()
  {
    throw new UnsupportedOperationException(messages[1]);
  }

  public AuthnActionKey getPasscodeReuseActionKey()
  {
    return AMAuthnActionKey.AUTHMGR_SMS_PASSCODE_REUSE;
  }

  public AuthnActionKey getAuthenticationActionKey()
  {
    return AuthnActionKey.AUTHN_LOGIN_EVENT;
  }

  public AuthnActionKey getNewPinActivatedActionKey()
  {
    return AMAuthnActionKey.AUTHMGR_NEW_PIN_ACTIVATED;
  }

  public AuthnActionKey getNextTokencodeActivatedActionKey()
  {
    throw new UnsupportedOperationException(messages[0]);
  }

  private static char[] toXorChars(String xorString)
  {
    char[] xorChars = xorString.toCharArray();

    // Only a single-character input has its character XORed with 14; longer input is returned
    // unchanged as a char array.
    if (xorChars.length == 1)
      xorChars[0] ^= 14;
    return xorChars;
  }

  // Decodes an XOR-obfuscated string with a repeating five-value key
  private static String xorDecode(char[] xorChars)
  {
    for (int index = 0; index < xorChars.length; index++)
    {
      int key;
      // The key repeats every five characters, so index 5 uses the same key as index 0.
      switch (index % 5) {
      case 0:
        key = 95;

        break;
      case 1:
        key = 45;

        break;
      case 2:
        key = 103;

        break;
      case 3:
        key = 43;

        break;
      default:
        key = 14;
      }

      xorChars[index] = (char)(xorChars[index] ^ key);
    }

    return new String(xorChars).intern();
  }
}
