package com.rsa.authmgr.commonagent.xsd.msgkey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Binary data exchanged in a key message (key exchange value, nonce,
 * credential), base64 in the XML, with the URI of the algorithm that made it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExchangeType", propOrder = {
    "value"
})
public class ExchangeType {

    @XmlValue
    protected byte[] value;
    @XmlAttribute(name = "AlgorithmID")
    @XmlSchemaType(name = "anyURI")
    protected String algorithmID;

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public String getAlgorithmID() {
        return algorithmID;
    }

    public void setAlgorithmID(String value) {
        this.algorithmID = value;
    }

}
