package com.rsa.authmgr.internal.radius.util;

import com.rsa.authmgr.radius.exception.RadiusFailureCauses;
import com.rsa.authmgr.radius.exception.RadiusSystemException;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Turns the XML the RADIUS server's XML interface exchanges into JAXB objects and back. A
 * document that does not bind is an XUI failure, named by the domain object it should hold.
 */
public final class JAXBUtil {

    private JAXBUtil() {
    }

    public static Object convertFromXMLToObject(String xml, String domainObject, JAXBContext context) {
        try {
            return context.createUnmarshaller().unmarshal(new StringReader(xml));
        } catch (JAXBException e) {
            throw new RadiusSystemException(RadiusFailureCauses.XUI_ISSUES, "Unable to read the " + domainObject
                    + " XML", "RADIUS_XUI_XML_INVALID", e, domainObject);
        }
    }

    public static String convertFromObjectToXML(Object jaxbObject, String domainObject, JAXBContext context) {
        try {
            StringWriter writer = new StringWriter();
            context.createMarshaller().marshal(jaxbObject, writer);
            return writer.toString();
        } catch (JAXBException e) {
            throw new RadiusSystemException(RadiusFailureCauses.XUI_ISSUES, "Unable to write the " + domainObject
                    + " XML", "RADIUS_XUI_XML_INVALID", e, domainObject);
        }
    }
}
