/*
 * JAXB binding for ServiceKeys: a list of ServiceKey elements, each one held as bytes that JAXB
 * converts from and to base64 text.
 */
package com.rsa.authmgr.commonagent.xsd.bootstrap;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The public keys (certificates, base64) of the services an agent talks to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceKeysType", propOrder = {
    "serviceKey"
})
public class ServiceKeysType {

    @XmlElement(name = "ServiceKey")
    protected List<byte[]> serviceKey;

    // The list is created lazily, so a ServiceKeys element with no keys gives an empty list, not
    // null. Callers add keys to the returned list directly.
    public List<byte[]> getServiceKey() {
        if (serviceKey == null) {
            serviceKey = new ArrayList<byte[]>();
        }
        return this.serviceKey;
    }

}
