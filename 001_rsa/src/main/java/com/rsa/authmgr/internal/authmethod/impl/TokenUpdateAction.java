/*
 * Saves an already-modified token object through the admin director's token administration when
 * run is called. run returns null because the update yields no value. Construction only records
 * references.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

import java.security.PrivilegedExceptionAction;

class TokenUpdateAction implements PrivilegedExceptionAction {
    final Token tokenToUpdate;
    final AdminDirectorImpl adminDirector;
  
  TokenUpdateAction(AdminDirectorImpl adminDirector, Token tokenToUpdate)
    throws InvalidArgumentException, DuplicateDataException, 
    ObjectInUseException, DataNotFoundException, InsufficientPrivilegeException, 
    ConcurrentUpdateException
  {
      this.adminDirector = adminDirector;
      // The reference is kept, not a copy, so changes made to the token after construction but
      // before run are included in the update.
      this.tokenToUpdate = tokenToUpdate;
  }
  
  @Override
  public Object run() throws Exception {
      adminDirector.tokenAdministration.update(tokenToUpdate);
      return null;
  }
}
