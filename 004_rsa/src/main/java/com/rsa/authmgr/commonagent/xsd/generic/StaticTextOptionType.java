package com.rsa.authmgr.commonagent.xsd.generic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds only a Default attribute to StaticTextType. Instances fill ChoiceType's TextOption list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StaticTextOptionType")
public class StaticTextOptionType extends StaticTextType
{

    @XmlAttribute(name = "Default")
    protected Boolean _default;

    /**
     * An indication of whether this is the default option for the list.
     * 
     * @return possible object is default value for java primitive data type {@link Boolean }
     */
    public boolean getDefault()
    {
        // An absent Default reads as false. Several options may still be marked default.
        if (_default == null)
        {
            return false;
        } else
        {
            return _default;
        }
    }

    /**
     * An indication of whether this is the default option for the list.
     * @param value allowed object is {@link Boolean }
     */
    public void setDefault(final Boolean value)
    {
        this._default = value;
    }
}
