package com.rsa.authmgr.commonagent.xsd.generic;

import com.rsa.authmgr.commonagent.xsd.authn.LocalizedTextType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/* 
 * This class maps into complexType ChoiceType.
 * It currently references the following:
 *		LocalizedTextType
 * 		ImageOptionType
 * 		StaticTextOptionType
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChoiceType", propOrder = {
    "label",
    "imageOption",
    "textOption",
    "any"
})
public class ChoiceType
{

    // Field access means JAXB reads and writes these fields directly, so the defaults applied by
    // the getters below never reach the XML. The propOrder above fixes the element order as Label,
    // ImageOption, TextOption, then any extra elements.
    @XmlElement(name = "Label")
    protected LocalizedTextType label;
    @XmlElement(name = "ImageOption")
    protected List<ImageOptionType> imageOption;
    @XmlElement(name = "TextOption")
    protected List<StaticTextOptionType> textOption;
    // With lax handling, an unknown element whose name the JAXB context knows becomes that bound
    // object. Any other unknown element stays a DOM Element.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // The schema marks ID as required, but nothing in this class checks it. A null id is simply
    // held as null.
    @XmlAttribute(name = "ID", required = true)
    protected String id;
    // BigInteger has no bound, and the setter does not reject zero or negative values despite the
    // positiveInteger schema type.
    @XmlAttribute(name = "MaxChoices")
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger maxChoices;
    @XmlAttribute(name = "MinChoices")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger minChoices;
    @XmlAttribute(name = "Optional")
    protected Boolean optional;
    // Collects attributes that match none of the named fields, keyed by qualified name. It is
    // created at declaration, so the getter never returns null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * A label for the choice that may be rendered to the client if the client
     * chooses to do so.
     * 
     * @return possible object is {@link LocalizedTextType }
     */
    public LocalizedTextType getLabel()
    {
        return label;
    }

    /**
     * A label for the choice that may be rendered to the client if the client
     * chooses to do so.
     * 
     * @param value allowed object is {@link LocalizedTextType }
     */
    public void setLabel(final LocalizedTextType value)
    {
        this.label = value;
    }

    /**
     * Represents an option from a list wherein the image provides the meaning.
     * 
     * @return {@link List}<{@link ImageOptionType}>
     */
    public List<ImageOptionType> getImageOption()
    {
        // Created on first access, so callers always get a non-null, live list. A never-touched
        // list and an empty one both marshal to no ImageOption elements.
        if (imageOption == null)
            imageOption = new ArrayList<ImageOptionType>();
        return this.imageOption;
    }

    /**
     * Represents an option from a list wherein static text provides the meaning.
     * 
     * @return {@link List}<{@link StaticTextOptionType}>
     */
    public List<StaticTextOptionType> getTextOption()
    {
        if (textOption == null)
            textOption = new ArrayList<StaticTextOptionType>();
        return this.textOption;
    }

    /**
     * Gets the value of the any property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification
     * you make to the returned list will be present inside the JAXB object. This is why there is no "set"
     * method for the any property.
     * 
     * For example, to add a new item, do as follows:
     * 
     * getAny(). add(newItem);
     * 
     * Objects of the following type(s) are allowed in the list {@link Object }
     * @return {@link List}<{@link Object}>
     */
    public List<Object> getAny()
    {
        if (any == null)
            any = new ArrayList<Object>();
        return this.any;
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
     * The maximum number of instances that the client must provide.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getMaxChoices()
    {
        // An absent MaxChoices reads as 1, but the field stays null and nothing is written on
        // marshalling. The getter cannot tell an explicit 1 from a missing attribute. Each call
        // builds a new BigInteger, so compare with equals, not ==.
        if (maxChoices == null)
        {
            return new BigInteger("1");
        } else
        {
            return maxChoices;
        }
    }

    /**
     * The maximum number of instances that the client must provide.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setMaxChoices(final BigInteger value)
    {
        this.maxChoices = value;
    }

    /**
     * The minimum number of instances that the client must provide.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getMinChoices()
    {
        // Also defaults to 1. With neither attribute present, the getters give min 1 and max 1,
        // meaning exactly one option. Nothing here checks that min does not exceed max.
        if (minChoices == null)
        {
            return new BigInteger("1");
        } else
        {
            return minChoices;
        }
    }

    /**
     * The minimum number of instances that the client must provide.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setMinChoices(final BigInteger value)
    {
        this.minChoices = value;
    }

    /**
     * An indication of whether the server expects the client to provide at least
     * one response to this element, or if at least one is optional.
     * @return possible objects are default value for java primitive data type {@link Boolean }
     */
    public boolean getOptional()
    {
        // An absent Optional reads as false. The stored Boolean is unboxed to the primitive return
        // type.
        if (optional == null)
        {
            return false;
        } else
        {
            return optional;
        }
    }

    /**
     * An indication of whether the server expects the client to provide at least
     * one response to this element, or if at least one is optional.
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
