package com.rsa.authmgr.internal.radius.jaxb.profiles;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the authenticationProfile complex type: a sequence of
 * checkListAttributes and returnListAttributes elements, with the string
 * attributes description and id.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authenticationProfile", propOrder = {
    "checkListAttributes",
    "returnListAttributes"
})
public class AuthenticationProfile {

    // propOrder fixes the child element order: checkListAttributes must come before
    // returnListAttributes in the XML. Each child appears at most once and is null when absent.
    protected CheckListAttributes checkListAttributes;
    protected ReturnListAttributes returnListAttributes;
    // description and id are XML attributes held as strings. They are null when absent and left
    // out when null on marshalling.
    @XmlAttribute
    protected String description;
    @XmlAttribute
    protected String id;

    /**
     * Gets the value of the checkListAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link CheckListAttributes }
     *     
     */
    public CheckListAttributes getCheckListAttributes() {
        // Unlike the list getters, this getter does not create a value lazily, so callers must
        // handle null when the element is missing.
        return checkListAttributes;
    }

    /**
     * Sets the value of the checkListAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link CheckListAttributes }
     *     
     */
    public void setCheckListAttributes(CheckListAttributes value) {
        this.checkListAttributes = value;
    }

    /**
     * Gets the value of the returnListAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link ReturnListAttributes }
     *     
     */
    public ReturnListAttributes getReturnListAttributes() {
        return returnListAttributes;
    }

    /**
     * Sets the value of the returnListAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReturnListAttributes }
     *     
     */
    public void setReturnListAttributes(ReturnListAttributes value) {
        this.returnListAttributes = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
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

}
