package com.rsa.authmgr.internal.report.data;

/**
 * Used in populating token data related information 
 * along with user related information.
 */

public class TokenExpirationReportDTO {
  /**
   * Token columns and the owning user's columns combined in one row. Every value is a String and
   * stays null until set. There is no explicit constructor, so the implicit public no-argument one
   * applies.
   */
  private String algorithm;
  private String email;
  private String expireDate;
  private String firstName;
  private String idSource;
  private String importedOn;
  private String isLost;
  private String isPinless;
  private String lastEaAuth;
  /**
   * The remaining-event count is a String like the rest, so it must be parsed, allowing for null,
   * before counts are compared.
   */
  private String remainEvent;
  private String lastName;
  private String replacementStatus;
  private String serialNumber;
  private String tokenCode;
  private String tokenDomain;
  private String tokenEnabled;
  private String tokenType;
  /**
   * userDomainID and tokenDomain are separate fields, so a single row can carry a different domain
   * for the user and for the token.
   */
  private String userDomainID;
  private String userEnabled;
  private String userID;
  private String userLastUpdated;
  
  
  public void setAlgorithm(String paramAlgorithm)
  {
    this.algorithm = paramAlgorithm;
  }
  
  public void setEmail(String paramEmailAddr)
  {
    this.email = paramEmailAddr;
  }
  
  public void setExpireDate(String paramExpireDate)
  {
    this.expireDate = paramExpireDate;
  }
  
  public void setFirstName(String paramFirstName)
  {
    this.firstName = paramFirstName;
  }
  
  public void setIdSource(String paramIdSource)
  {
    this.idSource = paramIdSource;
  }
  
  public void setImportedOn(String paramImportedOn)
  {
    this.importedOn = paramImportedOn;
  }
  
  /**
   * The setter is named setLost while the getter is getIsLost. Introspection therefore sees a
   * write-only lost and a read-only isLost, and binding by property name must use the matching
   * name.
   */
  public void setLost(String paramLost)
  {
    this.isLost = paramLost;
  }
  
  /**
   * Same split as setLost. The setter gives pinless and getIsPinless gives isPinless.
   */
  public void setPinless(String paramPinless)
  {
    this.isPinless = paramPinless;
  }
  
  public void setTokenEnabled(String paramTokenEnabled)
  {
    this.tokenEnabled = paramTokenEnabled;
  }
  
  public void setLastName(String paramLastName)
  {
    this.lastName = paramLastName;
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
  
   public void setRemainEvent(String paramRemainEvent)
  {
    this.remainEvent = paramRemainEvent;
  }
  
   public void setTokenDomain(String paramTokenDomain)
  {
    this.tokenDomain = paramTokenDomain;
  }
  
  public void setTokenType(String paramTokenDescriptor)
  {
    this.tokenType = paramTokenDescriptor;
  }
  
  public void setUserDomainID(String paramUserDomainID)
  {
    this.userDomainID = paramUserDomainID;
  }
  
  public void setUserEnabled(String paramUserEnabled)
  {
    this.userEnabled = paramUserEnabled;
  }
  
  public void setUserID(String paramUserId)
  {
    this.userID = paramUserId;
  }
  
  public void setUserLastUpdated(String paramUserLastUpdated)
  {
    this.userLastUpdated = paramUserLastUpdated;
  }
  
  public String getAlgorithm()
  {
    return this.algorithm;
  }
  
  public String getEmail()
  {
    return this.email;
  }
  
  public String getExpireDate()
  {
    return this.expireDate;
  }
  
  public String getFirstName()
  {
    return this.firstName;
  }

  
  public String getIdSource()
  {
    return this.idSource;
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
  
  public String getLastName()
  {
    return this.lastName;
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
  
  public String getTokenType()
  {
    return this.tokenType;
  }
  
  
  public String getUserDomainID()
  {
    return this.userDomainID;
  }
  
  public String getUserEnabled()
  {
    return this.userEnabled;
  }
  
  public String getUserID()
  {
    return this.userID;
  }
  
  public String getUserLastUpdated()
  {
    return this.userLastUpdated;
  }
  
  public String getRemainEvent()
  {
    return this.remainEvent;
  }
}
