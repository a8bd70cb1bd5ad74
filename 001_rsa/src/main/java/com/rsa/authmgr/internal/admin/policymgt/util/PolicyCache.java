/*
 * Declares the policy cache contract. Implementations evict token and offline policy entries,
 * either by policy GUID or by security domain, and look up a domain's token or offline policy.
 */
package com.rsa.authmgr.internal.admin.policymgt.util;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;

import java.util.Collection;

public abstract interface PolicyCache
{
  public static final String CACHE_NAME = "AuthenticationManagerPolicyCache";

  public abstract void evictRuntimeTokenPolicy(GUID policyGuid);

  public abstract void evictPoliciesForSecurityDomain(GUID securityDomainGuid);

  public abstract void evictPoliciesForSecurityDomains(Collection securityDomainGuids);

  /**
   * In PolicyCacheImpl this flushes only the offline domain entries, whereas
   * evictPoliciesForSecurityDomains flushes both the token and the offline entry for each domain.
   */
  public abstract void evictOfflineAuthnPolicies(Collection securityDomainGuids);

  public abstract RuntimeTokenPolicy locateTokenPolicyBySecurityDomain(GUID securityDomainId)
    throws SystemException;

  public abstract OfflineAuthnPolicy lookupOfflineAuthnPolicy(GUID securityDomainId)
    throws SystemException;
}
