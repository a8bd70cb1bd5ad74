package com.rsa.authmgr.commonagent.xsd.authn;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The attribute bag is a container for the zero or more 
 * control or regular attributes. 
 * 
 * <p>Java class for AttributeBagType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AttributeBagType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}Attribute" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeBagType", propOrder = {
    "attribute"
})
public class AttributeBagType {

    // Each Attribute child element becomes one entry in this list, in document order. Because
    // access is FIELD, JAXB reads and writes this field directly and does not go through
    // getAttribute.
    @XmlElement(name = "Attribute")
    protected List<ControlAttributeType> attribute;

    /**
     * Gets the value of the attribute property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attribute property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttribute().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ControlAttributeType }
     * 
     * 
     */
    public List<ControlAttributeType> getAttribute() {
        // A bag with no Attribute elements leaves the field null. Creating the list on first
        // access means callers always get a non-null, mutable list, so no setter is needed.
        if (attribute == null) {
            attribute = new ArrayList<ControlAttributeType>();
        }
        return this.attribute;
    }

}
