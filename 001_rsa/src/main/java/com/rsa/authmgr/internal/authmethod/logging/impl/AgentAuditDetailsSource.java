/*
 * Fills the agent-related audit slots and builds agent details from the request and the agent
 * record it names. getAgent fetches the agent through adminDirector and caches it on the request,
 * and both addAgentFields and getAgentDetails rely on it. The activated group is resolved through
 * the resolver. Both collaborators come from setters and must be set before requests that need
 * them are processed.
 */
package com.rsa.authmgr.internal.authmethod.logging.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.authmethod.AdminDirector;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.util.GUIDResolver;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Group;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleAgentDetails;

public class AgentAuditDetailsSource extends AbstractAuditDetailsSource
{
  private static final AuditLog logger = AuditLogFactory.getLog(AgentAuditDetailsSource.class);
  protected AdminDirector adminDirector;
  private GUIDResolver resolver;

  @Override
  protected void addAgentFields(String[] fields, AuthnRequestContext request)
  {
    // Slot 1 is written even when the request names no agent.
    fields[1] = Byte.toString(request.getProtocolVersion());

    Agent agent = null;
    if (request.getAgentGuid() != null) {
      agent = getAgent(request);
    }

    if (agent != null) {
      fields[2] = String.valueOf(agent.getClientType());
    }

    // Slot 5 gets the group GUID even when the lookup finds no group; slots 3, 4 and 6 are filled
    // only when a group is found.
    if (request.getActivatedGroupGuid() != null) {
      fields[5] = request.getActivatedGroupGuid().getId();
      Group group = this.resolver.lookupGroup(request.getActivatedGroupGuid());
      if (group != null) {
        fields[3] = group.getSecurityDomain().getId();
        fields[4] = this.resolver.resolveDomainName(group.getSecurityDomain());
        fields[6] = group.getName();
      }
    }

    if (request.getLoginAliasUserId() != null)
      fields[9] = request.getLoginAliasUserId();  }

  @Override
  public AgentDetails getAgentDetails(AuthnRequestContext request)
  {
    GUID guid = null;
    String name = null;
    String address = null;
    Agent agent = getAgent(request);
    // The agent record takes precedence; the request's own address is used only when no agent was
    // found.
    if (agent != null)
    {
      guid = agent.getSecurityDomainId();
      name = agent.getName();
      address = agent.getHost().getPrimaryIpAddress();
    }
    else if (request.getAgentAddress() != null) {
      address = request.getAgentAddress().getHostAddress();
    }

    String id = request.getAgentGuid() == null ? null : request.getAgentGuid().getId();
    // The id comes from the request's agent GUID, so it is set even when the agent lookup failed.
    AgentDetails ad = new SimpleAgentDetails(id, guid, address, name, 7);
    return ad;
  }

  // Loads the agent into the request on first use
  protected Agent getAgent(AuthnRequestContext request) {
    // Looks up only when the request holds no agent yet but names one. A null or failed result is
    // not cached, so a later call tries again; a failure is logged as a failed system event.
    if ((request.getAgent() == null) && (request.getAgentGuid() != null)) {
      try {
        request.setAgent(this.adminDirector.findAgentByGuid(request.getAgentGuid()));
      }
      catch (AuthenticationException e)
      {
        logger.logSystemEvent(AMSystemActionKey.AUTH_AGENT_LOOKUP, Result.FAIL, null, e, new String[0]);
      }
    }

    return request.getAgent();
  }

  public void setAdminDirector(AdminDirector adminDirector) {
    this.adminDirector = adminDirector;
  }

  public void setResolver(GUIDResolver resolver) {
    this.resolver = resolver;
  }
}
