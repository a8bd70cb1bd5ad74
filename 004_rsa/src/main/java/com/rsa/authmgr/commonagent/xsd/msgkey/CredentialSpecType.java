/*
 * Holds one bound XML element of type CredentialSpecType: a required Nonce exchange element, any
 * trailing extension elements, a required AlgorithmIDList attribute and any attributes it does not
 * map. JAXB reads and writes the fields directly, and KeyResponseType carries an instance as its
 * CredentialSpec element.
 */
package com.rsa.authmgr.commonagent.xsd.msgkey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CredentialSpecType", propOrder = {
    "nonce",
    "any"
})
public class CredentialSpecType {

    @XmlElement(name = "Nonce", required = true)
    protected ExchangeType nonce;
    // Lax wildcard: extension elements after Nonce land here, as bound objects when JAXB knows
    // their element, otherwise as DOM nodes.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    @XmlAttribute(name = "AlgorithmIDList", required = true)
    protected String algorithmIDList;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public ExchangeType getNonce() {
        return nonce;
    }

    public void setNonce(ExchangeType value) {
        this.nonce = value;
    }

    // Creates the list on first call and returns the live list, so callers add extensions to it;
    // there is no setter.
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    public String getAlgorithmIDList() {
        return algorithmIDList;
    }

    public void setAlgorithmIDList(String value) {
        this.algorithmIDList = value;
    }

    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
