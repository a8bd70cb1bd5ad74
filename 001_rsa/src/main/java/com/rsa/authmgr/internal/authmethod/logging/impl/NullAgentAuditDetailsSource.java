/*
 * Audit details source for requests with no agent: it adds no agent fields, so slots 1 to 6 and 9
 * stay null, and it reports agent details with every field null.
 */
package com.rsa.authmgr.internal.authmethod.logging.impl;

import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleAgentDetails;

public class NullAgentAuditDetailsSource extends AbstractAuditDetailsSource
{
  @Override
  protected void addAgentFields(String[] fields, AuthnRequestContext request)
  {
  }

  @Override
  public AgentDetails getAgentDetails(AuthnRequestContext request)
  {
    return new SimpleAgentDetails(null, null, null, null, 8);
  }
}
