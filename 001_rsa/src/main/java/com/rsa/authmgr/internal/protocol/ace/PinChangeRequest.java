/*
 * Mutable state for a PIN change exchange, built on ProtocolContext. The constructor sets the
 * defaults: no secondary requests, no PIN, neither cancelled nor valid, an 8-byte zeroed nonce,
 * auth mode 101 and PASSCODE credentials. Arrays are stored by reference, so later changes to a
 * caller's PIN or nonce array show through the getters.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.common.GUID;

public class PinChangeRequest extends ProtocolContext
{
  private int secondaryRequestCount;
  private byte[] secondaryRequests;
  private byte[] pin;
  /**
   * Cancelled and valid are independent flags, and nothing here stops both from being true at
   * once.
   */
  private boolean newPinCancelled;
  private boolean newPinValid;
  private GUID agentGuid;
  private byte[] nonce;
  private int authMode;
  private CredentialType credentialType;



  public PinChangeRequest()
  {
    secondaryRequestCount = 0;
    secondaryRequests = new byte[0];
    pin = null;
    newPinCancelled = false;
    newPinValid = false;
    agentGuid = null;
    nonce = new byte[8];
    authMode = 101;
    credentialType = CredentialType.PASSCODE;
  }



  public int getSecondaryRequestCount()
  {
    return secondaryRequestCount;
  }



  /**
   * Not derived from secondaryRequests; the count and the array are set independently.
   */
  public void setSecondaryRequestCount(int
                                              secondaryRequestCount)
  {
    this.secondaryRequestCount = secondaryRequestCount;
  }



  public byte[] getSecondaryRequests()
  {
    return secondaryRequests;
  }



  public void setSecondaryRequests(byte[] secondaryRequests)
  {
    this.secondaryRequests = secondaryRequests;
  }



  public byte[] getPin()
  {
    return pin;
  }



  public void setPin(byte[] pin)
  {
    this.pin = pin;
  }



  public boolean isNewPinCancelled()
  {
    return newPinCancelled;
  }



  public void setNewPinCancelled(boolean cancelled)
  {
    this.newPinCancelled = cancelled;
  }



  public boolean isNewPinValid()
  {
    return newPinValid;
  }



  public void setNewPinValid(boolean newPinValid)
  {
    this.newPinValid = newPinValid;
  }



  public GUID getAgentGuid()
  {
    return agentGuid;
  }



  public void setAgentGuid(GUID agentGuid)
  {
    this.agentGuid = agentGuid;
  }



  public byte[] getNonce()
  {
    return nonce;
  }



  public void setNonce(byte[] nonce)
  {
    this.nonce = nonce;
  }



  public int getAuthMode()
  {
    return authMode;
  }



  public void setAuthMode(int authMode)
  {
    this.authMode = authMode;
  }



  public CredentialType getCredentialType()
  {
    return credentialType;
  }



  public void setCredentialType(CredentialType newCredType)
  {
    credentialType = newCredType;
  }


}
