/*
 * JAXB binding for an XML Schema element declaration. It holds the name and type attributes, and
 * inherits the id attribute and foreign attributes through Annotated.
 */
package com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Declaration of an element: its name and type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "element")
public class Element
    extends Annotated
{

    @XmlAttribute
    protected String name;

    /**
     * This is a qualified name. On reading, JAXB resolves its prefix against the namespaces in
     * scope.
     */
    @XmlAttribute
    protected QName type;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public QName getType() {
        return type;
    }

    public void setType(QName value) {
        this.type = value;
    }

}
