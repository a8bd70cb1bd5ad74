/*
 * Extends the XML-signature KeyInfo binding, whose class shares this simple name and so is written
 * fully qualified, with key attributes: a required Type URI, an optional ValidUntil timestamp, and
 * required key-wrap and auth-data encryption algorithm IDs. Attributes it does not map go to an
 * open map. KeyDeletionRequestType and KeyResponseType carry it as their KeyInfo element.
 */
package com.rsa.authmgr.commonagent.xsd.msgkey;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyInfoType")
public class KeyInfoType
    extends com.rsa.authmgr.commonagent.xsd.org.w3.xmldsig.KeyInfoType
{

    @XmlAttribute(name = "Type", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String type;
    /**
     * Optional, so null leaves the attribute out when marshalling; the dateTime schema type makes
     * JAXB read it into an XMLGregorianCalendar.
     */
    @XmlAttribute(name = "ValidUntil")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar validUntil;
    @XmlAttribute(name = "KEKWrapAlgID", required = true)
    protected String kekWrapAlgID;
    @XmlAttribute(name = "AuthDataEncAlgID", required = true)
    protected String authDataEncAlgID;
    /**
     * Initialised at construction, so a new instance returns an empty map rather than null;
     * unmapped attributes read from XML are kept here and written back.
     */
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public XMLGregorianCalendar getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(XMLGregorianCalendar value) {
        this.validUntil = value;
    }

    public String getKekWrapAlgID() {
        return kekWrapAlgID;
    }

    public void setKekWrapAlgID(String value) {
        this.kekWrapAlgID = value;
    }

    public String getAuthDataEncAlgID() {
        return authDataEncAlgID;
    }

    public void setAuthDataEncAlgID(String value) {
        this.authDataEncAlgID = value;
    }

    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
