package com.rsa.authmgr.commonagent.xsd.authn;

import com.rsa.authmgr.commonagent.xsd.generic.RequestPayloadType;
import com.rsa.authmgr.commonagent.xsd.generic.ResponsePayloadType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * A payload element contains a set of name-value pairs that is used by a specific authenticator to carry information between Common Agent and the Authenticator.
 * 
 * <p>Java class for PayloadType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PayloadType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayloadType")
@XmlSeeAlso({
    // XmlSeeAlso pulls these two subclasses into any JAXBContext built for this type. Without it,
    // an abstract Payload field could not be read or written as either one.
    RequestPayloadType.class,
    ResponsePayloadType.class
})
public abstract class PayloadType {


}
