package com.rsa.authmgr.internal.radius.jaxb.device;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.rsa.authmgr.internal.radius.jaxb.device package. 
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
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.rsa.authmgr.internal.radius.jaxb.device
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DeviceModels }
     * 
     */
    public DeviceModels createDeviceModels() {
        // Plain constructor calls. This @XmlRegistry class is how JAXB learns which classes of
        // this package it can bind.
        return new DeviceModels();
    }

    /**
     * Create an instance of {@link DeviceModel }
     * 
     */
    public DeviceModel createDeviceModel() {
        return new DeviceModel();
    }

}
