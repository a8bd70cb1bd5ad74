/*
 * Base binding for key request and response messages: it holds the required Status element,
 * optional request and response context elements, the required ID attribute, an optional
 * InResponseTo attribute and attributes it does not map. KeyRequestType and KeyResponseType extend
 * it, and the see-also list registers both with JAXB. The public static guardFlag is not bound to
 * XML; CredentialType constructors toggle it and KeyPolicyType constructors read it.
 */
package com.rsa.authmgr.commonagent.xsd.msgkey;

import com.rsa.authmgr.commonagent.xsd.status.StatusType;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyMessageType", propOrder = {
    "status",
    "requestContext",
    "responseContext"
})
@XmlSeeAlso({
    KeyRequestType.class,
    KeyResponseType.class
})
public class KeyMessageType {

    // Bound in the status schema's namespace, given explicitly here, since StatusType belongs to a
    // separate package.
    @XmlElement(name = "Status", namespace = "http://www.rsa.com/schemas/2008/05/CommonAPI/status", required = true)
    protected StatusType status;
    @XmlElement(name = "RequestContext")
    protected ContextType requestContext;
    @XmlElement(name = "ResponseContext")
    protected ContextType responseContext;
    @XmlAttribute(name = "ID", required = true)
    protected String id;
    @XmlAttribute(name = "InResponseTo")
    protected String inResponseTo;
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();
    // Static, so one value is shared across all instances and threads; CredentialType changes it
    // and KeyPolicyType reads it.
    public static boolean guardFlag;

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType value) {
        this.status = value;
    }

    public ContextType getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(ContextType value) {
        this.requestContext = value;
    }

    public ContextType getResponseContext() {
        return responseContext;
    }

    public void setResponseContext(ContextType value) {
        this.responseContext = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getInResponseTo() {
        return inResponseTo;
    }

    public void setInResponseTo(String value) {
        this.inResponseTo = value;
    }

    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
