/*
 * Declares the two loads behind the token policy cache: a domain's token policy GUID, then the
 * runtime policy for that GUID. Either load may throw DataNotFoundException.
 */
package com.rsa.authmgr.internal.admin.policymgt.util;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

public abstract interface TokenPolicyDalHelper
{
  public abstract RuntimeTokenPolicy loadTokenPolicy(GUID authenticatorPolicyGuid)
    throws DataNotFoundException;

  public abstract GUID loadTokenPolicyGuid(GUID securityDomainGuid)
    throws DataNotFoundException;
}
