package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Authenticator identifier.
 * 
 * <p>Java class for MethodType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MethodType">
 *   &lt;complexContent>
 *     &lt;extension base="MethodIdentifierType">
 *       &lt;sequence>
 *         &lt;element name="Payload" type="PayloadType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="Class" use="required" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MethodType", propOrder = {
    "payload"
})
public class MethodType
    extends MethodIdentifierType
{

    // PayloadType is abstract, so the value set here must be a concrete subclass. JAXB then writes
    // it with an xsi:type naming that subclass, and it needs that type name to rebuild the right
    // class on unmarshal.
    @XmlElement(name = "Payload", required = true)
    protected PayloadType payload;
    // Named clazz because class is a Java keyword; the XML attribute stays "Class". The schema
    // marks it required, but the setter still accepts null.
    @XmlAttribute(name = "Class", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String clazz;
    // Required "ID" attribute. It is bound straight to this field, so the getter and setter are
    // bypassed during marshalling.
    @XmlAttribute(name = "ID", required = true)
    protected String id;

    /**
     * Gets the value of the payload property.
     * 
     * @return
     *     possible object is
     *     {@link PayloadType }
     *     
     */
    public PayloadType getPayload() {
        return payload;
    }

    /**
     * Sets the value of the payload property.
     * 
     * @param value
     *     allowed object is
     *     {@link PayloadType }
     *     
     */
    public void setPayload(PayloadType value) {
        this.payload = value;
    }

    /**
     * Gets the value of the clazz property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClazz() {
        return clazz;
    }

    /**
     * Sets the value of the clazz property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClazz(String value) {
        this.clazz = value;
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
