package com.rsa.authmgr.commonagent.xsd.authn;

import com.rsa.authmgr.commonagent.xsd.status.StatusType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Message type for requests and responses.
 *
 *
 * <p>Java class for AuthnMessageType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="AuthnMessageType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/status}Status"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}RequestContext" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}ResponseContext" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="InResponseTo" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthnMessageType", propOrder = {
	"status",
	"requestContext",
	"responseContext"
})
@XmlSeeAlso({
	// JAXB only knows these subclasses when they are listed here or registered some other way.
	// Without that, a value held as AuthnMessageType could not be marshalled or unmarshalled as
	// its concrete request or response type.
	GetSessionAttributeResponseType.class,
	ValidateSessionResponseType.class,
	ValidateSessionRequestType.class,
	EndSessionRequestType.class,
	CheckPolicyResponseType.class,
	AuthnResponseType.class,
	CheckPolicyRequestType.class,
	RenewSessionResponseType.class,
	AuthnRequestType.class,
	GetSessionAttributeRequestType.class,
	EndSessionResponseType.class,
	RenewSessionRequestType.class
})
public class AuthnMessageType {

    // Status is the only required element and is always written first. propOrder fixes the order
    // Status, RequestContext, ResponseContext, and a subclass's own elements come after these.
    @XmlElement(name = "Status", required = true)
    protected StatusType status;
    // RequestContext and ResponseContext are optional. A null field drops its element from the
    // output.
    @XmlElement(name = "RequestContext")
    protected ContextType requestContext;
    @XmlElement(name = "ResponseContext")
    protected ContextType responseContext;
    // ID is marked required, but JAXB only enforces that when schema validation is enabled.
    // Otherwise an unset ID stays null and the attribute is left out.
    @XmlAttribute(name = "ID", required = true)
    protected String id;
    // InResponseTo is optional. A null value omits the attribute.
    @XmlAttribute(name = "InResponseTo")
    protected String inResponseTo;

    public static boolean debugMode;

    /**
     * Gets the value of the status property.
     *
     * @return
     *     possible object is
     *     {@link StatusType }
     *
     */
    public StatusType getStatus() {
	return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value
     *     allowed object is
     *     {@link StatusType }
     *
     */
    public void setStatus(StatusType value) {
	this.status = value;
    }

    /**
     * Gets the value of the requestContext property.
     *
     * @return
     *     possible object is
     *     {@link ContextType }
     *
     */
    public ContextType getRequestContext() {
	return requestContext;
    }

    /**
     * Sets the value of the requestContext property.
     *
     * @param value
     *     allowed object is
     *     {@link ContextType }
     *
     */
    public void setRequestContext(ContextType value) {
	this.requestContext = value;
    }

    /**
     * Gets the value of the responseContext property.
     *
     * @return
     *     possible object is
     *     {@link ContextType }
     *
     */
    public ContextType getResponseContext() {
	return responseContext;
    }

    /**
     * Sets the value of the responseContext property.
     *
     * @param value
     *     allowed object is
     *     {@link ContextType }
     *
     */
    public void setResponseContext(ContextType value) {
	this.responseContext = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getId() {
	return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setId(String value) {
	this.id = value;
    }

    /**
     * Gets the value of the inResponseTo property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getInResponseTo() {
	return inResponseTo;
    }

    /**
     * Sets the value of the inResponseTo property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setInResponseTo(String value) {
	this.inResponseTo = value;
    }

}
