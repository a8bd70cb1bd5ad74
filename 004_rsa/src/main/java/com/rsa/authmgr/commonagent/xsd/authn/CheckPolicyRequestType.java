package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The CheckPolicyRequest message is used to send details to the Authentication Manager
 * to find the next policy based on the methods already completed and policy reasoning by the AM
 * 
 * <p>Java class for CheckPolicyRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CheckPolicyRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}AuthnMessageType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}Token" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}CompletedMethods" minOccurs="0"/>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}AuthnPolicy"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CheckPolicyRequestType", propOrder = {
    "token",
    "completedMethods",
    "authnPolicy"
})
public class CheckPolicyRequestType
    extends AuthnMessageType
{

    // Token and CompletedMethods are optional. AuthnPolicy is the one required element and is
    // written last, after the inherited Status and context elements.
    @XmlElement(name = "Token")
    protected TokenType token;
    // The completed methods are wrapped in a MethodIdentifierList. A non-null but empty list still
    // writes an empty CompletedMethods element, while null omits it.
    @XmlElement(name = "CompletedMethods")
    protected MethodIdentifierList completedMethods;
    // required=true does not make JAXB reject a null value unless schema validation is on. Without
    // validation, a missing policy is simply left out of the output.
    @XmlElement(name = "AuthnPolicy", required = true)
    protected AuthnPolicyType authnPolicy;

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
     * Gets the value of the completedMethods property.
     * 
     * @return
     *     possible object is
     *     {@link MethodIdentifierList }
     *     
     */
    public MethodIdentifierList getCompletedMethods() {
        return completedMethods;
    }

    /**
     * Sets the value of the completedMethods property.
     * 
     * @param value
     *     allowed object is
     *     {@link MethodIdentifierList }
     *     
     */
    public void setCompletedMethods(MethodIdentifierList value) {
        this.completedMethods = value;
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

}
