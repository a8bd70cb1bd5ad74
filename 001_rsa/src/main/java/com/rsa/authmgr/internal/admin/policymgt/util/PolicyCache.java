package com.rsa.authmgr.internal.admin.policymgt.util;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;

import java.util.Collection;

public abstract interface PolicyCache
{
  public static final String CACHE_NAME = "AuthenticationManagerPolicyCache";

  public abstract void evictRuntimeTokenPolicy(GUID paramGUID);

  public abstract void evictPoliciesForSecurityDomain(GUID paramGUID);

  public abstract void evictPoliciesForSecurityDomains(Collection paramCollection);

  public abstract void evictOfflineAuthnPolicies(Collection paramCollection);

  public abstract RuntimeTokenPolicy locateTokenPolicyBySecurityDomain(GUID paramGUID)
    throws SystemException;

  public abstract OfflineAuthnPolicy lookupOfflineAuthnPolicy(GUID paramGUID)
    throws SystemException;
}
