/*
 * Checked exception for a failed credential check, holding a message and optionally the exception
 * that caused it.
 */
package com.rsa.authmgr.internal.protocol.ace.util;

public class LoginException extends Exception {
  private static final long serialVersionUID = 5862379726656841997L;

  public LoginException(String message) {
    super(message);
  }

  public LoginException(String message, Exception ex) {
    super(message, ex);
  }

}
