/*
 * JAXB binding of one profile attribute, all seven values read from XML attributes of the element.
 * The getters and setters pass values straight through, with no checks or conversion.
 */
package com.rsa.authmgr.internal.radius.jaxb.profiles;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One attribute of a profile's check or return list. The flags default, echo and multivalued
 * are held as the raw strings of the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "attribute")
public class Attribute {

    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String value;
    @XmlAttribute
    protected String type;
    /**
     * Held as BigInteger, so a number of any size fits; null when the attribute is missing.
     */
    @XmlAttribute
    protected BigInteger order;
    /**
     * The XML attribute is named default, a Java keyword, so the field is _default and its
     * accessors are getDefault and setDefault.
     */
    @XmlAttribute(name = "default")
    protected String _default;
    @XmlAttribute
    protected String echo;
    @XmlAttribute
    protected String multivalued;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public BigInteger getOrder() {
        return order;
    }

    public void setOrder(BigInteger value) {
        this.order = value;
    }

    /**
     * Returns the raw text, not a boolean; null when the attribute is absent.
     */
    public String getDefault() {
        return _default;
    }

    public void setDefault(String value) {
        this._default = value;
    }

    public String getEcho() {
        return echo;
    }

    public void setEcho(String value) {
        this.echo = value;
    }

    public String getMultivalued() {
        return multivalued;
    }

    public void setMultivalued(String value) {
        this.multivalued = value;
    }

}
