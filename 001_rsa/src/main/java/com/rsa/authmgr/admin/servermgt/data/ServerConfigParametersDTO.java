/*
 * Holds the agent-facing service settings as plain fields and offers validate() as its only check.
 * validate() passes each of the three ports through validPort and then tests that the retry count
 * and the retry interval are not negative. Names and protocols are not checked, so null strings
 * still pass. A new instance has every int at 0, so validate() returns false until all three ports
 * are set.
 */
package com.rsa.authmgr.admin.servermgt.data;

import java.io.Serializable;

/**
 * DTO class carrying the parameters of a server configuration file: where agents find the
 * authentication, offline download and auto-registration services, and how often they retry.
 * Copied to and from the server configuration by name.
 */
public class ServerConfigParametersDTO implements Serializable {

  /**
   * Package-private rather than private, which Java serialization still reads.
   */
  static final long serialVersionUID = 1L;

  /**
   * The highest number a TCP or UDP port field can hold.
   */
  private static final int MAX_PORT = 65535;

  private String authenticationServiceName;
  private int authenticationServicePort;
  /**
   * Protocol strings are stored as given and never compared against known values.
   */
  private String authenticationServiceProtocol;
  private String offlineAuthenticationDownloadServiceName;
  private int offlineAuthenticationDownloadServicePort;
  private String agentAutoRegistrationServiceName;
  private int agentAutoRegistrationServicePort;
  private String agentAutoRegistrationServiceProtocol;
  /**
   * Zero retries is valid; only a negative value makes validate() fail.
   */
  private int numberOfRetries;
  /**
   * No unit is given here; validate() only requires this to be 0 or more.
   */
  private int timeBetweenRetries;

  /**
   * @return true when every port lies in 1..65535 and the retry settings are not negative
   */
  public boolean validate() {
    // The && chain stops at the first failing test: for example, ports 5500, 0 and 443 return
    // false at the second port without the retry settings being looked at.
    return validPort(authenticationServicePort)
        && validPort(offlineAuthenticationDownloadServicePort)
        && validPort(agentAutoRegistrationServicePort)
        && numberOfRetries >= 0 && timeBetweenRetries >= 0;
  }

  /**
   * Accepts 1 through 65535 inclusive: 0 and -1 fail the lower test, and 65536 fails the upper
   * one.
   */
  private static boolean validPort(int port) {
    return port > 0 && port <= MAX_PORT;
  }

  public String getAuthenticationServiceName() {
    return authenticationServiceName;
  }

  public void setAuthenticationServiceName(String authenticationServiceName) {
    this.authenticationServiceName = authenticationServiceName;
  }

  public int getAuthenticationServicePort() {
    return authenticationServicePort;
  }

  /**
   * The setter accepts any int; a port outside 1..65535 is kept until validate() reports it.
   */
  public void setAuthenticationServicePort(int authenticationServicePort) {
    this.authenticationServicePort = authenticationServicePort;
  }

  public String getAuthenticationServiceProtocol() {
    return authenticationServiceProtocol;
  }

  public void setAuthenticationServiceProtocol(String authenticationServiceProtocol) {
    this.authenticationServiceProtocol = authenticationServiceProtocol;
  }

  public String getOfflineAuthenticationDownloadServiceName() {
    return offlineAuthenticationDownloadServiceName;
  }

  public void setOfflineAuthenticationDownloadServiceName(String offlineAuthenticationDownloadServiceName) {
    this.offlineAuthenticationDownloadServiceName = offlineAuthenticationDownloadServiceName;
  }

  public int getOfflineAuthenticationDownloadServicePort() {
    return offlineAuthenticationDownloadServicePort;
  }

  public void setOfflineAuthenticationDownloadServicePort(int offlineAuthenticationDownloadServicePort) {
    this.offlineAuthenticationDownloadServicePort = offlineAuthenticationDownloadServicePort;
  }

  public String getAgentAutoRegistrationServiceName() {
    return agentAutoRegistrationServiceName;
  }

  public void setAgentAutoRegistrationServiceName(String agentAutoRegistrationServiceName) {
    this.agentAutoRegistrationServiceName = agentAutoRegistrationServiceName;
  }

  public int getAgentAutoRegistrationServicePort() {
    return agentAutoRegistrationServicePort;
  }

  public void setAgentAutoRegistrationServicePort(int agentAutoRegistrationServicePort) {
    this.agentAutoRegistrationServicePort = agentAutoRegistrationServicePort;
  }

  public String getAgentAutoRegistrationServiceProtocol() {
    return agentAutoRegistrationServiceProtocol;
  }

  public void setAgentAutoRegistrationServiceProtocol(String agentAutoRegistrationServiceProtocol) {
    this.agentAutoRegistrationServiceProtocol = agentAutoRegistrationServiceProtocol;
  }

  public int getNumberOfRetries() {
    return numberOfRetries;
  }

  public void setNumberOfRetries(int numberOfRetries) {
    this.numberOfRetries = numberOfRetries;
  }

  public int getTimeBetweenRetries() {
    return timeBetweenRetries;
  }

  public void setTimeBetweenRetries(int timeBetweenRetries) {
    this.timeBetweenRetries = timeBetweenRetries;
  }
}
