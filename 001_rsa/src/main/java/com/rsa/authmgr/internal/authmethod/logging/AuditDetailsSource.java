/*
 * Declares how audit records for an authentication request are built: user, policy and agent
 * details objects, plus flat string arrays of audit fields. getAuditStrings and buildAuditStrings
 * produce the fixed-length field array. buildTokenAuditStrings appends token fields to that array
 * through concatStrings, while buildPolicyAuditStrings renders a secret policy's settings on their
 * own. The action key mapper supplies the key whose name can head the array.
 */
package com.rsa.authmgr.internal.authmethod.logging;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.RuntimeAuditableSecurIDAuthenticator;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuthnActionKey;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.UserDetails;

public abstract interface AuditDetailsSource
{
  /**
   * AbstractAuditDetailsSource allocates exactly this many slots (0 to 9) for the array built by
   * buildAuditStrings, so every index written there must stay below 10.
   */
  public static final int MAX_FIELD_COUNT = 10;
  public static final int ZERO = 0;
  public static final int ONE = 1;
  public static final int TWO = 2;
  public static final int THREE = 3;
  public static final int FOUR = 4;
  public static final int FIVE = 5;
  public static final int SIX = 6;
  public static final int SEVEN = 7;
  public static final int EIGHT = 8;
  public static final int NINE = 9;
  public static final int FOUR_ALT = 4;
  public static final int ZERO_ALT = 0;
  public static final int ONE_ALT = 1;
  public static final int TWO_ALT = 2;
  public static final int THREE_ALT = 3;
  public static final int SEVEN_ALT = 7;
  public static final int ZERO_B = 0;
  public static final int ONE_B = 1;
  public static final int TWO_B = 2;
  public static final int THREE_B = 3;
  public static final int FOUR_B = 4;
  public static final int FIVE_B = 5;
  public static final int SIX_B = 6;
  public static final int ONE_C = 1;
  public static final int ZERO_C = 0;

  public abstract ActionKeyMapper getActionKeyMapper();

  public abstract UserDetails getUserDetails(AuthnRequestContext request);

  public abstract AuthnPolicyDetails getAuthnPolicyDetails(AuthnRequestContext request);

  public abstract AgentDetails getAgentDetails(AuthnRequestContext request);

  public abstract String[] getAuditStrings(AuthnRequestContext request);

  public abstract String[] buildAuditStrings(AuthnRequestContext request, RuntimeAuditableSecurIDAuthenticator authenticator, AuthnActionKey actionKey);

  /**
   * Returns a new array holding the first array's entries followed by the second's.
   */
  public abstract String[] concatStrings(String[] first, String[] second);

  public abstract String[] buildTokenAuditStrings(AuthnRequestContext request, Token sourceToken, Token targetToken);

  public abstract String[] buildPolicyAuditStrings(RuntimeProtectedSecretPolicy policy);
}
