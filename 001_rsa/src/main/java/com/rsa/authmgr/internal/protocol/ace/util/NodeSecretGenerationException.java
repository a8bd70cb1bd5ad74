/*
 * Signals that a node secret could not be produced; as an AuthenticationException subtype, catches
 * of that type also take it.
 */
package com.rsa.authmgr.internal.protocol.ace.util;

import com.rsa.ims.authn.AuthenticationException;

public class NodeSecretGenerationException extends AuthenticationException {
  private static final long serialVersionUID = -1242411132656007124L;

  public NodeSecretGenerationException() {
    super();
  }

  public NodeSecretGenerationException(String message) {
    super(message);
  }
}
