package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Preemptive Re-new session response.
 * 
 * <p>Java class for RenewSessionResponseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RenewSessionResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="AuthnMessageType">
 *       &lt;sequence>
 *         &lt;element name="Token" type="TokenType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RenewSessionResponseType", propOrder = {
    "token"
})
public class RenewSessionResponseType
    extends AuthnMessageType
{

    // Token is optional here (minOccurs 0), so getToken returns null whenever the response carries
    // no Token. Callers must check for null before reading it.
    @XmlElement(name = "Token")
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
