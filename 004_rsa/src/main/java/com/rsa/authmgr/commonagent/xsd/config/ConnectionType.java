package com.rsa.authmgr.commonagent.xsd.config;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;

/**
 * <p>Java class for ConnectionType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectionType")
public class ConnectionType {

    /**
     * Stored as a plain String. The anyURI syntax and the required flag are not checked here, so
     * the field may be null after unmarshalling.
     */
    @XmlAttribute(name = "Location", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String location;
    /**
     * The nonNegativeInteger and positiveInteger types are not checked by the setters;
     * setMinConnections(BigInteger.valueOf(-1)) is stored as given. Nothing checks that
     * MinConnections does not exceed MaxConnections.
     */
    @XmlAttribute(name = "MinConnections")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger minConnections;
    @XmlAttribute(name = "MaxConnections")
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger maxConnections;
    /**
     * Both timeouts are null when the attribute is absent. No default duration is applied here.
     */
    @XmlAttribute(name = "ConnectionTimeout")
    protected Duration connectionTimeout;
    @XmlAttribute(name = "ReadTimeout")
    protected Duration readTimeout;
    /**
     * The schema type allows zero, and negative values are not rejected by the setter.
     */
    @XmlAttribute(name = "Weight")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger weight;
    /**
     * Kept as a String with no URI syntax check. The field is null when the attribute is absent.
     */
    @XmlAttribute(name = "Binding")
    @XmlSchemaType(name = "anyURI")
    protected String binding;
    @XmlAttribute(name = "InstanceVersion")
    protected String instanceVersion;
    /**
     * A Boolean wrapper, so an absent attribute stays null and is omitted on marshalling. With
     * field access, the getter and setter names do not affect the XML binding.
     */
    @XmlAttribute(name = "IsPrimaryInstance")
    protected Boolean isPrimaryInstance;

    /**
     * Gets the value of the location property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Gets the value of the minConnections property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMinConnections() {
        return minConnections;
    }

    /**
     * Sets the value of the minConnections property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMinConnections(BigInteger value) {
        this.minConnections = value;
    }

    /**
     * Gets the value of the maxConnections property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMaxConnections() {
        return maxConnections;
    }

    /**
     * Sets the value of the maxConnections property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMaxConnections(BigInteger value) {
        this.maxConnections = value;
    }

    /**
     * Gets the value of the connectionTimeout property.
     * 
     * @return
     *     possible object is
     *     {@link Duration }
     *     
     */
    public Duration getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * Sets the value of the connectionTimeout property.
     * 
     * @param value
     *     allowed object is
     *     {@link Duration }
     *     
     */
    public void setConnectionTimeout(Duration value) {
        this.connectionTimeout = value;
    }

    /**
     * Gets the value of the readTimeout property.
     * 
     * @return
     *     possible object is
     *     {@link Duration }
     *     
     */
    public Duration getReadTimeout() {
        return readTimeout;
    }

    /**
     * Sets the value of the readTimeout property.
     * 
     * @param value
     *     allowed object is
     *     {@link Duration }
     *     
     */
    public void setReadTimeout(Duration value) {
        this.readTimeout = value;
    }

    /**
     * Gets the value of the weight property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getWeight() {
        return weight;
    }

    /**
     * Sets the value of the weight property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setWeight(BigInteger value) {
        this.weight = value;
    }

    /**
     * Gets the value of the binding property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBinding() {
        return binding;
    }

    /**
     * Sets the value of the binding property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBinding(String value) {
        this.binding = value;
    }

    /**
     * Gets the value of the instanceVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInstanceVersion() {
        return instanceVersion;
    }

    /**
     * Sets the value of the instanceVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInstanceVersion(String value) {
        this.instanceVersion = value;
    }

    /**
     * Gets the value of the isPrimaryInstance property.
     * 
     * @return
     *     the property's value, or false when it is not set
     *     
     */
    public boolean isPrimaryInstance() {
        // An absent attribute reads as false. The field itself stays null, so the attribute is
        // still not written back.
        if (isPrimaryInstance == null) {
            return false;
        } else {
            return isPrimaryInstance;
        }
    }

    /**
     * Sets the value of the isPrimaryInstance property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsPrimaryInstance(Boolean value) {
        this.isPrimaryInstance = value;
    }

}
