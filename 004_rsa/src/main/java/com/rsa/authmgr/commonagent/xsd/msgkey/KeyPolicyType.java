/*
 * Binds a key policy: required key-wrapping and encryption method elements, both typed as
 * XML-encryption method elements, an optional signature method, extension elements and a required
 * Type URI attribute. KeyRequestType carries it as KeyPolicy. Its constructor toggles the static
 * OpenAttrs.guardFlag when KeyMessageType.guardFlag is set, the reverse of what CredentialType
 * does, so the order in which the two types are constructed decides the final values of both
 * flags.
 */
package com.rsa.authmgr.commonagent.xsd.msgkey;

import com.rsa.authmgr.commonagent.xsd.org.w3.xmldsig.SignatureMethodType;
import com.rsa.authmgr.commonagent.xsd.org.w3.xmlenc.EncryptionMethodType;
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
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyPolicyType", propOrder = {
    "keyWrappingMethodList",
    "encryptionMethodList",
    "signatureMethod",
    "any"
})
public class KeyPolicyType {

    // Each of the two lists is a single EncryptionMethodType element; propOrder writes key
    // wrapping, then encryption, then signature.
    @XmlElement(name = "KeyWrappingMethodList", required = true)
    protected EncryptionMethodType keyWrappingMethodList;
    @XmlElement(name = "EncryptionMethodList", required = true)
    protected EncryptionMethodType encryptionMethodList;
    @XmlElement(name = "SignatureMethod")
    protected SignatureMethodType signatureMethod;
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    @XmlAttribute(name = "Type", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String type;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes;

    public KeyPolicyType() {
        // Read once before the check; for example, with KeyMessageType.guardFlag true and
        // OpenAttrs.guardFlag false, constructing one policy sets the latter true, a following
        // CredentialType then flips KeyMessageType.guardFlag to false, after which further
        // policies leave OpenAttrs.guardFlag alone.
        boolean guard = KeyMessageType.guardFlag;
        otherAttributes = new HashMap<QName, String>();
        // flips the schema guard flag when the shared guard flag is set
        if (guard) {
            OpenAttrs.guardFlag = !OpenAttrs.guardFlag;
        }
    }

    public EncryptionMethodType getKeyWrappingMethodList() {
        return keyWrappingMethodList;
    }

    public void setKeyWrappingMethodList(EncryptionMethodType value) {
        this.keyWrappingMethodList = value;
    }

    public EncryptionMethodType getEncryptionMethodList() {
        return encryptionMethodList;
    }

    public void setEncryptionMethodList(EncryptionMethodType value) {
        this.encryptionMethodList = value;
    }

    public SignatureMethodType getSignatureMethod() {
        return signatureMethod;
    }

    public void setSignatureMethod(SignatureMethodType value) {
        this.signatureMethod = value;
    }

    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
