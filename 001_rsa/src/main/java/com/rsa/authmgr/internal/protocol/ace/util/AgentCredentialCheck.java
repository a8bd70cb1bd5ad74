package com.rsa.authmgr.internal.protocol.ace.util;

import com.rsa.authmgr.internal.protocol.ace.AuthState;
import com.rsa.authmgr.internal.protocol.ace.PinChangeRequest;
import com.rsa.authmgr.internal.protocol.ace.NextCodeRequest;

public interface AgentCredentialCheck {

  /**
   * Verifies an agent's credentials on an {@link PinChangeRequest}.
   */
  public void verifyRequest(PinChangeRequest request) throws LoginException;

  /**
   * Verifies an agent's credentials on an {@link NextCodeRequest}.
   */
  public void verifyMessage(NextCodeRequest message) throws LoginException;

  /**
   * Verifies an agent's credentials during an authentication.
   */
  public void verifyPacket(AuthState authState) throws LoginException;

  /**
   * Verifies a user's credentials.
   */
  void verifyUser(String uid) throws LoginException;

  // The protocol handlers call these by the names below.
  default void login(AuthState authState) throws LoginException { verifyPacket(authState); }
  default void login(PinChangeRequest request) throws LoginException { verifyRequest(request); }
  default void login(NextCodeRequest message) throws LoginException { verifyMessage(message); }
  default void cancelLogin(String uid) throws LoginException { verifyUser(uid); }

}
