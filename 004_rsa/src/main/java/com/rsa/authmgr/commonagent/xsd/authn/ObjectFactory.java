/*
 * Registry JAXB reads to map three element names of the authentication namespace to their types;
 * each create method wraps a value in a JAXBElement under that name so it can be marshalled as an
 * element.
 */
package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Element declarations of the authentication schema: the messages sent as
 * document roots and the MethodIdentifier element of AuthnPolicyType.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every declaration and QName here uses this namespace, so element names only match documents
     * in it.
     */
    private final static String NS = "http://www.rsa.com/schemas/2008/05/CommonAPI/authentication";

    public ObjectFactory() {
    }

    @XmlElementDecl(namespace = NS, name = "MethodIdentifier")
    public JAXBElement<MethodIdentifierType> createMethodIdentifier(MethodIdentifierType value) {
        // The null scope marks a global element, not one local to an enclosing type.
        return new JAXBElement<MethodIdentifierType>(new QName(NS, "MethodIdentifier"), MethodIdentifierType.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "AuthnRequest")
    public JAXBElement<AuthnRequestType> createAuthnRequest(AuthnRequestType value) {
        return new JAXBElement<AuthnRequestType>(new QName(NS, "AuthnRequest"), AuthnRequestType.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "AuthnResponse")
    public JAXBElement<AuthnResponseType> createAuthnResponse(AuthnResponseType value) {
        return new JAXBElement<AuthnResponseType>(new QName(NS, "AuthnResponse"), AuthnResponseType.class, null, value);
    }

}
