/*
 * Wraps one SMS authenticator update as an action that can be run with privileges. The update
 * marks the authenticator with the no-PIN-update indicator and sends no PIN value. The constructor
 * only stores the two references, and the update happens only when run is called.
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

class NoPinUpdateAction implements PrivilegedExceptionAction<Void> {

  final SMSAuthenticator authenticator;
  final SmsAuthenticatorManager smsAuthenticatorManager;

  NoPinUpdateAction(SmsAuthenticatorManager smsAuthenticatorManager,
      SMSAuthenticator authenticator)
          throws DuplicateDataException, ConcurrentUpdateException,
          DataNotFoundException, InvalidArgumentException,
          InsufficientPrivilegeException {

      // run reads the administration object through this manager when it is called, so the manager
      // must be fully set up by then, not at construction.
      this.smsAuthenticatorManager = smsAuthenticatorManager;
      this.authenticator = authenticator;
  }

  @Override
  public Void run() throws Exception {
    // The PIN argument is null because this indicator carries no PIN, and any exception from
    // updateSMS propagates out of run unchanged.
    smsAuthenticatorManager.smsAuthenticatorAdministration.updateSMS(authenticator,
        PinIndicator.NO_PIN_UPDATE, null);
    return null;
    
  }
}
