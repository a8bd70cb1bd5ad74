/*
 * Holds one soft token's report values as plain strings, each written by a setter and read back
 * unchanged by its getter. Unlike PrincipalTokenReportDTO it carries no user fields and does not
 * implement Serializable, and it declares no constructor, so the implicit no-argument one leaves
 * every field null.
 */
package com.rsa.authmgr.internal.report.data;

/**
 * Used in populating SoftTokenDeployedOnDeviceReportDTO data related object. 
 */

public class SoftTokenDeployedOnDeviceReportDTO {
	
	private String expireDate;
	private String importedOn;
	private String isLost;
	private String isPinless;
	private String lastEaAuth;
	private String replacementStatus;
	private String serialNumber;
	private String tokenCode;
	/**
	 * One string; this class neither joins nor splits attribute values.
	 */
	private String tokenAttrValues;
	private String tokenDomain;
	private String tokenEnabled;
	private String remainEvent;
	  public void setExpireDate(String expireDate)
	  {
	    this.expireDate = expireDate;
	  }
	  
	  public void setImportedOn(String importedOn)
	  {
	    this.importedOn = importedOn;
	  }
	  
	  /**
	   * Writes isLost, the field getIsLost returns, so a round trip uses setLost and getIsLost
	   * rather than a matching pair of names.
	   */
	  public void setLost(String lost)
	  {
	    this.isLost = lost;
	  }
	  
	  /**
	   * Likewise writes isPinless, read back through getIsPinless.
	   */
	  public void setPinless(String pinless)
	  {
	    this.isPinless = pinless;
	  }
	  
	  public void setTokenEnabled(String tokenEnabled)
	  {
	    this.tokenEnabled = tokenEnabled;
	  }
	  
  public void setLastEaAuth(String lastEaAuth)
  {
    this.lastEaAuth = lastEaAuth;
  }
  
  public void setReplacementStatus(String replacementStatus)
  {
    this.replacementStatus = replacementStatus;
  }
  
  public void setSerialNumber(String serialNumber)
  {
    this.serialNumber = serialNumber;
  }
  
   public void setTokenCode(String tokenCode)
  {
    this.tokenCode = tokenCode;
  }
  
  public void setTokenDomain(String tokenDomain)
  {
    this.tokenDomain = tokenDomain;
  }
  
  /**
   * Remaining events are text, so "0", an empty string and null stay distinct and need separate
   * handling by callers that count.
   */
  public void setRemainEvent(String remainEvent)
  {
    this.remainEvent = remainEvent;
  }
  
  public void setTokenAttrValues(String tokenAttrValues)
  {
    this.tokenAttrValues = tokenAttrValues;
  }
  
  public String getExpireDate()
  {
    return this.expireDate;
  }
  
  public String getImportedOn()
  {
    return this.importedOn;
  }
  
  public String getIsLost()
  {
    return this.isLost;
  }
  
  public String getIsPinless()
  {
    return this.isPinless;
  }
  
  public String getLastEaAuth()
  {
    return this.lastEaAuth;
  }
  
  public String getReplacementStatus()
  {
    return this.replacementStatus;
  }
  
  public String getSerialNumber()
  {
    return this.serialNumber;
  }
  
  public String getTokenCode()
  {
    return this.tokenCode;
  }
  
  
  public String getTokenDomain()
  {
    return this.tokenDomain;
  }
  
  public String getTokenEnabled()
  {
    return this.tokenEnabled;
  }
   /**
    * Returns null if setRemainEvent was never called.
    */
   public String getRemainEvent()
  {
    return this.remainEvent;
  }
  
  public String getTokenAttrValues()
  {
    return this.tokenAttrValues;
  }
  
}
