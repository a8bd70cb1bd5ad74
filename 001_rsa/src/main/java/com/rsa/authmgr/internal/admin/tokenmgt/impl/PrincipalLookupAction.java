/*
 * Wraps a lookup of one principal by GUID as a PrivilegedExceptionAction, so it can be passed
 * wherever such an action is expected; run() hands the stored id to the owning
 * SyncTokensBatchJob's principalAdministration.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class PrincipalLookupAction implements PrivilegedExceptionAction {
  final GUID principalId;
  final SyncTokensBatchJob owner;

  PrincipalLookupAction(SyncTokensBatchJob owner, GUID principalId) {
    this.owner = owner;
    this.principalId = principalId;
  }

  public Object run() throws DataNotFoundException, ConcurrentUpdateException,
    InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException {
    // The owner's field is read only when run() executes, so it must be set by then; lookup
    // exceptions reach the caller unchanged.
    return owner.principalAdministration.lookup(principalId);
  }
}
