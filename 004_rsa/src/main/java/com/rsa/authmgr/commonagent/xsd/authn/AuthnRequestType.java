package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The authentication request element is used to communicate information about user, subject, and optionally session 
 * to the Common Authentication Service in order to receive a compatible authentication response.
 *     
 * <p>Java class for AuthnRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AuthnRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}AuthnMessageType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}Subject" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}Token" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}AuthnPolicy" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}MethodCredentials" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}Localization" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}AuthorizationID" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}Attributes" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="CreateSession" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthnRequestType", propOrder = {
    "subject",
    "token",
    "authnPolicy",
    "methodCredentials",
    "localization",
    "authorizationID",
    "attributes"
})
public class AuthnRequestType
    extends AuthnMessageType
{

    // All elements of this request are optional, and a null field drops its element. They are
    // written in propOrder after the inherited Status and context elements: Subject, Token,
    // AuthnPolicy, MethodCredentials, Localization, AuthorizationID, Attributes.
    @XmlElement(name = "Subject")
    protected SubjectType subject;
    @XmlElement(name = "Token")
    protected TokenType token;
    @XmlElement(name = "AuthnPolicy")
    protected AuthnPolicyType authnPolicy;
    // MethodCredentials holds a single credential. Superclass content is written before this
    // class's Payload, and its Class attribute is required by the schema.
    @XmlElement(name = "MethodCredentials")
    protected MethodCredentialType methodCredentials;
    // When Localization is present, it must carry at least one locale to satisfy the schema.
    @XmlElement(name = "Localization")
    protected LocalizationType localization;
    // The AuthorizationID element requires a Format attribute. Its content is an arbitrary element
    // kept in a mixed list.
    @XmlElement(name = "AuthorizationID")
    protected AuthorizationIDType authorizationID;
    // getAttributes returns null when the element is absent. When it is present, its
    // ControlAttributeType list is only created on first access.
    @XmlElement(name = "Attributes")
    protected AttributeBagType attributes;
    // This is a Boolean rather than a boolean so that an absent CreateSession attribute stays null
    // and is not written back on marshal.
    @XmlAttribute(name = "CreateSession")
    protected Boolean createSession;

    /**
     * Gets the value of the subject property.
     * 
     * @return
     *     possible object is
     *     {@link SubjectType }
     *     
     */
    public SubjectType getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     * 
     * @param value
     *     allowed object is
     *     {@link SubjectType }
     *     
     */
    public void setSubject(SubjectType value) {
        this.subject = value;
    }

    /**
     * Gets the value of the token property.
     * 
     * @return
     *     possible object is
     *     {@link TokenType }
     *     
     */
    public TokenType getToken() {
        return token;
    }

    /**
     * Sets the value of the token property.
     * 
     * @param value
     *     allowed object is
     *     {@link TokenType }
     *     
     */
    public void setToken(TokenType value) {
        this.token = value;
    }

    /**
     * Gets the value of the authnPolicy property.
     * 
     * @return
     *     possible object is
     *     {@link AuthnPolicyType }
     *     
     */
    public AuthnPolicyType getAuthnPolicy() {
        return authnPolicy;
    }

    /**
     * Sets the value of the authnPolicy property.
     * 
     * @param value
     *     allowed object is
     *     {@link AuthnPolicyType }
     *     
     */
    public void setAuthnPolicy(AuthnPolicyType value) {
        this.authnPolicy = value;
    }

    /**
     * Gets the value of the methodCredentials property.
     * 
     * @return
     *     possible object is
     *     {@link MethodCredentialType }
     *     
     */
    public MethodCredentialType getMethodCredentials() {
        return methodCredentials;
    }

    /**
     * Sets the value of the methodCredentials property.
     * 
     * @param value
     *     allowed object is
     *     {@link MethodCredentialType }
     *     
     */
    public void setMethodCredentials(MethodCredentialType value) {
        this.methodCredentials = value;
    }

    /**
     * Gets the value of the localization property.
     * 
     * @return
     *     possible object is
     *     {@link LocalizationType }
     *     
     */
    public LocalizationType getLocalization() {
        return localization;
    }

    /**
     * Sets the value of the localization property.
     * 
     * @param value
     *     allowed object is
     *     {@link LocalizationType }
     *     
     */
    public void setLocalization(LocalizationType value) {
        this.localization = value;
    }

    /**
     * Gets the value of the authorizationID property.
     * 
     * @return
     *     possible object is
     *     {@link AuthorizationIDType }
     *     
     */
    public AuthorizationIDType getAuthorizationID() {
        return authorizationID;
    }

    /**
     * Sets the value of the authorizationID property.
     * 
     * @param value
     *     allowed object is
     *     {@link AuthorizationIDType }
     *     
     */
    public void setAuthorizationID(AuthorizationIDType value) {
        this.authorizationID = value;
    }

    /**
     * Gets the value of the attributes property.
     * 
     * @return
     *     possible object is
     *     {@link AttributeBagType }
     *     
     */
    public AttributeBagType getAttributes() {
        return attributes;
    }

    /**
     * Sets the value of the attributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttributeBagType }
     *     
     */
    public void setAttributes(AttributeBagType value) {
        this.attributes = value;
    }

    /**
     * Gets the value of the createSession property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isCreateSession() {
        // Null means the attribute was absent, so the schema default false applies. Calling
        // setCreateSession(null) removes the attribute from the output while this method still
        // reports false.
        if (createSession == null) {
            return false;
        }
        return createSession;
    }

    /**
     * Sets the value of the createSession property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCreateSession(Boolean value) {
        this.createSession = value;
    }

}
