/*
 * JAXB root element returnList, holding the return list attributes and bound field by field.
 */
package com.rsa.authmgr.internal.radius.jaxb.returnlists;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The return list attributes the RADIUS server's dictionary offers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "attribute"
})
@XmlRootElement(name = "returnList")
public class ReturnList {

    protected List<Attribute> attribute;

    // Creates an empty list on first call if unmarshalling left it null and returns the live list,
    // so callers add to it directly; there is no setter.
    public List<Attribute> getAttribute() {
        if (attribute == null) {
            attribute = new ArrayList<Attribute>();
        }
        return this.attribute;
    }

}
