package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The validate session request.
 * 
 * <p>Java class for ValidateSessionRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ValidateSessionRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="AuthnMessageType">
 *       &lt;sequence>
 *         &lt;element name="Token" type="TokenType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidateSessionRequestType", propOrder = {
    "token"
})
public class ValidateSessionRequestType
    extends AuthnMessageType
{

    // The validate request always requires a Token. A null token is accepted by the setter and is
    // written with no Token element.
    @XmlElement(name = "Token", required = true)
    protected TokenType token;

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

}
