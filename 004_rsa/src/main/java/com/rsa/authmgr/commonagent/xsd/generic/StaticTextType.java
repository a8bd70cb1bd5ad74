package com.rsa.authmgr.commonagent.xsd.generic;

import com.rsa.authmgr.commonagent.xsd.authn.LocalizedTextType;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StaticTextType")
@XmlSeeAlso({StaticTextOptionType.class})
public class StaticTextType extends LocalizedTextType
{

    @XmlAttribute(name = "ID")
    protected String id;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    // Static fields are not bound by JAXB, so this value never appears in the XML. It is shared by
    // all instances and read by every EditTextType constructor.
    public static int branchFlag;

    /**
     * A unique (within the payload) id for this element.
     * 
     * @return possible object is {@link String }
     */
    public String getId()
    {
        return id;
    }

    /**
     * A unique (within the payload) id for this element.
     * 
     * @param value allowed object is {@link String }
     */
    public void setId(final String value)
    {
        this.id = value;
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
