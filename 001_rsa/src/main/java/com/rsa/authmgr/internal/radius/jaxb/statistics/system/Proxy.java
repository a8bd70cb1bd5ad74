package com.rsa.authmgr.internal.radius.jaxb.statistics.system;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for proxy complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "proxy")
public class Proxy {

  /**
   * With field access, each field is bound as an XML attribute named after the field, so renaming
   * a field changes the attribute name the XML must carry. A field stays null when its attribute
   * is absent, and a null field is left out when the object is written back to XML.
   */
  @XmlAttribute
  protected BigInteger                                 accountingRequestsAverage;

  @XmlAttribute
  protected BigInteger                                 accountingRequestsCurrent;

  @XmlAttribute
  protected BigInteger                                 accountingRequestsPeak;

  /**
   * BigInteger holds values of any size, so large totals are read without overflow. Callers still
   * have to handle null for any attribute that was not sent.
   */
  @XmlAttribute
  protected BigInteger                                 accountingTransactions;

  @XmlAttribute
  protected BigInteger                                 authenticationRequestsAverage;

  @XmlAttribute
  protected BigInteger                                 authenticationRequestsCurrent;

  @XmlAttribute
  protected BigInteger                                 authenticationRequestsPeak;

  @XmlAttribute
  protected BigInteger                                 authenticationTransactions;

  @XmlAttribute
  protected BigInteger                                 insufficientResourcesTransactions;

  @XmlAttribute
  protected BigInteger                                 invalidResponses;

  @XmlAttribute
  protected BigInteger                                 retryPackets;

  /**
   * The attribute name keeps the capital O, so the XML must spell it timeOuts for this field to be
   * filled.
   */
  @XmlAttribute
  protected BigInteger                                 timeOuts;

  /**
   * Gets the value of the accountingRequestsAverage property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getAccountingRequestsAverage() {
    // Returns null when the attribute was missing from the parsed XML. The same holds for every
    // getter in this class, so callers should check before calling methods on the result.
    return accountingRequestsAverage;
  }

  /**
   * Sets the value of the accountingRequestsAverage property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setAccountingRequestsAverage(BigInteger value) {
    // Passing null removes the attribute from the marshalled output rather than writing zero.
    this.accountingRequestsAverage = value;
  }

  /**
   * Gets the value of the accountingRequestsCurrent property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getAccountingRequestsCurrent() {
    return accountingRequestsCurrent;
  }

  /**
   * Sets the value of the accountingRequestsCurrent property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setAccountingRequestsCurrent(BigInteger value) {
    this.accountingRequestsCurrent = value;
  }

  /**
   * Gets the value of the accountingRequestsPeak property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getAccountingRequestsPeak() {
    return accountingRequestsPeak;
  }

  /**
   * Sets the value of the accountingRequestsPeak property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setAccountingRequestsPeak(BigInteger value) {
    this.accountingRequestsPeak = value;
  }

  /**
   * Gets the value of the accountingTransactions property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getAccountingTransactions() {
    return accountingTransactions;
  }

  /**
   * Sets the value of the accountingTransactions property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setAccountingTransactions(BigInteger value) {
    this.accountingTransactions = value;
  }

  /**
   * Gets the value of the authenticationRequestsAverage property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getAuthenticationRequestsAverage() {
    return authenticationRequestsAverage;
  }

  /**
   * Sets the value of the authenticationRequestsAverage property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setAuthenticationRequestsAverage(BigInteger value) {
    this.authenticationRequestsAverage = value;
  }

  /**
   * Gets the value of the authenticationRequestsCurrent property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getAuthenticationRequestsCurrent() {
    return authenticationRequestsCurrent;
  }

  /**
   * Sets the value of the authenticationRequestsCurrent property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setAuthenticationRequestsCurrent(BigInteger value) {
    this.authenticationRequestsCurrent = value;
  }

  /**
   * Gets the value of the authenticationRequestsPeak property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getAuthenticationRequestsPeak() {
    return authenticationRequestsPeak;
  }

  /**
   * Sets the value of the authenticationRequestsPeak property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setAuthenticationRequestsPeak(BigInteger value) {
    this.authenticationRequestsPeak = value;
  }

  /**
   * Gets the value of the authenticationTransactions property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getAuthenticationTransactions() {
    return authenticationTransactions;
  }

  /**
   * Sets the value of the authenticationTransactions property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setAuthenticationTransactions(BigInteger value) {
    this.authenticationTransactions = value;
  }

  /**
   * Gets the value of the insufficientResourcesTransactions property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getInsufficientResourcesTransactions() {
    return insufficientResourcesTransactions;
  }

  /**
   * Sets the value of the insufficientResourcesTransactions property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setInsufficientResourcesTransactions(BigInteger value) {
    this.insufficientResourcesTransactions = value;
  }

  /**
   * Gets the value of the invalidResponses property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getInvalidResponses() {
    return invalidResponses;
  }

  /**
   * Sets the value of the invalidResponses property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setInvalidResponses(BigInteger value) {
    this.invalidResponses = value;
  }

  /**
   * Gets the value of the retryPackets property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getRetryPackets() {
    return retryPackets;
  }

  /**
   * Sets the value of the retryPackets property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setRetryPackets(BigInteger value) {
    this.retryPackets = value;
  }

  /**
   * Gets the value of the timeOuts property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getTimeOuts() {
    return timeOuts;
  }

  /**
   * Sets the value of the timeOuts property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setTimeOuts(BigInteger value) {
    this.timeOuts = value;
  }

}
