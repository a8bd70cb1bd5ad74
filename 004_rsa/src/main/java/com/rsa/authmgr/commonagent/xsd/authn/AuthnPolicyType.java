package com.rsa.authmgr.commonagent.xsd.authn;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * The authentication policy element is used to communicate complex authentication policy to the AM.
 * 
 *       
 * <p>Java class for AuthnPolicyType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AuthnPolicyType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;any maxOccurs="unbounded" minOccurs="0"/>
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
@XmlType(name = "AuthnPolicyType", propOrder = {
    "anyOrMethodIdentifier"
})
public class AuthnPolicyType {

    // Arbitrary elements and MethodIdentifier elements share one list so that their relative order
    // in the XML is kept. MethodIdentifier entries arrive wrapped in JAXBElement. Because lax is
    // true, other elements known to the JAXB context become bound objects, and unknown ones stay
    // DOM Element nodes.
    @XmlElementRef(name = "MethodIdentifier", namespace = "http://www.rsa.com/schemas/2008/05/CommonAPI/authentication", type = JAXBElement.class)
    @XmlAnyElement(lax = true)
    protected List<Object> anyOrMethodIdentifier;

    /**
     * Gets the value of the anyOrMethodIdentifier property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the anyOrMethodIdentifier property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAnyOrMethodIdentifier().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link MethodIdentifierType }{@code >}
     * {@link Object }
     * 
     * 
     */
    public List<Object> getAnyOrMethodIdentifier() {
        // A policy with no children leaves the field null. The list is created here so callers can
        // add to it directly.
        if (anyOrMethodIdentifier == null) {
            anyOrMethodIdentifier = new ArrayList<Object>();
        }
        return this.anyOrMethodIdentifier;
    }

}
