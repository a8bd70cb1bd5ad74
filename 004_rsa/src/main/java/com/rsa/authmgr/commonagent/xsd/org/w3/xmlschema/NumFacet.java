/*
 * Binds the XML Schema numFacet complex type to a JAXB class that adds nothing to Facet.
 */
package com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for numFacet complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "numFacet")
@XmlSeeAlso({
    // Makes JAXB also bind the TotalDigits subclass whenever this class is bound.
    TotalDigits.class
})
public class NumFacet
    extends Facet
{


}
