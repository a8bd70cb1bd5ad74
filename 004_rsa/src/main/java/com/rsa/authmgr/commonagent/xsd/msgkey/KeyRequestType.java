/*
 * Binds a key request message: on top of the inherited status, contexts and ID, it adds optional
 * KeyPolicy, Exchange and Credential elements, extension elements and a required AgentName
 * attribute. Its elements follow the inherited ones in the written XML, in propOrder order.
 */
package com.rsa.authmgr.commonagent.xsd.msgkey;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyRequestType", propOrder = {
    "keyPolicy",
    "exchange",
    "credential",
    "any"
})
public class KeyRequestType
    extends KeyMessageType
{

    @XmlElement(name = "KeyPolicy")
    protected KeyPolicyType keyPolicy;
    @XmlElement(name = "Exchange")
    protected ExchangeType exchange;
    // Typed as CredentialType, so JAXB can also read a DeletionCredentialType here through
    // xsi:type, since that subclass is registered via the parent's see-also list.
    @XmlElement(name = "Credential")
    protected CredentialType credential;
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    @XmlAttribute(name = "AgentName", required = true)
    protected String agentName;

    public KeyPolicyType getKeyPolicy() {
        return keyPolicy;
    }

    public void setKeyPolicy(KeyPolicyType value) {
        this.keyPolicy = value;
    }

    public ExchangeType getExchange() {
        return exchange;
    }

    public void setExchange(ExchangeType value) {
        this.exchange = value;
    }

    public CredentialType getCredential() {
        return credential;
    }

    public void setCredential(CredentialType value) {
        this.credential = value;
    }

    // Created lazily and returned live, so callers add extension elements to it directly.
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String value) {
        this.agentName = value;
    }

}
