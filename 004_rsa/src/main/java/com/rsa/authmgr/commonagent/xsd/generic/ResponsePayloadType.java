package com.rsa.authmgr.commonagent.xsd.generic;

import com.rsa.authmgr.commonagent.xsd.authn.PayloadType;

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
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;
import javax.xml.namespace.QName;

/**
 * Elements are written in the order Subject, then the mixed content list, then any extra elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponsePayloadType", propOrder = {
    "subject",
    "staticTextOrImageOrEditText",
    "any"
})
public class ResponsePayloadType extends PayloadType
{

    // Subject reuses EditTextType, so it carries that type's ID, Editable, Masked and length
    // attributes.
    @XmlElement(name = "Subject")
    protected EditTextType subject;
    // On reading, the element name picks the Java class; on writing, the object's class picks the
    // element name. Items keep their list order, so the four kinds may be interleaved. Objects of
    // any other class cannot be mapped to one of these names.
    @XmlElements( {
        @XmlElement(name = "Choice", type = ChoiceType.class),
        @XmlElement(name = "StaticText", type = StaticTextType.class),
        @XmlElement(name = "Image", type = ImageType.class),
        @XmlElement(name = "EditText", type = EditTextType.class) })
    protected List<Object> staticTextOrImageOrEditText;
    // Lax: unknown elements known to the JAXB context become bound objects; all others stay DOM
    // Elements.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    // An xsd:duration. Null means no Timeout attribute is written.
    @XmlAttribute(name = "Timeout")
    protected Duration timeout;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * A subject for the message contained in the payload.
     * 
     * @return possible object is {@link EditTextType }
     */
    public EditTextType getSubject()
    {
        return subject;
    }

    /**
     * A subject for the message contained in the payload.
     * 
     * @param value allowed object is {@link EditTextType }
     */
    public void setSubject(final EditTextType value)
    {
        this.subject = value;
    }

    /**
     * Content for the client. May be a choice, static text, an image, or editable text.
     * Gets the value of the staticTextOrImageOrEditText property.
     * 
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification
     * you make to the returned list will be present inside the JAXB object. This is why there is no "set"
     * method for the staticTextOrImageOrEditText property.
     * 
     * For example, to add a new item, do as follows:
     * 
     * getStaticTextOrImageOrEditText(). add(newItem);
     * 
     * Objects of the following type(s) are allowed in the list {@link ChoiceType }
     * Objects of the following type(s) are allowed in the list {@link StaticTextType }
     * Objects of the following type(s) are allowed in the list {@link EditTextType }
     * Objects of the following type(s) are allowed in the list {@link ImageType }
     * @return {@link List}<{@link Object}>
     */
    public List<Object> getStaticTextOrImageOrEditText()
    {
        // Created on first access, so the live list returned is never null. A never-touched list
        // marshals to no content elements.
        if (staticTextOrImageOrEditText == null)
            staticTextOrImageOrEditText = new ArrayList<Object>();
        return this.staticTextOrImageOrEditText;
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
     * The amount of time before data in this payload will expire.
     * 
     * @return possible object is {@link Duration}
     */
    public Duration getTimeout()
    {
        return timeout;
    }

    /**
     * The amount of time before data in this payload will expire.
     * 
     * @param value allowed object is {@link Duration}
     */
    public void setTimeout(final Duration value)
    {
        this.timeout = value;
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
