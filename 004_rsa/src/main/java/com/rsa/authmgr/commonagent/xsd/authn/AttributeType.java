/*
 * JAXB binding with field access: JAXB fills value from the Value child elements and type from the
 * required Type attribute, and @XmlSeeAlso brings ControlAttributeType into the same context.
 */
package com.rsa.authmgr.commonagent.xsd.authn;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * A session or control attribute: its Type URI (the one a
 * GetSessionAttributeRequest asks for) and its values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeType", propOrder = {
    "value"
})
@XmlSeeAlso({
    ControlAttributeType.class
})
public class AttributeType {

    @XmlElement(name = "Value")
    protected List<String> value;
    @XmlAttribute(name = "Type", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String type;

    // Created on first call and returned live: callers change the values through this list, since
    // there is no setter, and an empty list stands for no Value elements.
    public List<String> getValue() {
        if (value == null) {
            value = new ArrayList<String>();
        }
        return this.value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

}
