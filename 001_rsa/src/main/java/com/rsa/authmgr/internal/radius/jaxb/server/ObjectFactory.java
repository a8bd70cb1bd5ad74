/*
 * Registry for the server types. The method names follow the XML names serverType and serverlist
 * rather than the Java class names.
 */
package com.rsa.authmgr.internal.radius.jaxb.server;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public ReplicaServer createServerType() {
        return new ReplicaServer();
    }

    public ReplicaServerList createServerlist() {
        return new ReplicaServerList();
    }

}
