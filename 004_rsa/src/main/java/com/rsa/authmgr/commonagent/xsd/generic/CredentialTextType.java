package com.rsa.authmgr.commonagent.xsd.generic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/* 
 * This class maps into complexType CredentialTextType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CredentialTextType", propOrder = { "value" })
public class CredentialTextType
{

    // The credential is the element's text content. A class using @XmlValue can carry only
    // attributes, with no child elements.
    @XmlValue
    protected String value;
    @XmlAttribute(name = "ID")
    protected String id;
    // Should equal the ID of an EditText element. This class stores the string without checking
    // it.
    @XmlAttribute(name = "EditTextID", required = true)
    protected String editTextID;

    /**
     * The credential value.
     * 
     * @return possible object is {@link String }
     */
    public String getValue()
    {
        return value;
    }

    /**
     * The credential value.
     * 
     * @param value allowed object is {@link String }
     */
    public void setValue(final String value)
    {
        this.value = value;
    }

    /**
     * A unique (within the payload) identifier for this element.
     * 
     * @return possible object is {@link String }
     */
    public String getId()
    {
        return id;
    }

    /**
     * A unique (within the payload) identifier for this element.
     * 
     * @param value allowed object is {@link String }
     */
    public void setId(final String value)
    {
        this.id = value;
    }

    /**
     * Indicates which EditText element this credential corresponds to.
     * 
     * @return possible object is {@link String }
     */
    public String getEditTextID()
    {
        return editTextID;
    }

    /**
     * Indicates which EditText element this credential corresponds to.
     * 
     * @param value allowed object is {@link String }
     */
    public void setEditTextID(final String value)
    {
        this.editTextID = value;
    }
}
