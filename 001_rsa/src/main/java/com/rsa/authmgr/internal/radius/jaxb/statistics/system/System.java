package com.rsa.authmgr.internal.radius.jaxb.statistics.system;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 *  &lt;complexType>
 *    &lt;complexContent>
 *      &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}authentication" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}accounting" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}proxy" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="currentSessions" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" />
 *       &lt;attribute name="secondsSinceServerStarted" type="{http://www.w3.org/2001/XMLSchema}string" />
 *      &lt;/restriction>
 *    &lt;/complexContent>
 *  &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"authentication", "accounting", "proxy"})
@XmlRootElement(name = "system")
public class System {

  // This class has the same simple name as java.lang.System, so other code in this package that
  // needs the JDK class must use its full name. These lists have no annotation, so with field
  // access they bind as child elements, in the order fixed by propOrder.
  protected List<Authentication>    authentication;

  protected List<Accounting>        accounting;

  protected List<Proxy>             proxy;

  // The schema type is unsignedLong, whose largest value, 18446744073709551615, is above
  // Long.MAX_VALUE (9223372036854775807). BigInteger holds the full range.
  @XmlAttribute
  protected BigInteger              currentSessions;

  // Kept as a String, so no numeric parsing happens on unmarshal. Callers that need a number must
  // parse it themselves and handle null.
  @XmlAttribute
  protected String                  secondsSinceServerStarted;

  /**
   * Gets the value of the authentication property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
   * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the authentication property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   *    getAuthentication().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Authentication }
   * 
   * 
   */
  public List<Authentication> getAuthentication() {
    // Created on first access so callers never get null. Once created, an empty list stays in the
    // object.
    if (authentication == null) {
      authentication = new ArrayList<Authentication>();
    }
    return authentication;
  }

  /**
   * Gets the value of the accounting property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
   * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the accounting property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   *    getAccounting().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Accounting }
   * 
   * 
   */
  public List<Accounting> getAccounting() {
    // Same lazy creation as the authentication list.
    if (accounting == null) {
      accounting = new ArrayList<Accounting>();
    }
    return accounting;
  }

  /**
   * Gets the value of the proxy property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned
   * list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the proxy property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   *    getProxy().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Proxy }
   * 
   * 
   */
  public List<Proxy> getProxy() {
    // Same lazy creation as the authentication list.
    if (proxy == null) {
      proxy = new ArrayList<Proxy>();
    }
    return proxy;
  }

  /**
   * Gets the value of the currentSessions property.
   * 
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getCurrentSessions() {
    return currentSessions;
  }

  /**
   * Sets the value of the currentSessions property.
   * 
   * @param value
   *          allowed object is {@link BigInteger }
   */
  public void setCurrentSessions(BigInteger value) {
    this.currentSessions = value;
  }

  /**
   * Gets the value of the secondsSinceServerStarted property.
   * 
   * @return possible object is {@link String }
   */
  public String getSecondsSinceServerStarted() {
    return secondsSinceServerStarted;
  }

  /**
   * Sets the value of the secondsSinceServerStarted property.
   * 
   * @param value
   *          allowed object is {@link String }
   */
  public void setSecondsSinceServerStarted(String value) {
    this.secondsSinceServerStarted = value;
  }

}
