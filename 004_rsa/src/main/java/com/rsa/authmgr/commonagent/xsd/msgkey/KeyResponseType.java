/*
 * Binds a key response message: on top of the inherited status, contexts, ID and InResponseTo, it
 * carries optional KeyInfo, Exchange and CredentialSpec elements plus extension elements. It
 * declares no attributes of its own.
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
@XmlType(name = "KeyResponseType", propOrder = {
    "keyInfo",
    "exchange",
    "credentialSpec",
    "any"
})
public class KeyResponseType
    extends KeyMessageType
{

    @XmlElement(name = "KeyInfo")
    protected KeyInfoType keyInfo;
    @XmlElement(name = "Exchange")
    protected ExchangeType exchange;
    // Optional, so null omits the element; when present it carries its own required Nonce and
    // AlgorithmIDList.
    @XmlElement(name = "CredentialSpec")
    protected CredentialSpecType credentialSpec;
    @XmlAnyElement(lax = true)
    protected List<Object> any;

    public KeyInfoType getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(KeyInfoType value) {
        this.keyInfo = value;
    }

    public ExchangeType getExchange() {
        return exchange;
    }

    public void setExchange(ExchangeType value) {
        this.exchange = value;
    }

    public CredentialSpecType getCredentialSpec() {
        return credentialSpec;
    }

    public void setCredentialSpec(CredentialSpecType value) {
        this.credentialSpec = value;
    }

    // Created on first call and returned live, so extension elements are added through it.
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

}
