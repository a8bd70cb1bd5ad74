/*
 * Mutable state for a next-code exchange, built on ProtocolContext. The constructor sets the
 * defaults: no secondary requests, an 8-byte zeroed nonce, auth mode 102 and PASSCODE credentials.
 * It also leaves the next code null and not marked valid. Setters store the arrays they receive by
 * reference, without copying them or checking their length.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.common.GUID;

public class NextCodeRequest extends ProtocolContext
{

  private int secondaryRequestCount;

  private byte[] secondaryRequests;

  private GUID agentGuid;

  private byte[] nextCode;

  private boolean nextCodeValid;

  private byte[] nonce;

  private int authMode;

  private CredentialType credentialType;

  public NextCodeRequest()
  {
    secondaryRequestCount = 0;

    secondaryRequests = new byte[0];

    agentGuid = null;

    nextCode = null;

    nextCodeValid = false;

    nonce = new byte[8];

    authMode = 102;

    credentialType = CredentialType.PASSCODE;

  }

  public int getSecondaryRequestCount()
  {
    return secondaryRequestCount;
  }

  /**
   * The count is held apart from the array. setSecondaryRequests does not update it, and nothing
   * here ties it to the array's length.
   */
  public void setSecondaryRequestCount (
      int cnt)
  {
    this.secondaryRequestCount = cnt;
  }

  public void setSecondaryRequests(byte[] reqs)
  {
    this.secondaryRequests = reqs;
  }

  public byte[] getSecondaryRequests()
  {
    return secondaryRequests;
  }

  public void setAgentGuid(GUID guid)
  {
    this.agentGuid = guid;
  }

  public GUID getAgentGuid()
  {
    return agentGuid;
  }

  public void setAuthMode(int authMode)
  {
    this.authMode = authMode;
  }

  public int getAuthMode()
  {
    return authMode;
  }

  public void setNextCode(byte[] nextCode)
  {
    this.nextCode = nextCode;
  }

  public byte[] getNextCode()
  {
    return nextCode;
  }

  public void setNextCodeValid(boolean nextCodeValid)
  {
    this.nextCodeValid = nextCodeValid;
  }

  public boolean getNextCodeValid()
  {
    return nextCodeValid;
  }

  public void setNonce(byte[] nonce)
  {
    this.nonce = nonce;
  }

  public byte[] getNonce()
  {
    return nonce;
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
