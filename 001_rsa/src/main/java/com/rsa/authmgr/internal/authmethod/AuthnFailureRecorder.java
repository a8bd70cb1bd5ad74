/*
 * Declares one callback that records an authentication result for a request context, with a
 * boolean flag and an audit reason key.
 */
package com.rsa.authmgr.internal.authmethod;

import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.ims.logging.auditsys.ReasonKey;

public interface AuthnFailureRecorder {
  public void recordAuthnResult(AuthnRequestContext requestContext, boolean bool, ReasonKey reasonKey);
}
