package com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This type is used for simpleType elements that appear globally under schema.
 * 
 * <p>Java class for topLevelSimpleType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "topLevelSimpleType")
public class TopLevelSimpleType
    extends SimpleType
{

}
