package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A control attribute augments the attribute type with an additional flag to indicate if the attribute 
 *         must be understood by the AM before the authentication can proceed.
 *         
 *       
 * <p>Java class for ControlAttributeType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ControlAttributeType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}AttributeType">
 *       &lt;attribute name="MustUnderstand" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ControlAttributeType")
public class ControlAttributeType
    extends AttributeType
{

    /**
     * This is a Boolean so that an absent MustUnderstand attribute stays null and is not written
     * on marshal.
     */
    @XmlAttribute(name = "MustUnderstand")
    protected Boolean mustUnderstand;

    /**
     * Gets the value of the mustUnderstand property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean getMustUnderstand() {
        // A missing attribute takes the schema default true, so an attribute without
        // MustUnderstand counts as must-understand. Calling setMustUnderstand(null) restores that
        // default.
        if (mustUnderstand == null) {
            return true;
        }
        return mustUnderstand;
    }

    /**
     * Sets the value of the mustUnderstand property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMustUnderstand(Boolean value) {
        this.mustUnderstand = value;
    }

}
