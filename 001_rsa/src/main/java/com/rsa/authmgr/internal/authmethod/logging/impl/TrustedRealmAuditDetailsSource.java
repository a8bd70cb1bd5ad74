/*
 * Agent audit source for trusted realm requests: it keeps the parent's field layout but puts the
 * trusted realm name in slot 5, and it looks up agents without logging failures.
 */
package com.rsa.authmgr.internal.authmethod.logging.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.authmethod.AdminDirector;
import com.rsa.authmgr.internal.authmethod.RuntimeAuditableSecurIDAuthenticator;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.authmgr.internal.common.util.GUIDResolver;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.logging.auditsys.AuthnActionKey;

public class TrustedRealmAuditDetailsSource extends AgentAuditDetailsSource
{
  final int trustedRealmIndex = 5;

  @Override
  protected Agent getAgent(AuthnRequestContext request) {
    // Uses the same caching lookup as the parent, but a failed lookup is dropped without a system
    // event.
    if ((request.getAgent() == null) && (request.getAgentGuid() != null)) {
      try {
        request.setAgent(this.adminDirector.findAgentByGuid(request.getAgentGuid()));
      } catch (AuthenticationException e) {
      }
    }
    return request.getAgent();
  }

  @Override
  public String[] buildAuditStrings(AuthnRequestContext request, RuntimeAuditableSecurIDAuthenticator overrideAuthenticator, AuthnActionKey authnActionKey) {
    String[] strings = super.buildAuditStrings(request, overrideAuthenticator, authnActionKey);
    // Replaces the group GUID the parent wrote to slot 5, even with a null name. getAuditStrings
    // dispatches here, so token audit strings carry the realm name too.
    strings[5] = request.getTrustedRealmName();
    return strings;
  }

  @Override
  public void setAdminDirector(AdminDirector adminDirector)
  {
    super.setAdminDirector(adminDirector);
  }

  @Override
  public void setResolver(GUIDResolver resolver)
  {
    super.setResolver(resolver);
  }
}
