/*
 * Extends the attribute value DTO with the GUID of the principal that the value belongs to, which
 * stays null until set.
 */
package com.rsa.authmgr.admin.attributemgt.data;

public class AMPrincipalAttributeValueDTO extends AMAttributeValueDTO{
  
  private static final long serialVersionUID = 5933640587550250003L;
  
  private String principalGUID = null;
  
  public String getPrincipalGUID() {
    return principalGUID;
  }
  
  public void setPrincipalGUID(String principalGUID) {
    this.principalGUID = principalGUID;
  }
}
