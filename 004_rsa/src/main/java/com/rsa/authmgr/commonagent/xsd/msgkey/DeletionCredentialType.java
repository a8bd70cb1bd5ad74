/*
 * Extends the credential binding with a required Nonce element, which JAXB writes after the
 * inherited Credential and extension elements; constructing one runs the CredentialType
 * constructor and its guard-flag toggle.
 */
package com.rsa.authmgr.commonagent.xsd.msgkey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeletionCredentialType", propOrder = {
    "nonce"
})
public class DeletionCredentialType
    extends CredentialType
{

    @XmlElement(name = "Nonce", required = true)
    protected ExchangeType nonce;

    public ExchangeType getNonce() {
        return nonce;
    }

    public void setNonce(ExchangeType value) {
        this.nonce = value;
    }

}
