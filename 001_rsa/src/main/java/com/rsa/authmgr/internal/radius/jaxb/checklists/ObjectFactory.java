package com.rsa.authmgr.internal.radius.jaxb.checklists;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.rsa.authmgr.internal.radius.jaxb.checklists package. 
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
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.rsa.authmgr.internal.radius.jaxb.checklists
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Attribute }
     * 
     */
    public Attribute createAttribute() {
        // Each method just calls the no-argument constructor. JAXB finds the bindable classes of
        // this package through this @XmlRegistry class, so a new schema type needs a factory
        // method here too.
        return new Attribute();
    }

    /**
     * Create an instance of {@link NamedAttributeE }
     * 
     */
    public NamedAttributeE createNamedAttributeE() {
        return new NamedAttributeE();
    }

    /**
     * Create an instance of {@link CheckList }
     * 
     */
    public CheckList createCheckList() {
        return new CheckList();
    }

}
