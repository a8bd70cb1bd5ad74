package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The EndSessionRequest message is used to send details to the Authentication Manager
 * to end a user session. 
 * 
 * <p>Java class for EndSessionRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EndSessionRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}AuthnMessageType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}Token"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EndSessionRequestType", propOrder = {
    "token"
})
public class EndSessionRequestType
    extends AuthnMessageType
{

    // Token is the only element this request adds, and the schema requires it. A null token is
    // left out of the output rather than rejected, unless schema validation is enabled.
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
