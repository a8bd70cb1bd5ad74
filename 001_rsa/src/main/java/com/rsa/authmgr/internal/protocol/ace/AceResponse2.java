package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

public class AceResponse2 extends AceMessage {
  protected int    clientResponseDelay;
  protected int    secRespMAC;
  protected int    msecRespMAC;
  protected int    serverListRevisionTime;
  protected String shell;
  protected
    CredentialType credentialType;

  public AceResponse2(byte[] requestBytes) {
    super(requestBytes);
    clientResponseDelay = 0;
    shell               = null;
    serverListRevisionTime = 0;
    credentialType      = CredentialType.PASSCODE;
  }

  public AceResponse2(Datagram aRequestDatagram) {
    super(aRequestDatagram);
    clientResponseDelay = 0;
    shell               = null;
    serverListRevisionTime = 0;
    credentialType      = CredentialType.PASSCODE;
  }
  /**
   * @return the delay
   */
  public int getClientResponseDelay() {
      return clientResponseDelay;
  }

  /**
   * @param delay the delay to set
   */
  public void setClientResponseDelay(int delay) {
      this.clientResponseDelay = delay;
  }

  /**
   * @return the shell
   */
  public String getShell() {
      return shell;
  }

  /**
   * @param newShell the shell to set
   */
  public void setShell(String newShell) {
      this.shell = newShell;
  }

  /**
   * @return the serverListRevisionTime
   */
  public int getServerListRevisionTime() {
    return serverListRevisionTime;
  }

  /**
   * @param newTime the serverListRevisionTime to set
   */
  public void setServerListRevisionTime(int newTime) {
      serverListRevisionTime = newTime;
  }

  /**
   * @return the secRespMAC
   */
  public int getSecRespMAC() {
    return secRespMAC;
  }

  /**
   * @param mac the secRespMAC to set
   */
  public void setSecRespMAC(int mac) {
    this.secRespMAC = mac;
  }

  /**
   * @return the msecRespMAC
   */
  public int getMsecRespMAC() {
    return msecRespMAC;
  }

  /**
   * @param mac the msecRespMAC to set
   */
  public void setMsecRespMAC(int mac) {
    this.msecRespMAC = mac;
  }

  /**
   * @return the credentialType
   */
  public CredentialType getCredentialType() {
    return credentialType;
  }

  /**
   * @param credentialType the credentialType to set
   */
  public void setCredentialType(CredentialType credentialType) {
    this.credentialType = credentialType;
  }

  protected void setCredentialTypeFromByte(byte credType) {
    if (credType == (byte)0x01) {
        setCredentialType(CredentialType.EAP32);
    } else if (credType == (byte)0x02) {
        setCredentialType(CredentialType.EAP32_RESUME);
    } else {
        setCredentialType(CredentialType.PASSCODE);
    }
  }
}
