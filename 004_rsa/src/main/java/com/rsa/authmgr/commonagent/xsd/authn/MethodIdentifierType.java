/*
 * JAXB binding with field access that holds only the required Name attribute; @XmlSeeAlso makes a
 * context built from this class also know MethodType and MethodCredentialType.
 */
package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Names an authentication method by its URI; MethodType and
 * MethodCredentialType add the method's payload.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MethodIdentifierType")
@XmlSeeAlso({
    MethodType.class,
    MethodCredentialType.class
})
public class MethodIdentifierType {

    @XmlAttribute(name = "Name", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String name;

    public String getName() {
        return name;
    }

    // The required flag shapes the schema only; this setter accepts null without a check.
    public void setName(String value) {
        this.name = value;
    }

}
