/*
 * JAXB binding for derivation by restriction. It holds the base type's qualified name, on top of
 * what Annotated carries.
 */
package com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Derivation by restriction: the base type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "restrictionType")
public class RestrictionType
    extends Annotated
{

    /**
     * On reading, JAXB resolves the prefix of this name against the namespaces in scope.
     */
    @XmlAttribute
    protected QName base;

    public QName getBase() {
        return base;
    }

    public void setBase(QName value) {
        this.base = value;
    }

}
