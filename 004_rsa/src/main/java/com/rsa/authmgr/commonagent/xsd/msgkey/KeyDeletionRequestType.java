/*
 * Binds a key deletion request: a required KeyInfo element, then a required DeletionCredential
 * carrying a credential and its nonce, then any extension elements, in that order. The setters
 * accept null, since required only marks the mapping.
 */
package com.rsa.authmgr.commonagent.xsd.msgkey;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyDeletionRequestType", propOrder = {
    "keyInfo",
    "deletionCredential",
    "any"
})
public class KeyDeletionRequestType {

    @XmlElement(name = "KeyInfo", required = true)
    protected KeyInfoType keyInfo;
    @XmlElement(name = "DeletionCredential", required = true)
    protected DeletionCredentialType deletionCredential;
    @XmlAnyElement(lax = true)
    protected List<Object> any;

    public KeyInfoType getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(KeyInfoType value) {
        this.keyInfo = value;
    }

    public DeletionCredentialType getDeletionCredential() {
        return deletionCredential;
    }

    public void setDeletionCredential(DeletionCredentialType value) {
        this.deletionCredential = value;
    }

    // Lazily created and returned live; extension elements are added through this list, as there
    // is no setter.
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

}
