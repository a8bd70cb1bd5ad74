/*
 * Registry that lets JAXB create the returnlists types Attribute, NamedAttributeE and ReturnList;
 * each method returns a new instance with no fields set.
 */
package com.rsa.authmgr.internal.radius.jaxb.returnlists;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Attribute createAttribute() {
        return new Attribute();
    }

    public NamedAttributeE createNamedAttributeE() {
        return new NamedAttributeE();
    }

    /**
     * Create an instance of {@link ReturnList }
     * 
     */
    public ReturnList createReturnList() {
        return new ReturnList();
    }

}
