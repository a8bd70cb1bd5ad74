package com.rsa.authmgr.internal.radius.jaxb.profiles;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.rsa.authmgr.internal.radius.jaxb.profiles package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.rsa.authmgr.internal.radius.jaxb.profiles
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AuthenticationProfile }
     * 
     */
    public AuthenticationProfile createAuthenticationProfile() {
        // Plain constructor calls. JAXB discovers the bindable classes of this package through
        // this @XmlRegistry class, so every schema type needs a method here.
        return new AuthenticationProfile();
    }

    /**
     * Create an instance of {@link ReturnListAttributes }
     * 
     */
    public ReturnListAttributes createReturnListAttributes() {
        return new ReturnListAttributes();
    }

    /**
     * Create an instance of {@link Attribute }
     * 
     */
    public Attribute createAttribute() {
        // This Attribute is this package's own class, resolved without an import. It is separate
        // from the checklists Attribute.
        return new Attribute();
    }

    /**
     * Create an instance of {@link AuthenticationProfiles }
     * 
     */
    public AuthenticationProfiles createAuthenticationProfiles() {
        return new AuthenticationProfiles();
    }

    /**
     * Create an instance of {@link CheckListAttributes }
     * 
     */
    public CheckListAttributes createCheckListAttributes() {
        return new CheckListAttributes();
    }

}
