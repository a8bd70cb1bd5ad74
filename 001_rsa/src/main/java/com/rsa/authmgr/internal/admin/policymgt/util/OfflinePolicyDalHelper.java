/*
 * Declares the two lookups that PolicyCacheImpl uses to refill offline-policy cache entries:
 * security domain to policy GUID, then policy GUID to policy.
 */
package com.rsa.authmgr.internal.admin.policymgt.util;

import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

public abstract interface OfflinePolicyDalHelper
{
  public abstract OfflineAuthnPolicy loadOfflineAuthnPolicy(GUID authenticatorPolicyGuid)
    throws DataNotFoundException;

  public abstract GUID loadOfflineAuthnPolicyGuid(GUID securityDomainGuid)
    throws DataNotFoundException;
}
