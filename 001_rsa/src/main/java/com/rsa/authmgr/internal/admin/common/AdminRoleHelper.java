/*
 * Declares a permission check asking whether the principal holds all or some given permissions
 * inside one realm, plus a lookup name.
 */
package com.rsa.authmgr.internal.admin.common;

import com.rsa.common.GUID;

public abstract interface AdminRoleHelper
{
  public static final String helperName = "AMAdminRoleHelper";

  public abstract boolean doesPrincipalHavePermissionsInRealm(GUID realmId, String... permissions);
}
