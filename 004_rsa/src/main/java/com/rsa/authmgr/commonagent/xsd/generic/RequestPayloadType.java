/*
 * JAXB binding for the agent's answer to a prompt. It adds two things to what PayloadType carries:
 * a single list of CredentialText and CredentialSelection elements in document order, followed by
 * any other elements.
 */
package com.rsa.authmgr.commonagent.xsd.generic;

import com.rsa.authmgr.commonagent.xsd.authn.PayloadType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * What the agent sends back for a ResponsePayloadType prompt: the text typed
 * into each EditText and the option picked in each Choice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestPayloadType", propOrder = {
    "credentialTextOrCredentialSelection",
    "any"
})
public class RequestPayloadType extends PayloadType
{
    // Both element names share one list, which keeps their order as it is in the XML. Each item is
    // a CredentialTextType or a CredentialSelectionType, so callers tell them apart by class.
    @XmlElements( {
        @XmlElement(name = "CredentialText", type = CredentialTextType.class),
        @XmlElement(name = "CredentialSelection", type = CredentialSelectionType.class) })
    protected List<Object> credentialTextOrCredentialSelection;
    // This is lax, so an element whose name JAXB knows becomes its bound object, and any other
    // element stays a DOM element.
    @XmlAnyElement(lax = true)
    protected List<Object> any;

    // The list is created on the first call and returned without copying. Callers must cast each
    // item by its class.
    public List<Object> getCredentialTextOrCredentialSelection()
    {
        if (credentialTextOrCredentialSelection == null)
            credentialTextOrCredentialSelection = new ArrayList<Object>();
        return this.credentialTextOrCredentialSelection;
    }

    public List<Object> getAny()
    {
        if (any == null)
            any = new ArrayList<Object>();
        return this.any;
    }
}
