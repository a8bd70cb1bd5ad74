/*
 * Holds one report row that pairs a principal with its RADIUS profile, carrying the login ID, full
 * name, disabled flag and security domain name, all as strings.
 * PrincipalWithRadiusProfileComparator sorts these rows by profile name and then login ID,
 * comparing with a Collator and putting null values first. Fields left unset read back as null.
 */
package com.rsa.authmgr.internal.report.radius.data;

import java.io.Serializable;

public class PrincipalWithRadiusProfileDTO implements Serializable {

  /**
   * Fixed so that serialized rows keep deserializing while this value matches the class's.
   */
  private static final long serialVersionUID = 8689880460671111933L;
  
  private String radiusProfileName = null;
  private String principalLoginId = null;
  private String fullName = null;
  /**
   * A String rather than a boolean, shown in the report exactly as set.
   */
  private String disabled;
  private String securityDomainName;
  
  public String getPrincipalLoginId() {
    return principalLoginId;
  }
  public void setPrincipalLoginId(String principalLoginId) {
    this.principalLoginId = principalLoginId;
  }
  public String getRadiusProfileName() {
    return radiusProfileName;
  }
  public void setRadiusProfileName(String radiusProfileName) {
    this.radiusProfileName = radiusProfileName;
  }
  public String getFullName() {
    return fullName;
  }
  public void setFullName(String fullName) {
    this.fullName = fullName;
  }
  
  public String getSecurityDomainName() {
    return securityDomainName;
  }
  public void setSecurityDomainName(String securityDomainName) {
    this.securityDomainName = securityDomainName;
  }
  public String getDisabled() {
    return disabled;
  }
  public void setDisabled(String disabled) {
    this.disabled = disabled;
  }
}
