package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Authentication data encryption key. Status indicates status (Active, Disabled) of the key and shall always be set to &quot;Disabled&quot; by Common Agent. Common Agent shall ignore contents of the element even if compromised.
 * 
 * <p>Java class for UserKeyType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="UserKeyType">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>base64Binary">
 *       &lt;attribute name="Status" use="required" type="UserKeyStatus" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserKeyType", propOrder = {
    "value"
})
public class UserKeyType {

    // Element text is base64Binary: JAXB decodes it into these bytes on read and encodes them on
    // write. The getter hands back the stored array itself, so changes to it alter this object's
    // key.
    @XmlValue
    protected byte[] value;
    // Status is required by the schema; the setter does not reject null.
    @XmlAttribute(name = "Status", required = true)
    protected UserKeyStatus status;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link UserKeyStatus }
     *     
     */
    public UserKeyStatus getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserKeyStatus }
     *     
     */
    public void setStatus(UserKeyStatus value) {
        this.status = value;
    }

}
