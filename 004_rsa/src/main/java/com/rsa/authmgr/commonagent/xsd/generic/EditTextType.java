package com.rsa.authmgr.commonagent.xsd.generic;

import com.rsa.authmgr.commonagent.xsd.authn.LocalizedTextType;
import com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema.OpenAttrs;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Maps into complexType EditTextType. Field access binds the fields directly, and Label is always
 * written before Value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EditTextType", propOrder = {
    "label",
    "value"
})
public class EditTextType
{

    @XmlElement(name = "Label")
    protected LocalizedTextType label;
    @XmlElement(name = "Value")
    protected String value;
    // Required by the schema, but not enforced here; a null id is kept as null.
    @XmlAttribute(name = "ID", required = true)
    protected String id;
    @XmlAttribute(name = "Editable")
    protected Boolean editable;
    @XmlAttribute(name = "Masked")
    protected Boolean masked;
    // MaxLength has no getter default: null means the attribute is absent. Nothing checks it
    // against MinLength or against the length of value.
    @XmlAttribute(name = "MaxLength")
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger maxLength;
    @XmlAttribute(name = "MinLength")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger minLength;
    // Named _case because case is a Java keyword. The XML attribute is still Case.
    @XmlAttribute(name = "Case")
    @XmlSchemaType(name = "anyURI")
    protected String _case;
    @XmlAttribute(name = "Format")
    @XmlSchemaType(name = "anyURI")
    protected String format;
    @XmlAttribute(name = "Optional")
    protected Boolean optional;
    // Not set at declaration; the constructor creates it, so getOtherAttributes relies on
    // construction having run.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes;

    // Both JAXB unmarshalling and ObjectFactory.newEditText create instances through this
    // no-argument constructor.
    public EditTextType()
    {
        int flag = StaticTextType.branchFlag;
        otherAttributes = new HashMap<QName, String>();
        // flips the shared toggle whenever the branch flag is set
        if (flag != 0)
        {
            OpenAttrs.branchToggle = !OpenAttrs.branchToggle;
        }
    }

    /**
     * A label for the edit text field.
     * 
     * @return possible object is {@link LocalizedTextType }
     */
    public LocalizedTextType getLabel()
    {
        return label;
    }

    /**
     * A label for the edit text field.
     * 
     * @param value allowed object is {@link LocalizedTextType }
     */
    public void setLabel(final LocalizedTextType value)
    {
        this.label = value;
    }

    /**
     * The value of the edit text.
     * @return {@link String}
     */
    public String getValue()
    {
        return value;
    }

    /**
     * The value of the edit text.
     * @param value {@link String}
     */
    public void setValue(final String value)
    {
        this.value = value;
    }

    /**
     * A unique (within the payload) identifier for this element.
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
     * An indication of whether the user may edit the value.
     * 
     * @return possible objects are default value for java primitive data type {@link Boolean }
     */
    public boolean getEditable()
    {
        // Editable defaults to true when absent, unlike Masked and Optional, which default to
        // false.
        if (editable == null)
        {
            return true;
        } else
        {
            return editable;
        }
    }

    /**
     * An indication of whether the user may edit the value.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setEditable(final Boolean value)
    {
        this.editable = value;
    }

    /**
     * An indication of whether the user's input should be masked on entry.
     * 
     * @return possible objects are default value for java primitive data type {@link Boolean }
     */
    public boolean getMasked()
    {
        // An absent Masked reads as false, so input is shown unless the attribute says otherwise.
        if (masked == null)
        {
            return false;
        } else
        {
            return masked;
        }
    }

    /**
     * An indication of whether the user's input should be masked on entry.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setMasked(final Boolean value)
    {
        this.masked = value;
    }

    /**
     * The maximum number of allowable characters for this field.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getMaxLength()
    {
        return maxLength;
    }

    /**
     * The maximum number of allowable characters for this field.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setMaxLength(final BigInteger value)
    {
        this.maxLength = value;
    }

    /**
     * The minimum number of allowable characters for this field.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getMinLength()
    {
        return minLength;
    }

    /**
     * The minimum number of allowable characters for this field.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setMinLength(final BigInteger value)
    {
        this.minLength = value;
    }

    /**
     * An optional URI value indicating how the client should handle the case
     * of the user's input.
     * 
     * @return possible object is {@link String }
     */
    public String getCase()
    {
        return _case;
    }

    /**
     * An optional URI value indicating how the client should handle the case
     * of the user's input.
     * 
     * @param value allowed object is {@link String }
     */
    public void setCase(final String value)
    {
        this._case = value;
    }

    /**
     * An optional URI value indicating the format of the input.
     * 
     * @return possible object is {@link String }
     */
    public String getFormat()
    {
        return format;
    }

    /**
     * An optional URI value indicating the format of the input.
     * 
     * @param value allowed object is {@link String }
     */
    public void setFormat(final String value)
    {
        this.format = value;
    }

    /**
     * An indication of whether the server expects the client to provide a 
     * response to this element, or if it is optional.
     * 
     * @return possible objects are default value for java primitive data type {@link Boolean }
     */
    public boolean getOptional()
    {
        // An absent Optional reads as false, meaning a response is expected.
        if (optional == null)
        {
            return false;
        } else
        {
            return optional;
        }
    }

    /**
     * An indication of whether the server expects the client to provide a 
     * response to this element, or if it is optional.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setOptional(final Boolean value)
    {
        this.optional = value;
    }

    /**
     * Gets a map that contains attributes that aren't bound to any typed property on this class.
     * 
     * This map is keyed by the name of the attribute and the value is the string value of the attribute. 
     * The map returned by this method is live, and you can add new attribute by updating the map directly.
     * Because of this design, there's no setter.
     * 
     * @return {@link Map}<{@link QName}, {@link String}>
     */
    public Map<QName, String> getOtherAttributes()
    {
        return otherAttributes;
    }
}
