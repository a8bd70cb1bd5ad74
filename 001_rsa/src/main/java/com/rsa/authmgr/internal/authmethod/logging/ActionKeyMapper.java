/*
 * Declares the lookups that choose which audit action key is recorded for each authentication
 * event, such as a PIN change, passcode reuse or a login.
 */
package com.rsa.authmgr.internal.authmethod.logging;

import com.rsa.ims.logging.auditsys.AuthnActionKey;

public abstract interface ActionKeyMapper
{
  public abstract AuthnActionKey getNewPinActionKey();
  public abstract AuthnActionKey getNewFixedPasscodeActionKey();
  public abstract AuthnActionKey getPasscodeReuseActionKey();
  public abstract AuthnActionKey getAuthenticationActionKey();
  public abstract AuthnActionKey getNewPinActivatedActionKey();
  public abstract AuthnActionKey getNextTokencodeActivatedActionKey();
}
