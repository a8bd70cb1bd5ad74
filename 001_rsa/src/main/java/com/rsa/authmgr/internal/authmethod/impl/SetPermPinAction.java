/*
 * Wraps one SMS authenticator update as a privileged action that sets a permanent PIN. The
 * authenticator, the PIN and the manager are captured at construction. When run is called, they
 * are passed to updateSMS with the SET_PERM_PIN indicator.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class SetPermPinAction implements PrivilegedExceptionAction<Void> {

  final SMSAuthenticator authenticator;
  final String pin;
  final SmsAuthenticatorManager smsAuthenticatorManager;

  SetPermPinAction(SmsAuthenticatorManager smsAuthenticatorManager,
      SMSAuthenticator authenticator, String pin)
          throws DuplicateDataException, ConcurrentUpdateException,
          DataNotFoundException, InvalidArgumentException,
          InsufficientPrivilegeException {

      this.smsAuthenticatorManager = smsAuthenticatorManager;
      this.authenticator = authenticator;
      // The PIN is stored exactly as given, and no null or format check happens in this class.
      this.pin = pin;
  }

  @Override
  public Void run() throws Exception {
    // run returns null because the update yields no value, and exceptions from updateSMS propagate
    // to the caller.
    smsAuthenticatorManager.smsAuthenticatorAdministration.updateSMS(authenticator,
        PinIndicator.SET_PERM_PIN, pin);
    return null;

  }
}
