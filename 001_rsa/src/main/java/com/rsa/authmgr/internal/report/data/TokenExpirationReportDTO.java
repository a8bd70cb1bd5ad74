/*
 * Combines a token's report values with its user's, all as strings that setters store and getters
 * return unchanged. There is no constructor, so the implicit one leaves every field null, and the
 * class is not Serializable, unlike PrincipalTokenReportDTO. Nothing ties the user fields to the
 * token fields or checks dates and flags, so consistency is up to whoever fills the object.
 */
package com.rsa.authmgr.internal.report.data;

/**
 * Used in populating token data related information 
 * along with user related information.
 */

public class TokenExpirationReportDTO {
  private String algorithm;
  private String email;
  /**
   * Dates here and in the other date fields are text in whatever format the caller supplied;
   * comparing them as strings orders them correctly only if that format sorts that way.
   */
  private String expireDate;
  private String firstName;
  private String idSource;
  private String importedOn;
  private String isLost;
  private String isPinless;
  private String lastEaAuth;
  private String remainEvent;
  private String lastName;
  private String replacementStatus;
  private String serialNumber;
  private String tokenCode;
  /**
   * Held apart from userDomainID, so a token and its user may carry different domains.
   */
  private String tokenDomain;
  private String tokenEnabled;
  private String tokenType;
  private String userDomainID;
  private String userEnabled;
  private String userID;
  private String userLastUpdated;
  
  
  public void setAlgorithm(String algorithm)
  {
    this.algorithm = algorithm;
  }
  
  public void setEmail(String email)
  {
    this.email = email;
  }
  
  public void setExpireDate(String expireDate)
  {
    this.expireDate = expireDate;
  }
  
  public void setFirstName(String firstName)
  {
    this.firstName = firstName;
  }
  
  public void setIdSource(String idSource)
  {
    this.idSource = idSource;
  }
  
  public void setImportedOn(String importedOn)
  {
    this.importedOn = importedOn;
  }
  
  /**
   * Writes isLost, which is read back through getIsLost, so the two accessor names do not match.
   */
  public void setLost(String lost)
  {
    this.isLost = lost;
  }
  
  /**
   * Same pattern: stores into isPinless, returned by getIsPinless.
   */
  public void setPinless(String pinless)
  {
    this.isPinless = pinless;
  }
  
  public void setTokenEnabled(String tokenEnabled)
  {
    this.tokenEnabled = tokenEnabled;
  }
  
  public void setLastName(String lastName)
  {
    this.lastName = lastName;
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
  
   /**
    * Stored as text; a count of zero, an empty string and null are three separate values here.
    */
   public void setRemainEvent(String remainEvent)
  {
    this.remainEvent = remainEvent;
  }
  
   public void setTokenDomain(String tokenDomain)
  {
    this.tokenDomain = tokenDomain;
  }
  
  public void setTokenType(String tokenType)
  {
    this.tokenType = tokenType;
  }
  
  public void setUserDomainID(String userDomainID)
  {
    this.userDomainID = userDomainID;
  }
  
  public void setUserEnabled(String userEnabled)
  {
    this.userEnabled = userEnabled;
  }
  
  /**
   * Setters in this class store the reference as given, null included, without trimming or checks.
   */
  public void setUserID(String userID)
  {
    this.userID = userID;
  }
  
  public void setUserLastUpdated(String userLastUpdated)
  {
    this.userLastUpdated = userLastUpdated;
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
  
  /**
   * Returns the value given to setLost, or null if that setter was never called.
   */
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
  
  /**
   * Returns whatever setRemainEvent stored, null if it was never called.
   */
  public String getRemainEvent()
  {
    return this.remainEvent;
  }
}
