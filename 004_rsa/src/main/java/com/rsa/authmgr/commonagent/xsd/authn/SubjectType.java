/*
 * JAXB binding of a simple-content element by field access: the element text becomes value through
 * @XmlValue, and the optional Format attribute becomes format.
 */
package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The subject (user name) of an authentication, with the optional Format URI
 * of the name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubjectType", propOrder = {
    "value"
})
public class SubjectType {

    @XmlValue
    protected String value;
    // Left null when the input has no Format attribute.
    @XmlAttribute(name = "Format")
    @XmlSchemaType(name = "anyURI")
    protected String format;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFormat() {
        return format;
    }

    // Format is optional, so null leaves the attribute out when marshalled.
    public void setFormat(String value) {
        this.format = value;
    }

}
