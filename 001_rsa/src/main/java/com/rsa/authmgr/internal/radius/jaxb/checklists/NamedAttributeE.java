/*
 * JAXB binding of a name and value pair carried as two XML attributes of one element.
 */
package com.rsa.authmgr.internal.radius.jaxb.checklists;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One allowed value of a named check list attribute: its name and its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "namedAttributeE")
public class NamedAttributeE {

    /**
     * Both fields map to XML attributes of the same name; either stays null when that attribute is
     * absent.
     */
    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
