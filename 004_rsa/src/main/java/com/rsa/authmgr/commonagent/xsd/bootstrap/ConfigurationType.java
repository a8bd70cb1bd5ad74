package com.rsa.authmgr.commonagent.xsd.bootstrap;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Base type for configuration
 * 
 * <p>
 * Java class for ConfigurationType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ConfigurationType">
 *   &lt;complexContent>
 *     &lt;extension base="ConfigIDType">
 *       &lt;attribute name="LastModified" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="ValidUntil" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="CacheDuration" type="{http://www.w3.org/2001/XMLSchema}duration" />
 *       &lt;attribute name="ConfigServicePort" use="required" />
 *       &lt;attribute name="ConfigServiceUrl" use="required" />
 *       &lt;attribute name="MessageKeyServicePort" />
 *       &lt;attribute name="MessageKeyServiceUrl" />
 *       &lt;attribute name="AuthnServicePort" />
 *       &lt;attribute name="AuthnServiceUrl" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationType")
@XmlSeeAlso({ ConfigurationServiceDescriptorType.class,
		AgentConfigurationType.class })
@SuppressWarnings("deprecation")
public abstract class ConfigurationType extends ConfigIDType {

	// Optional dateTime, null when absent. XMLGregorianCalendar keeps whatever timezone offset the
	// XML gave, or none.
	@XmlAttribute(name = "LastModified")
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar lastModified;
	// Optional dateTime, null when absent. Like LastModified, it keeps the offset exactly as given
	// in the XML.
	@XmlAttribute(name = "ValidUntil")
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar validUntil;
	// An xs:duration, as in the bootstrap class-doc example, where PT10S is ten seconds. It is
	// null when the attribute is absent.
	@XmlAttribute(name = "CacheDuration")
	protected Duration cacheDuration;
	// Required by the schema, yet held as BigInteger with no range check, so the setter accepts
	// any size or sign, as well as null.
	@XmlAttribute(name = "ConfigServicePort", required = true)
	protected BigInteger configServicePort;
	// Required, and stored as a plain String that is never parsed as a URL here.
	@XmlAttribute(name = "ConfigServiceUrl", required = true)
	protected String configServiceUrl;
	// Optional, null when absent; like ConfigServicePort, it is a BigInteger with no range check.
	@XmlAttribute(name = "MessageKeyServicePort")
	protected BigInteger messageKeyServicePort;
	// Optional, and stored as an unparsed String.
	@XmlAttribute(name = "MessageKeyServiceUrl")
	protected String messageKeyServiceUrl;
	// Optional, null when absent; no range check is applied to the BigInteger.
	@XmlAttribute(name = "AuthnServicePort")
	protected BigInteger authnServicePort;
	// Optional, and stored as an unparsed String.
	@XmlAttribute(name = "AuthnServiceUrl")
	protected String authnServiceUrl;

	/**
	 * Gets the value of the lastModified property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getLastModified() {
		return lastModified;
	}

	/**
	 * Sets the value of the lastModified property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setLastModified(XMLGregorianCalendar value) {
		this.lastModified = value;
	}

	/**
	 * Gets the value of the validUntil property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getValidUntil() {
		return validUntil;
	}

	/**
	 * Sets the value of the validUntil property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setValidUntil(XMLGregorianCalendar value) {
		this.validUntil = value;
	}

	/**
	 * Gets the value of the cacheDuration property.
	 * 
	 * @return possible object is {@link Duration }
	 * 
	 */
	public Duration getCacheDuration() {
		return cacheDuration;
	}

	/**
	 * Sets the value of the cacheDuration property.
	 * 
	 * @param value
	 *            allowed object is {@link Duration }
	 * 
	 */
	public void setCacheDuration(Duration value) {
		this.cacheDuration = value;
	}

	/**
	 * Gets the value of the configServicePort property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getConfigServicePort() {
		return configServicePort;
	}

	/**
	 * Sets the value of the configServicePort property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setConfigServicePort(BigInteger value) {
		this.configServicePort = value;
	}

	/**
	 * Gets the value of the configServiceUrl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConfigServiceUrl() {
		return configServiceUrl;
	}

	/**
	 * Sets the value of the configServiceUrl property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setConfigServiceUrl(String value) {
		this.configServiceUrl = value;
	}

	/**
	 * Gets the value of the messageKeyServicePort property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getMessageKeyServicePort() {
		return messageKeyServicePort;
	}

	/**
	 * Sets the value of the messageKeyServicePort property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setMessageKeyServicePort(BigInteger value) {
		this.messageKeyServicePort = value;
	}

	/**
	 * Gets the value of the messageKeyServiceUrl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMessageKeyServiceUrl() {
		return messageKeyServiceUrl;
	}

	/**
	 * Sets the value of the messageKeyServiceUrl property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMessageKeyServiceUrl(String value) {
		this.messageKeyServiceUrl = value;
	}

	/**
	 * Gets the value of the authnServicePort property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAuthnServicePort() {
		return authnServicePort;
	}

	/**
	 * Sets the value of the authnServicePort property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setAuthnServicePort(BigInteger value) {
		this.authnServicePort = value;
	}

	/**
	 * Gets the value of the authnServiceUrl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAuthnServiceUrl() {
		return authnServiceUrl;
	}

	/**
	 * Sets the value of the authnServiceUrl property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAuthnServiceUrl(String value) {
		this.authnServiceUrl = value;
	}

}
