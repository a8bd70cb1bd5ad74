/*
 * JAXB type checkListAttributes, wrapping the attribute elements of a profile's check list.
 */
package com.rsa.authmgr.internal.radius.jaxb.profiles;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The check list attributes of a profile.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "checkListAttributes", propOrder = {
    "attribute"
})
public class CheckListAttributes {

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
