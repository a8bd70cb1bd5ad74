package com.rsa.authmgr.admin.attributemgt.data;

/**
 * Represents the DTO for a token attribute value.
 *
 */
public class AMTokenAttributeValueDTO extends AMAttributeValueDTO{
  
  private static final long serialVersionUID = -1152410581395912386L;
  
  /**
   * This field is exposed as getTokenGUID and setTokenGUID, not under its own name. It stays null
   * until set.
   */
  private String amTokenGUID = null;
  
  /**
   * Returns the GUID of the token.
   * @return token GUID
   */
  public String getTokenGUID() {
    return amTokenGUID;
  }
  
  /**
   * Sets the GUID of the token.
   * @param amTokenGUID token GUID
   */
  public void setTokenGUID(String amTokenGUID) {
    this.amTokenGUID = amTokenGUID;
  }
}
