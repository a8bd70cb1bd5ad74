/*
 * Declares conversions for token policy errors. One returns a converted
 * InvalidRuntimePolicyException; the other returns nothing, so it acts on the response it is
 * given.
 */
package com.rsa.authmgr.internal.admin.policymgt.util;

import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

public abstract interface TokenPolicyErrorConverter
{
  public abstract InvalidRuntimePolicyException convertRuntimePolicyError(InvalidRuntimePolicyException errCause);

  public abstract void convertEvaluationResponse(PolicyEvaluationResponse response);
}
