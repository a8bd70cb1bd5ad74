/*
 * JAXB binding for an image in a prompt. It holds an optional Label element and a required Data
 * element, written in that order, plus the ID and MimeType attributes. Each field has a plain
 * getter and setter. Data is held as bytes, which JAXB converts from and to base64 text.
 */
package com.rsa.authmgr.commonagent.xsd.generic;

import com.rsa.authmgr.commonagent.xsd.authn.LocalizedTextType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * An image shown in a prompt: its label, the image data (base64) and its MIME
 * type. ImageOptionType adds a Default attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageType", propOrder = {
    "label",
    "data"
})
@XmlSeeAlso({ImageOptionType.class})
public class ImageType
{
    @XmlElement(name = "Label")
    protected LocalizedTextType label;
    // JAXB converts this array from the element's base64 text when reading and back to base64 text
    // when writing.
    @XmlElement(name = "Data", required = true)
    protected byte[] data;
    @XmlAttribute(name = "ID")
    protected String id;
    @XmlAttribute(name = "MimeType")
    protected String mimeType;

    public LocalizedTextType getLabel()
    {
        return label;
    }

    public void setLabel(final LocalizedTextType value)
    {
        this.label = value;
    }

    // This returns the stored array itself, not a copy, so any change the caller makes shows up in
    // this object.
    public byte[] getData()
    {
        return data;
    }

    // The given array is kept without copying, so later changes to it by the caller reach this
    // object.
    public void setData(final byte[] value)
    {
        this.data = value;
    }

    public String getId()
    {
        return id;
    }

    public void setId(final String value)
    {
        this.id = value;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public void setMimeType(final String value)
    {
        this.mimeType = value;
    }
}
