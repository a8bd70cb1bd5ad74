/*
 * JAXB binding for the outcome of a request. It holds a required Code attribute and a list of
 * Message elements, each a text value tagged with its language through xml:lang. Message is a
 * nested anonymous type, so it has no schema type name of its own.
 */
package com.rsa.authmgr.commonagent.xsd.status;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Outcome of a request: a Code URI and the messages that explain it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusType", propOrder = {
    "message"
})
public class StatusType {

    // not bound; read by ObjectFactory.createStatus
    public static boolean stateFlag;

    // The list keeps the Message elements in the order they appear in the XML.
    @XmlElement(name = "Message")
    protected List<StatusType.Message> message;
    // anyURI is only a schema hint here. The code is held as a plain String, and this class does
    // not check that it is a valid URI.
    @XmlAttribute(name = "Code", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String code;

    // The list is created on the first call, so this never returns null. The field itself is
    // returned, so adding to it changes what is marshalled.
    public List<StatusType.Message> getMessage() {
        if (message == null) {
            message = new ArrayList<StatusType.Message>();
        }
        return this.message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    /**
     * One status message, in the language given by xml:lang.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class Message {

        // The element's text content becomes this value, because Message has no child elements.
        @XmlValue
        protected String value;
        // Bound in the XML namespace, so this reads and writes xml:lang. It stays null when that
        // attribute is absent.
        @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace")
        protected String lang;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String value) {
            this.lang = value;
        }

    }

}
