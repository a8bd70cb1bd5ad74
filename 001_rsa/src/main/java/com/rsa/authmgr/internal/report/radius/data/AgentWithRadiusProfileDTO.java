/*
 * Holds one report row that pairs an agent with its RADIUS profile, carrying the agent's name, IP
 * address, disable flag and security domain, all as strings. AgentWithRadiusProfileComparator
 * sorts these rows by profile name and then agent name, comparing with a Collator and placing a
 * null name before any non-null one.
 */
package com.rsa.authmgr.internal.report.radius.data;

import java.io.Serializable;

public class AgentWithRadiusProfileDTO implements Serializable {

  /**
   * Fixed so that serialized rows still deserialize after edits to the class, since Java rejects a
   * stream whose serialVersionUID differs from the class's.
   */
  private static final long serialVersionUID = -3456939210226958104L;
 
  private String agentName;
  private String radiusProfileName;
  private String agentIpAddr;
  /**
   * Kept as a String rather than a boolean, so the report shows whatever text the setter was
   * given.
   */
  private String disable;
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
  public String getDisable() {
    return disable;
  }
  public void setDisable(String disable) {
    this.disable = disable;
  }
  public String getRadiusProfileName() {
    return radiusProfileName;
  }
  public void setRadiusProfileName(String radiusProfileName) {
    this.radiusProfileName = radiusProfileName;
  }
  public String getSecurityDomain() {
    return securityDomain;
  }
  public void setSecurityDomain(String securityDomain) {
    this.securityDomain = securityDomain;
  }
}
