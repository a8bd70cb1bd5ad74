package com.rsa.authmgr.commonagent.xsd.generic;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/* 
 * This class maps into complexType CredentialSelectionType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CredentialSelectionType")
public class CredentialSelectionType
{

    /**
     * ID is optional here, unlike ChoiceID and OptionID, which are marked required.
     */
    @XmlAttribute(name = "ID")
    protected String id;
    /**
     * Holds the ID string of a choice. Nothing here checks that such a choice exists.
     */
    @XmlAttribute(name = "ChoiceID", required = true)
    protected String choiceID;
    /**
     * Names the option picked within that choice. Matching it against the choice's options is left
     * to callers.
     */
    @XmlAttribute(name = "OptionID", required = true)
    protected String optionID;
    /**
     * Unmatched attributes land here. The map is created at declaration, so the getter never
     * returns null.
     */
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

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
     * References the choice for this credential.
     * 
     * @return possible object is {@link String }
     */
    public String getChoiceID()
    {
        return choiceID;
    }

    /**
     * References the choice for this credential.
     * 
     * @param value allowed object is {@link String }
     */
    public void setChoiceID(final String value)
    {
        this.choiceID = value;
    }

    /**
     * References the item selected within the choice.
     * 
     * @return possible object is {@link String }
     */
    public String getOptionID()
    {
        return optionID;
    }

    /**
     * References the item selected within the choice.
     * @param value allowed object is {@link String }
     */
    public void setOptionID(final String value)
    {
        this.optionID = value;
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
