package com.rsa.authmgr.commonagent.xsd.authn;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A container class to provide completed methods and completed method groups
 * 
 *       
 * <p>Java class for MethodIdentifierList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MethodIdentifierList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.rsa.com/schemas/2008/05/CommonAPI/authentication}MethodIdentifier" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MethodIdentifierList", propOrder = {
    "methodIdentifier"
})
public class MethodIdentifierList {

    // Entries keep the order of the MethodIdentifier elements. Zero entries are allowed, and in
    // that case the field stays null.
    @XmlElement(name = "MethodIdentifier")
    protected List<MethodIdentifierType> methodIdentifier;

    /**
     * Gets the value of the methodIdentifier property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the methodIdentifier property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMethodIdentifier().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MethodIdentifierType }
     * 
     * 
     */
    public List<MethodIdentifierType> getMethodIdentifier() {
        // The list is created on first access so callers can add to it directly.
        if (methodIdentifier == null) {
            methodIdentifier = new ArrayList<MethodIdentifierType>();
        }
        return this.methodIdentifier;
    }

}
