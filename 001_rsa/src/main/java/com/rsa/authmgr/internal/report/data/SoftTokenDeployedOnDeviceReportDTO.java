package com.rsa.authmgr.internal.report.data;

/**
 * Used in populating SoftTokenDeployedOnDeviceReportDTO data related object. 
 */

public class SoftTokenDeployedOnDeviceReportDTO {
	
	/**
	 * Every column is a String and starts as null. There is no explicit constructor, so the
	 * compiler supplies a public no-argument one.
	 */
	private String expireDate;
	private String importedOn;
	private String isLost;
	private String isPinless;
	private String lastEaAuth;
	private String replacementStatus;
	private String serialNumber;
	private String tokenCode;
	private String tokenAttrValues;
	private String tokenDomain;
	private String tokenEnabled;
	private String remainEvent;
	  public void setExpireDate(String paramExpireDate)
	  {
	    this.expireDate = paramExpireDate;
	  }
	  
	  public void setImportedOn(String paramImportedOn)
	  {
	    this.importedOn = paramImportedOn;
	  }
	  
	  /**
	   * The setter is named setLost while the getter is getIsLost. JavaBeans introspection
	   * therefore reports a write-only property lost and a read-only property isLost, and code
	   * that binds by property name must use the matching one.
	   */
	  public void setLost(String paramLost)
	  {
	    this.isLost = paramLost;
	  }
	  
	  /**
	   * Same split as setLost. The setter gives property pinless and getIsPinless gives isPinless.
	   */
	  public void setPinless(String paramPinless)
	  {
	    this.isPinless = paramPinless;
	  }
	  
	  public void setTokenEnabled(String paramTokenEnabled)
	  {
	    this.tokenEnabled = paramTokenEnabled;
	  }
	  
  public void setLastEaAuth(String paramLastEaAuth)
  {
    this.lastEaAuth = paramLastEaAuth;
  }
  
  public void setReplacementStatus(String paramReplacementStatus)
  {
    this.replacementStatus = paramReplacementStatus;
  }
  
  public void setSerialNumber(String paramSerialNumber)
  {
    this.serialNumber = paramSerialNumber;
  }
  
   public void setTokenCode(String paramCodeCard)
  {
    this.tokenCode = paramCodeCard;
  }
  
  public void setTokenDomain(String paramTokenDomain)
  {
    this.tokenDomain = paramTokenDomain;
  }
  
  public void setRemainEvent(String remainEvent)
  {
    this.remainEvent = remainEvent;
  }
  
  public void setTokenAttrValues(String paramTokenAttrValues)
  {
    this.tokenAttrValues = paramTokenAttrValues;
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
   public String getRemainEvent()
  {
    return this.remainEvent;
  }
  
  public String getTokenAttrValues()
  {
    return this.tokenAttrValues;
  }
  
}
