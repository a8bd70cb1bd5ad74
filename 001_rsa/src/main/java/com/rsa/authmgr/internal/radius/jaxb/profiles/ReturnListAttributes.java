/*
 * JAXB type returnListAttributes, wrapping the attribute elements of a profile's return list.
 */
package com.rsa.authmgr.internal.radius.jaxb.profiles;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The return list attributes of a profile.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "returnListAttributes", propOrder = {
    "attribute"
})
public class ReturnListAttributes {

    protected List<Attribute> attribute;

    // Never returns null: a missing list, or one cleared by setAttribute(null), becomes an empty
    // list on the next call, which callers may then fill.
    public List<Attribute> getAttribute() {
        if (attribute == null) {
            attribute = new java.util.ArrayList<Attribute>();
        }
        return this.attribute;
    }

    public void setAttribute(List<Attribute> value) {
        this.attribute = value;
    }

}
