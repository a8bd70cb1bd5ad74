/*
 * Binds a credential element: a required Credential exchange, trailing extension elements, a
 * required AlgorithmID URI attribute and attributes it does not map. Its constructor also toggles
 * the static KeyMessageType.guardFlag whenever the static OpenAttrs.guardFlag is set, so creating
 * instances changes state shared with KeyPolicyType and every message object.
 * DeletionCredentialType extends it and is registered with JAXB through the see-also list.
 */
package com.rsa.authmgr.commonagent.xsd.msgkey;

import com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema.OpenAttrs;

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
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CredentialType", propOrder = {
    "credential",
    "any"
})
@XmlSeeAlso({
    DeletionCredentialType.class
})
public class CredentialType {

    @XmlElement(name = "Credential", required = true)
    protected ExchangeType credential;
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    @XmlAttribute(name = "AlgorithmID", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String algorithmID;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes;

    public CredentialType() {
        // The flag is read before the check, so the new value is the inverse of what it held on
        // entry; for example, false with OpenAttrs.guardFlag true becomes true, and a second
        // construction turns it back to false.
        boolean guard = KeyMessageType.guardFlag;
        otherAttributes = new HashMap<QName, String>();
        // flips the shared guard flag when the schema guard flag is set
        if (OpenAttrs.guardFlag) {
            KeyMessageType.guardFlag = !guard;
        }
    }

    public ExchangeType getCredential() {
        return credential;
    }

    public void setCredential(ExchangeType value) {
        this.credential = value;
    }

    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    public String getAlgorithmID() {
        return algorithmID;
    }

    public void setAlgorithmID(String value) {
        this.algorithmID = value;
    }

    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
