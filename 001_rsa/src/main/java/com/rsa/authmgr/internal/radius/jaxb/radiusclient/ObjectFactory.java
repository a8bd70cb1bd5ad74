/*
 * Registry that JAXB uses to create the radiusClients root and its radiusClient entries; each
 * method returns a new object with no fields set.
 */
package com.rsa.authmgr.internal.radius.jaxb.radiusclient;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public RadiusClient createRadiusClient() {
        return new RadiusClient();
    }

    public RadiusClients createRadiusClients() {
        return new RadiusClients();
    }

}
