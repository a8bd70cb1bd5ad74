package com.rsa.authmgr.internal.radius.jaxb.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the deviceModel complex type, with the string
 * attributes helpID and id.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deviceModel")
public class DeviceModel {

    /**
     * Both fields are XML attributes held as strings. Each is null when its attribute is absent,
     * and a null value is left out when marshalling.
     */
    @XmlAttribute
    protected String helpID;
    @XmlAttribute
    protected String id;

    /**
     * Gets the value of the helpID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHelpID() {
        return helpID;
    }

    /**
     * Sets the value of the helpID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHelpID(String value) {
        this.helpID = value;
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
