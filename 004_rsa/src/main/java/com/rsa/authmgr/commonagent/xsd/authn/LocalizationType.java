package com.rsa.authmgr.commonagent.xsd.authn;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Use of the localization class is initiated by the Service Consumer for a given operation/transaction.
 * 	       It provides some information about the client that is useful for purposes of partitioning data, providing
 * 	       localized strings in messages and identifying origin of the authentication transaction.
 * 	    
 *       
 * <p>Java class for LocalizationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LocalizationType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="locale" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" maxOccurs="unbounded" form="qualified" xmlns:ns1="http://www.w3.org/2005/09/ws-i18n"/>
 *         &lt;element name="tz" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" form="qualified" xmlns:ns1="http://www.w3.org/2005/09/ws-i18n" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocalizationType", propOrder = {
    "locale",
    "tz"
})
public class LocalizationType {

    // XmlElement gives no name here, so the element name defaults to the field name, locale, in
    // the ws-i18n namespace. CollapsedStringAdapter trims each value and collapses inner
    // whitespace runs to single spaces on unmarshal. At least one locale is required by the
    // schema.
    @XmlElement(namespace = "http://www.w3.org/2005/09/ws-i18n", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected List<String> locale;
    // tz is optional. Its element name also defaults to the field name, and its value is
    // whitespace-collapsed on unmarshal in the same way.
    @XmlElement(namespace = "http://www.w3.org/2005/09/ws-i18n")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String tz;

    /**
     * Gets the value of the locale property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the locale property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLocale().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getLocale() {
        // The list is created on first access. An empty list still fails the schema's requirement
        // of one locale.
        if (locale == null) {
            locale = new ArrayList<String>();
        }
        return this.locale;
    }

    /**
     * Gets the value of the tz property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTz() {
        return tz;
    }

    /**
     * Sets the value of the tz property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTz(String value) {
        this.tz = value;
    }

}
