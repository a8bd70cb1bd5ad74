/*
 * Wraps one call to getAdminRolesForPrincipal as a privileged action. The helper and principal id
 * are fixed when the object is built, and each run call does the lookup and lets any exception it
 * raises propagate.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.security.PrivilegedExceptionAction;

class AdminRolesAction
  implements PrivilegedExceptionAction
{
  final GUID principalId;
  final AuthorizationHelper authorizationHelper;

  AdminRolesAction(AuthorizationHelper authorizationHelper, GUID pId)
    throws DataNotFoundException
  {
    this.authorizationHelper = authorizationHelper;
    this.principalId = pId;
  }

  public Object run() throws Exception {
    return this.authorizationHelper.adminRoleAdministration.getAdminRolesForPrincipal(this.principalId);
  }
}
