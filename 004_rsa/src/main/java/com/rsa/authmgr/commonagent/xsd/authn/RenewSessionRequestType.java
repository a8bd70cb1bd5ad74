package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The preemptively re-new the session request.
 * 
 * <p>Java class for RenewSessionRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RenewSessionRequestType">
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
@XmlType(name = "RenewSessionRequestType", propOrder = {
    "token"
})
public class RenewSessionRequestType
    extends AuthnMessageType
{

    // Unlike the renew response, the request schema always requires a Token. The required flag
    // only shapes the schema; setToken still accepts null, and a null token is written with no
    // Token element.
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
