/*
 * Builds the shared parts of the audit record and leaves agent fields and agent details to
 * subclasses. buildAuditStrings fills a ten-slot array: slot 0 gets the action key name and slots
 * 7 and 8 come from the authenticator. It then hands the array to the subclass's addAgentFields,
 * and any slot left unset stays null. getAuditStrings and buildTokenAuditStrings reach
 * buildAuditStrings through virtual dispatch, so a subclass override of it also shapes their
 * results.
 */
package com.rsa.authmgr.internal.authmethod.logging.impl;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.RuntimeAuditableSecurIDAuthenticator;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.authmgr.internal.authmethod.logging.ActionKeyMapper;
import com.rsa.authmgr.internal.authmethod.logging.AuditDetailsSource;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Authenticator;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.policy.RuntimeAuthenticationPolicy;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuthnActionKey;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.UserDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleAuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleUserDetails;

public abstract class AbstractAuditDetailsSource
  implements AuditDetailsSource
{
  ActionKeyMapper actionKeyMapper;

  public ActionKeyMapper getActionKeyMapper()
  {
    return this.actionKeyMapper;
  }

  public void setActionKeyMapper(ActionKeyMapper actionKeyMapper)
  {
    this.actionKeyMapper = actionKeyMapper;
  }

  public String[] getAuditStrings(AuthnRequestContext request)
  {
    // A null action key is passed, so slot 0 of the result stays null, and the authenticator comes
    // from the request.
    return buildAuditStrings(request, request.getAuthenticatorToAudit(), null);
  }

  public String[] buildAuditStrings(AuthnRequestContext request, RuntimeAuditableSecurIDAuthenticator overrideAuthenticator, AuthnActionKey authnActionKey)
  {
    String[] strings = new String[10];

    if (authnActionKey != null) {
      strings[0] = authnActionKey.getName();
    }
    // Authenticator fields go in before agent fields, and a null authenticator leaves slots 7 and
    // 8 null.
    addAuthenticatorFields(strings, overrideAuthenticator);

    addAgentFields(strings, request);

    return strings;
  }

  /**
   * Returns null when the broker context has no principal; otherwise copies the session id and the
   * principal's identity fields into a new details object.
   */
  public UserDetails getUserDetails(AuthnRequestContext request)
  {
    Principal p = request.getBrokerContext().getPrincipal();
    SimpleUserDetails ud = null;

    if (p != null)
    {
      ud = new SimpleUserDetails(
        request.getBrokerContext().getSessionId(), 
        p.getGuid(), 
        p.getSecurityDomain(), 
        p.getIdentitySource(), 
        p.getUserID(), 
        p.getFirstName(), 
        p.getLastName());
    }

    return ud;
  }

  public AuthnPolicyDetails getAuthnPolicyDetails(AuthnRequestContext request)
  {
    Authenticator authenticator = request.getBrokerContext().getAuthenticator();
    RuntimeAuthenticationPolicy policy = request.getBrokerContext().getAuthenticationPolicy();
    // Without an authenticator, the method name falls back to the broker context's desired
    // authentication method id; a missing policy yields a null policy GUID and a null expression.
    AuthnPolicyDetails apd = new SimpleAuthnPolicyDetails(
      authenticator != null ? authenticator.getGuid() : null, 
      authenticator != null ? authenticator.getMethodName() : request.getBrokerContext().getDesiredAuthenticationMethodId(), 
      policy != null ? policy.getGuid() : null, 
      policy != null ? policy.getPolicyExpression() : null);

    return apd;
  }

  public String[] buildTokenAuditStrings(AuthnRequestContext request, Token sourceToken, Token targetToken)
  {
    String[] strings = new String[4];

    if (sourceToken != null) {
      strings[0] = sourceToken.getSecurityDomainId().getId();
      strings[1] = sourceToken.getSerialNumber();
    }

    if (targetToken != null) {
      strings[2] = targetToken.getSecurityDomainId().getId();
      strings[3] = targetToken.getSerialNumber();
    }

    // Yields 14 entries: the 10 from getAuditStrings, then the source domain id and serial at 10
    // and 11, and the target's at 12 and 13. A null token leaves its pair null.
    return concatStrings(getAuditStrings(request), strings);
  }

  public String[] buildPolicyAuditStrings(RuntimeProtectedSecretPolicy policy)
  {
    String[] tokenPolicyStrings = new String[7];
    // The policy must be non-null. Entries come in fixed order: min length, max length, history
    // size, min lifetime, min alpha, min numeric, and dictionary id (null when there is none).
    tokenPolicyStrings[0] = Integer.toString(policy.getMinLength());
    tokenPolicyStrings[1] = Integer.toString(policy.getMaxLength());
    tokenPolicyStrings[2] = Integer.toString(policy.getRequiredHistorySize());
    tokenPolicyStrings[3] = Long.toString(policy.getMinLifetime());
    tokenPolicyStrings[4] = Integer.toString(policy.getCompositionRequirement().getMinRequiredAlpha());
    tokenPolicyStrings[5] = Integer.toString(policy.getCompositionRequirement().getMinRequiredNumeric());
    GUID dictionary = policy.getDictionaryId();
    tokenPolicyStrings[6] = (dictionary == null ? null : dictionary.toString());
    return tokenPolicyStrings;
  }

  public abstract AgentDetails getAgentDetails(AuthnRequestContext request);

  protected abstract void addAgentFields(String[] fields, AuthnRequestContext request);

  public String[] concatStrings(String[] one, String[] two)
  {
    // Both arrays must be non-null; for example, lengths 10 and 4 give 14 slots, with the second
    // array starting at index 10.
    String[] result = new String[one.length + two.length];
    System.arraycopy(one, 0, result, 0, one.length);
    System.arraycopy(two, 0, result, one.length, two.length);

    return result;
  }

  private void addAuthenticatorFields(String[] fields, RuntimeAuditableSecurIDAuthenticator authenticator)
  {
    if (authenticator != null) {
      fields[7] = authenticator.getId().getId();
      fields[8] = authenticator.getRuntimeAuditableName();
    }
  }
}
