package com.rsa.authmgr.internal.radius.jaxb.checklists;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the attribute complex type: a sequence of namedAttributeE
 * elements and the string attributes id, multivalued, namedAttribute,
 * orderable and type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "attribute", propOrder = {
    "namedAttributeE"
})
public class Attribute {

    // With FIELD access and no @XmlElement, this list maps to repeated namedAttributeE child
    // elements in document order. It stays null until unmarshalling or the first getter call.
    protected List<NamedAttributeE> namedAttributeE;
    // All five XML attributes are held as raw strings; multivalued and orderable are not turned
    // into booleans here. An absent attribute unmarshals to null, and null values are left out
    // when marshalling.
    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String multivalued;
    @XmlAttribute
    protected String namedAttribute;
    @XmlAttribute
    protected String orderable;
    @XmlAttribute
    protected String type;

    /**
     * Gets the value of the namedAttributeE property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the namedAttributeE property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getNamedAttributeE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NamedAttributeE }
     * 
     * 
     */
    public List<NamedAttributeE> getNamedAttributeE() {
        // Created lazily so a document with no namedAttributeE elements still gives an empty list
        // rather than null. The returned list is live, so changes to it are marshalled back out.
        if (namedAttributeE == null) {
            namedAttributeE = new ArrayList<NamedAttributeE>();
        }
        return this.namedAttributeE;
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

    /**
     * Gets the value of the multivalued property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMultivalued() {
        return multivalued;
    }

    /**
     * Sets the value of the multivalued property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMultivalued(String value) {
        this.multivalued = value;
    }

    /**
     * Gets the value of the namedAttribute property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNamedAttribute() {
        return namedAttribute;
    }

    /**
     * Sets the value of the namedAttribute property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNamedAttribute(String value) {
        this.namedAttribute = value;
    }

    /**
     * Gets the value of the orderable property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderable() {
        return orderable;
    }

    /**
     * Sets the value of the orderable property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrderable(String value) {
        this.orderable = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

}
