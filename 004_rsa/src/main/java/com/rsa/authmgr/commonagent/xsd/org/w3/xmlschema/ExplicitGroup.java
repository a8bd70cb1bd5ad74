/*
 * JAXB binding for an XML Schema group's occurrence bounds. It holds the minOccurs and maxOccurs
 * attributes as text, on top of what Annotated carries.
 */
package com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A sequence, choice or all group: its occurrence bounds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "explicitGroup")
public class ExplicitGroup
    extends Annotated
{

    /**
     * Null when the attribute is absent. This code sets no default.
     */
    @XmlAttribute
    protected String minOccurs;

    /**
     * Held as text, not as a number, so a value such as unbounded passes through unchanged.
     */
    @XmlAttribute
    protected String maxOccurs;

    public String getMinOccurs() {
        return minOccurs;
    }

    public void setMinOccurs(String value) {
        this.minOccurs = value;
    }

    public String getMaxOccurs() {
        return maxOccurs;
    }

    public void setMaxOccurs(String value) {
        this.maxOccurs = value;
    }

}
