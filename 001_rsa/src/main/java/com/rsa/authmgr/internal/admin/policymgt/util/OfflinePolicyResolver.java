/*
 * Declares a single operation that yields an offline authentication policy for a given principal
 * and agent.
 */
package com.rsa.authmgr.internal.admin.policymgt.util;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.ims.admin.Principal;

public abstract interface OfflinePolicyResolver
{
  public abstract OfflineAuthnPolicy resolveOfflineAuthnPolicy(Principal principal, Agent agent);
}
