/*
 * Holds one report row for an agent, with its name, IP address, agent type, disabled flag and
 * security domain, all as strings. RadiusEnabledAgentsComparator sorts these rows by agent name
 * alone, using a Collator and putting a null name before any non-null name.
 */
package com.rsa.authmgr.internal.report.radius.data;

import java.io.Serializable;

public class RadiusEnabledAgentsDTO implements Serializable {
  /**
   * Fixed so that serialized rows still match this class after edits that keep this value.
   */
  private static final long serialVersionUID = -3251188032907554120L;
  private String agentName;
  private String agentIpAddr;
  private String agentType;
  private String disabled;
  private String securityDomain;
  
  public String getAgentIpAddr() {
    return agentIpAddr;
  }
  public void setAgentIpAddr(String agentIpAddr) {
    this.agentIpAddr = agentIpAddr;
  }
  public String getAgentName() {
    return agentName;
  }
  public void setAgentName(String agentName) {
    this.agentName = agentName;
  }
  public String getAgentType() {
    return agentType;
  }
  public void setAgentType(String agentType) {
    this.agentType = agentType;
  }
  public String getDisabled() {
    return disabled;
  }
  public void setDisabled(String disabled) {
    this.disabled = disabled;
  }
  public String getSecurityDomain() {
    return securityDomain;
  }
  public void setSecurityDomain(String securityDomain) {
    this.securityDomain = securityDomain;
  }
}
