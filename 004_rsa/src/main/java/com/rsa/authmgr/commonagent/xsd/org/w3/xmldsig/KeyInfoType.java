/*
 * JAXB binding for xmldsig KeyInfo. It holds the Id attribute and the whole content, both text and
 * child elements, together in one list in document order.
 */
package com.rsa.authmgr.commonagent.xsd.org.w3.xmldsig;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

/**
 * KeyInfoType of the W3C xmldsig schema: the Id attribute and the content as read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyInfoType", propOrder = {
    "content"
})
public class KeyInfoType {

    // Mixed content with a lax wildcard. Text arrives as String items, elements JAXB knows arrive
    // as bound objects, and all others arrive as DOM elements.
    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;
    @XmlAttribute(name = "Id")
    protected String id;

    // The list is created on the first call, so this never returns null. The field itself is
    // returned.
    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
