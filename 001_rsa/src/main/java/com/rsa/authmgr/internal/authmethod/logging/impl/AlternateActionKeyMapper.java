package com.rsa.authmgr.internal.authmethod.logging.impl;

import com.rsa.authmgr.internal.authmethod.logging.ActionKeyMapper;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.ims.logging.auditsys.AuthnActionKey;

/**
 * Supplies the alternate set of audit action keys: it overrides five of the six lookups in
 * DefaultActionKeyMapper with their TR_H constants and inherits the default fixed passcode key
 * unchanged.
 */
public class AlternateActionKeyMapper extends DefaultActionKeyMapper
  implements ActionKeyMapper
{
  @Override
  public AuthnActionKey getNewPinActionKey()
  {
    return AMAuthnActionKey.TR_H_AUTHMGR_PIN_CHANGE;
  }

  @Override
  public AuthnActionKey getPasscodeReuseActionKey()
  {
    return AMAuthnActionKey.TR_H_AUTHMGR_PASSCODE_REUSE;
  }

  @Override
  public AuthnActionKey getAuthenticationActionKey()
  {
    // Login events get their own key here, unlike the default and SMS mappers, which share
    // AUTHN_LOGIN_EVENT.
    return AMAuthnActionKey.TR_H_AUTHN_LOGIN_EVENT;
  }

  @Override
  public AuthnActionKey getNewPinActivatedActionKey()
  {
    return AMAuthnActionKey.TR_H_AUTHMGR_NEW_PIN_ACTIVATED;
  }

  @Override
  public AuthnActionKey getNextTokencodeActivatedActionKey()
  {
    return AMAuthnActionKey.TR_H_AUTHMGR_NEXT_TOKENCODE_ACTIVATED;
  }
}
