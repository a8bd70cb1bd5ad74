/*
 * Declares two lookups: a runtime token policy found by security domain GUID, and an offline
 * authentication policy found by its ID; either may throw SystemException.
 */
package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;

/**
 * Locates runtime token and offline authentication policies.
 * 
 *
 */
public interface RuntimePolicyLocator {
  public RuntimeTokenPolicy locateTokenPolicyBySecurityDomain(
      GUID securityGuid) throws SystemException;

  public OfflineAuthnPolicy lookupOfflineAuthnPolicy(GUID runtimePolicyId) throws SystemException;

}
