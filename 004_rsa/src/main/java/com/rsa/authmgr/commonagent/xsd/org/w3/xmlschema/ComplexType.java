/*
 * JAXB binding for an XML Schema complex type definition. It holds the name attribute, and
 * inherits the id attribute and foreign attributes through Annotated.
 */
package com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Definition of a complex type: its name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "complexType")
public class ComplexType
    extends Annotated
{

    /**
     * Null when the attribute is absent.
     */
    @XmlAttribute
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
