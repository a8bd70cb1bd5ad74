package com.rsa.authmgr.commonagent.xsd.authn;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The request message used to specify the attribute type about the client that is requesting the attribute
 *         value to be returned.
 *         
 *       
 * <p>Java class for GetSessionAttributeRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetSessionAttributeRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}AuthnMessageType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}Token"/>
 *         &lt;element name="AttributeType" type="{http://www.w3.org/2001/XMLSchema}anyURI" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetSessionAttributeRequestType", propOrder = {
    "token",
    "attributeType"
})
public class GetSessionAttributeRequestType
    extends AuthnMessageType
{

    // Token is required by the schema and comes first, after the inherited Status and context
    // elements.
    @XmlElement(name = "Token", required = true)
    protected TokenType token;
    // Each AttributeType element becomes one String entry, in document order. The schema requires
    // at least one entry, so an empty list produces a message that fails schema validation.
    @XmlElement(name = "AttributeType", required = true)
    @XmlSchemaType(name = "anyURI")
    protected List<String> attributeType;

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
     * Gets the value of the attributeType property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attributeType property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttributeType().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getAttributeType() {
        // The list is created on first access so callers can add attribute type URIs directly.
        if (attributeType == null) {
            attributeType = new ArrayList<String>();
        }
        return this.attributeType;
    }

}
