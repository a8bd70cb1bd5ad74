/*
 * Maps each authentication event to the standard audit action key constants;
 * AlternateActionKeyMapper extends this class and replaces every lookup except the fixed passcode
 * one.
 */
package com.rsa.authmgr.internal.authmethod.logging.impl;

import com.rsa.authmgr.internal.authmethod.logging.ActionKeyMapper;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.ims.logging.auditsys.AuthnActionKey;

public class DefaultActionKeyMapper
  implements ActionKeyMapper
{
  public AuthnActionKey getNewPinActionKey()
  {
    return AMAuthnActionKey.AUTHMGR_PIN_CHANGE;
  }

  public AuthnActionKey getNewFixedPasscodeActionKey()
  {
    return AMAuthnActionKey.AUTHMGR_FIXED_PASSCODE_CHANGE;
  }

  /**
   * Returns the SMS passcode reuse key, the same constant that SmsActionKeyMapper returns.
   */
  public AuthnActionKey getPasscodeReuseActionKey()
  {
    return AMAuthnActionKey.AUTHMGR_SMS_PASSCODE_REUSE;
  }

  /**
   * Login events use the shared AUTHN_LOGIN_EVENT constant rather than an AMAuthnActionKey one.
   */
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
    return AMAuthnActionKey.AUTHMGR_NEXT_TOKENCODE_ACTIVATED;
  }
}
