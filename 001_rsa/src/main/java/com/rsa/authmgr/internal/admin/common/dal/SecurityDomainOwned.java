/*
 * Contract for entities owned by a security domain, exposing that domain's GUID and the property
 * name used for it.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.GUID;

public abstract interface SecurityDomainOwned
{
  public static final String securityDomainIdProperty = "securityDomainId";

  public abstract GUID getSecurityDomainId();

  public abstract void setSecurityDomainId(GUID securityDomainId);
}
