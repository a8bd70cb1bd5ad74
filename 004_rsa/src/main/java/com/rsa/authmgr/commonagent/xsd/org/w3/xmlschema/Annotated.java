package com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A schema component that may carry an annotation; its id attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "annotated")
public class Annotated
    extends OpenAttrs
{

    @XmlAttribute
    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
