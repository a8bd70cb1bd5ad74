/*
 * JAXB binding for xmldsig SignatureMethod. It holds the Algorithm attribute and the content, both
 * text and child elements, together in one list in document order.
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
 * SignatureMethodType of the W3C xmldsig schema: the Algorithm attribute and the content as read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureMethodType", propOrder = {
    "content"
})
public class SignatureMethodType {

    // Mixed content with a lax wildcard. Text arrives as String items, elements JAXB knows arrive
    // as bound objects, and all others arrive as DOM elements.
    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;
    @XmlAttribute(name = "Algorithm")
    protected String algorithm;

    // The list is created on the first call, so this never returns null. The field itself is
    // returned, so additions made through it are marshalled.
    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String value) {
        this.algorithm = value;
    }

}
