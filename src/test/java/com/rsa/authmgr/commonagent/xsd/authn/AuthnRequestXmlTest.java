/*
 * Round-trips an authentication request through JAXB. It builds a request with an id, status,
 * subject and one method in its policy, then marshals it through the ObjectFactory wrapper. It
 * then unmarshals it by declared type and compares each field.
 */
package com.rsa.authmgr.commonagent.xsd.authn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.commonagent.xsd.status.StatusType;
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.transform.stream.StreamSource;
import org.junit.Test;

public class AuthnRequestXmlTest {

    @Test
    public void requestIsWrittenAndReadBack() throws Exception {
        ObjectFactory factory = new ObjectFactory();
        AuthnRequestType request = new AuthnRequestType();
        request.setId("r1");
        StatusType status = new StatusType();
        status.setCode("urn:status:ok");
        request.setStatus(status);
        SubjectType subject = new SubjectType();
        subject.setValue("jdoe");
        request.setSubject(subject);
        MethodIdentifierType method = new MethodIdentifierType();
        method.setName("urn:method:securid");
        request.setAuthnPolicy(new AuthnPolicyType());
        // The policy list holds JAXBElement wrappers, so the method goes in through the factory,
        // which gives it its element name.
        request.getAuthnPolicy().getAnyOrMethodIdentifier().add(factory.createMethodIdentifier(method));

        JAXBContext context = JAXBContext.newInstance(ObjectFactory.class);
        StringWriter xml = new StringWriter();
        // The createAuthnRequest wrapper supplies the AuthnRequest element name that the check
        // below looks for.
        context.createMarshaller().marshal(factory.createAuthnRequest(request), xml);
        assertTrue(xml.toString(), xml.toString().contains("AuthnRequest"));

        // Unmarshalling with a declared type returns a JAXBElement whose value is read as
        // AuthnRequestType.
        JAXBElement<AuthnRequestType> read = context.createUnmarshaller()
                .unmarshal(new StreamSource(new StringReader(xml.toString())), AuthnRequestType.class);
        AuthnRequestType back = read.getValue();
        assertEquals("r1", back.getId());
        assertEquals("jdoe", back.getSubject().getValue());
        assertEquals("urn:status:ok", back.getStatus().getCode());
        // Policy entries come back wrapped in JAXBElement, so the entry is unwrapped before the
        // cast to MethodIdentifierType.
        Object policyEntry = back.getAuthnPolicy().getAnyOrMethodIdentifier().get(0);
        assertEquals("urn:method:securid", ((MethodIdentifierType) ((JAXBElement<?>) policyEntry).getValue()).getName());
    }
}
