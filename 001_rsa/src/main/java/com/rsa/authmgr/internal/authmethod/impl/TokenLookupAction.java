/*
 * Looks up one token by its GUID through the admin director's token administration and returns the
 * result from run. The raw action type makes callers receive Object and cast it themselves.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class TokenLookupAction implements PrivilegedExceptionAction {
    final GUID tokenGuid;
    final AdminDirectorImpl adminDirector;
  
  TokenLookupAction(AdminDirectorImpl adminDirector, GUID tokenGuid) throws DataNotFoundException, InsufficientPrivilegeException {
        this.adminDirector = adminDirector;
        this.tokenGuid = tokenGuid;
    }

  @Override
  public Object run() throws Exception {
    return adminDirector.tokenAdministration.lookupToken(tokenGuid);
  }

}
