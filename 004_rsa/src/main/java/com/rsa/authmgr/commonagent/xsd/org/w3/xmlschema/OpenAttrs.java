package com.rsa.authmgr.commonagent.xsd.org.w3.xmlschema;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Base of the schema components: keeps attributes from other namespaces.
 * The static flags are not bound; KeyCache, JulLogger, the status
 * ObjectFactory and the generic and msgkey types read and flip them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "openAttrs")
@XmlSeeAlso({
    Annotated.class
})
public class OpenAttrs {

    public static boolean toggleFlag;
    public static boolean flowFlag;
    public static boolean stateFlag;
    public static boolean guardFlag;
    public static boolean branchToggle;

    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
