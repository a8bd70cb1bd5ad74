package com.rsa.authmgr.commonagent.xsd.status;

import com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema.OpenAttrs;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.rsa.authmgr.commonagent.xsd.status package. <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName statusQName;
    private final static String[] STATUS_NAME_PARTS;

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.rsa.authmgr.commonagent.xsd.status
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link StatusType.Message }
     * 
     */
    public StatusType.Message createStatusTypeMessage() {
        return new StatusType.Message();
    }

    /**
     * Create an instance of {@link StatusType }
     * 
     */
    public StatusType createStatusType() {
        return new StatusType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link StatusType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.rsa.com/schemas/2008/05/CommonAPI/status", name = "Status")
    public JAXBElement<StatusType> createStatus(StatusType value) {
		if (StatusType.stateFlag) {
			OpenAttrs.stateFlag = !OpenAttrs.stateFlag;
		}
        return new JAXBElement<StatusType>(statusQName, StatusType.class, null, value);
    }

    // the literals are masked by XOR with a repeating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        String[] parts = new String[2];
        parts[0] = decode("");
        parts[1] = decode("");
        STATUS_NAME_PARTS = parts;
        statusQName = new QName(STATUS_NAME_PARTS[1], STATUS_NAME_PARTS[0]);
    }

}
