/*
 * JAXB binding for an XML Schema constraining facet. It holds the value as text and the fixed
 * flag, on top of what Annotated carries.
 */
package com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A constraining facet: its value and whether it is fixed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "facet")
public class Facet
    extends Annotated
{

    /**
     * Held as text whatever the facet's kind, so callers parse it as they need.
     */
    @XmlAttribute
    protected String value;

    /**
     * This is a Boolean rather than a boolean, so an absent attribute reads as null, not false.
     */
    @XmlAttribute
    protected Boolean fixed;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getFixed() {
        return fixed;
    }

    public void setFixed(Boolean value) {
        this.fixed = value;
    }

}
