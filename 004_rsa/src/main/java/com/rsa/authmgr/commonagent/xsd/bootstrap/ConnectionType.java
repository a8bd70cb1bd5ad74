package com.rsa.authmgr.commonagent.xsd.bootstrap;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;

/**
 * Auth Agent connection object
 * 
 * <p>
 * Java class for ConnectionType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ConnectionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="Location" use="required" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *       &lt;attribute name="MinConnections" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *       &lt;attribute name="MaxConnections" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 *       &lt;attribute name="ConnectionTimeout" type="{http://www.w3.org/2001/XMLSchema}duration" />
 *       &lt;attribute name="ReadTimeout" type="{http://www.w3.org/2001/XMLSchema}duration" />
 *       &lt;attribute name="Weight" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectionType")
public class ConnectionType {

	/**
	 * Required anyURI, held as a String; nothing here parses it or checks its scheme.
	 */
	@XmlAttribute(name = "Location", required = true)
	@XmlSchemaType(name = "anyURI")
	protected String location;
	/**
	 * nonNegativeInteger, so 0 is allowed, as in the class-doc example where the first connection
	 * has MinConnections="0". It is null when absent.
	 */
	@XmlAttribute(name = "MinConnections")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger minConnections;
	/**
	 * positiveInteger, so at least 1 when present. Nothing in this class compares it with
	 * MinConnections.
	 */
	@XmlAttribute(name = "MaxConnections")
	@XmlSchemaType(name = "positiveInteger")
	protected BigInteger maxConnections;
	/**
	 * An xs:duration: in the class-doc example, PT10S sets a ten-second connect timeout and PT20S
	 * sets twenty seconds. It is null when absent.
	 */
	@XmlAttribute(name = "ConnectionTimeout")
	protected Duration connectionTimeout;
	/**
	 * Same duration form as ConnectionTimeout, and null when absent.
	 */
	@XmlAttribute(name = "ReadTimeout")
	protected Duration readTimeout;
	/**
	 * nonNegativeInteger, so 0 is valid; the class-doc example gives two connections in one pool
	 * weights 10 and 1. It is null when absent.
	 */
	@XmlAttribute(name = "Weight")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger weight;

	/**
	 * Gets the value of the location property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Sets the value of the location property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLocation(String value) {
		this.location = value;
	}

	/**
	 * Gets the value of the minConnections property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getMinConnections() {
		return minConnections;
	}

	/**
	 * Sets the value of the minConnections property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setMinConnections(BigInteger value) {
		this.minConnections = value;
	}

	/**
	 * Gets the value of the maxConnections property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getMaxConnections() {
		return maxConnections;
	}

	/**
	 * Sets the value of the maxConnections property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setMaxConnections(BigInteger value) {
		this.maxConnections = value;
	}

	/**
	 * Gets the value of the connectionTimeout property.
	 * 
	 * @return possible object is {@link Duration }
	 * 
	 */
	public Duration getConnectionTimeout() {
		return connectionTimeout;
	}

	/**
	 * Sets the value of the connectionTimeout property.
	 * 
	 * @param value
	 *            allowed object is {@link Duration }
	 * 
	 */
	public void setConnectionTimeout(Duration value) {
		this.connectionTimeout = value;
	}

	/**
	 * Gets the value of the readTimeout property.
	 * 
	 * @return possible object is {@link Duration }
	 * 
	 */
	public Duration getReadTimeout() {
		return readTimeout;
	}

	/**
	 * Sets the value of the readTimeout property.
	 * 
	 * @param value
	 *            allowed object is {@link Duration }
	 * 
	 */
	public void setReadTimeout(Duration value) {
		this.readTimeout = value;
	}

	/**
	 * Gets the value of the weight property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getWeight() {
		return weight;
	}

	/**
	 * Sets the value of the weight property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setWeight(BigInteger value) {
		this.weight = value;
	}

}
