package com.rsa.authmgr.commonagent.xsd.config;

import com.rsa.authmgr.commonagent.xsd.msgkey.KeyPolicyType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MessageBindingType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageBindingType", propOrder = {
    "keyPolicy"
})
public class MessageBindingType {

    // Repeatable KeyPolicy elements, in document order. A null or empty list writes no KeyPolicy
    // element.
    @XmlElement(name = "KeyPolicy")
    protected List<KeyPolicyType> keyPolicy;
    // Both modes are stored as plain Strings with no URI syntax check. Each is null when its
    // attribute is absent, and no default is applied.
    @XmlAttribute(name = "RequestMode")
    @XmlSchemaType(name = "anyURI")
    protected String requestMode;
    @XmlAttribute(name = "ResponseMode")
    @XmlSchemaType(name = "anyURI")
    protected String responseMode;

    /**
     * Gets the value of the keyPolicy property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the keyPolicy property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getKeyPolicy().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link KeyPolicyType }
     * 
     * 
     */
    public List<KeyPolicyType> getKeyPolicy() {
        // Created on first access so callers never get null. An untouched list and an empty list
        // marshal the same way.
        if (keyPolicy == null) {
            keyPolicy = new ArrayList<KeyPolicyType>();
        }
        return this.keyPolicy;
    }

    /**
     * Gets the value of the requestMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRequestMode() {
        return requestMode;
    }

    /**
     * Sets the value of the requestMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRequestMode(String value) {
        this.requestMode = value;
    }

    /**
     * Gets the value of the responseMode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResponseMode() {
        return responseMode;
    }

    /**
     * Sets the value of the responseMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResponseMode(String value) {
        this.responseMode = value;
    }

}
