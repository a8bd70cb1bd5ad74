package com.rsa.authmgr.commonagent.xsd.config;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for ConfigurationType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationType", propOrder = {
    "serviceKeys",
    "poolSet"
})
@XmlSeeAlso({
    // The class is abstract, so every instance is a subclass. Listing these classes here lets a
    // JAXBContext built from this type bind them too.
    ConfigurationServiceDescriptorType.class,
    AgentConfigurationType.class
})
public abstract class ConfigurationType
    extends ConfigIDType
{

    // ServiceKeys is written before PoolSet, following propOrder. It is optional, so the getter
    // may return null.
    @XmlElement(name = "ServiceKeys")
    protected ServiceKeysType serviceKeys;
    @XmlElement(name = "PoolSet")
    protected List<PoolSetType> poolSet;
    // required = true is only declared in the schema. Without schema validation JAXB accepts a
    // missing attribute, leaving this field, and each other required field, null.
    @XmlAttribute(name = "LastModified", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModified;
    // Optional. The field is null when the attribute is absent, and no default is applied here.
    @XmlAttribute(name = "ValidUntil")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar validUntil;
    // Holds an xs:duration value such as PT30M. The field is null when the attribute is absent.
    @XmlAttribute(name = "CacheDuration")
    protected Duration cacheDuration;
    // BigInteger because the attribute is an unbounded integer. No port-range check happens here,
    // so 70000 or -1 is stored as given. BigInteger.intValue() silently truncates values beyond
    // the int range.
    @XmlAttribute(name = "ConfigServicePort", required = true)
    protected BigInteger configServicePort;
    // The URL and its port are separate attributes, and nothing here checks that they agree or
    // combines them.
    @XmlAttribute(name = "ConfigServiceUrl", required = true)
    protected String configServiceUrl;
    @XmlAttribute(name = "MessageKeyServicePort", required = true)
    protected BigInteger messageKeyServicePort;
    @XmlAttribute(name = "MessageKeyServiceUrl", required = true)
    protected String messageKeyServiceUrl;
    @XmlAttribute(name = "AuthnServicePort", required = true)
    protected BigInteger authnServicePort;
    @XmlAttribute(name = "AuthnServiceUrl", required = true)
    protected String authnServiceUrl;

    /**
     * Gets the value of the serviceKeys property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceKeysType }
     *     
     */
    public ServiceKeysType getServiceKeys() {
        return serviceKeys;
    }

    /**
     * Sets the value of the serviceKeys property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceKeysType }
     *     
     */
    public void setServiceKeys(ServiceKeysType value) {
        this.serviceKeys = value;
    }

    /**
     * Gets the value of the poolSet property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the poolSet property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPoolSet().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PoolSetType }
     * 
     * 
     */
    public List<PoolSetType> getPoolSet() {
        // Created on first access so callers never get null. An untouched list and an empty list
        // marshal the same way.
        if (poolSet == null) {
            poolSet = new ArrayList<PoolSetType>();
        }
        return this.poolSet;
    }

    /**
     * Gets the value of the lastModified property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastModified() {
        return lastModified;
    }

    /**
     * Sets the value of the lastModified property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastModified(XMLGregorianCalendar value) {
        this.lastModified = value;
    }

    /**
     * Gets the value of the validUntil property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getValidUntil() {
        return validUntil;
    }

    /**
     * Sets the value of the validUntil property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setValidUntil(XMLGregorianCalendar value) {
        this.validUntil = value;
    }

    /**
     * Gets the value of the cacheDuration property.
     * 
     * @return
     *     possible object is
     *     {@link Duration }
     *     
     */
    public Duration getCacheDuration() {
        return cacheDuration;
    }

    /**
     * Sets the value of the cacheDuration property.
     * 
     * @param value
     *     allowed object is
     *     {@link Duration }
     *     
     */
    public void setCacheDuration(Duration value) {
        this.cacheDuration = value;
    }

    /**
     * Gets the value of the configServicePort property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getConfigServicePort() {
        return configServicePort;
    }

    /**
     * Sets the value of the configServicePort property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setConfigServicePort(BigInteger value) {
        this.configServicePort = value;
    }

    /**
     * Gets the value of the configServiceUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConfigServiceUrl() {
        return configServiceUrl;
    }

    /**
     * Sets the value of the configServiceUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConfigServiceUrl(String value) {
        this.configServiceUrl = value;
    }

    /**
     * Gets the value of the messageKeyServicePort property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMessageKeyServicePort() {
        return messageKeyServicePort;
    }

    /**
     * Sets the value of the messageKeyServicePort property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMessageKeyServicePort(BigInteger value) {
        this.messageKeyServicePort = value;
    }

    /**
     * Gets the value of the messageKeyServiceUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessageKeyServiceUrl() {
        return messageKeyServiceUrl;
    }

    /**
     * Sets the value of the messageKeyServiceUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessageKeyServiceUrl(String value) {
        this.messageKeyServiceUrl = value;
    }

    /**
     * Gets the value of the authnServicePort property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getAuthnServicePort() {
        return authnServicePort;
    }

    /**
     * Sets the value of the authnServicePort property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setAuthnServicePort(BigInteger value) {
        this.authnServicePort = value;
    }

    /**
     * Gets the value of the authnServiceUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthnServiceUrl() {
        return authnServiceUrl;
    }

    /**
     * Sets the value of the authnServiceUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthnServiceUrl(String value) {
        this.authnServiceUrl = value;
    }

}
