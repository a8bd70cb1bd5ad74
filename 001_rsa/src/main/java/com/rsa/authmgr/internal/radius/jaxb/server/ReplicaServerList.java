/*
 * Root element serverlist holding repeated server children, unmarshalled in document order into
 * one list of ReplicaServer objects.
 */
package com.rsa.authmgr.internal.radius.jaxb.server;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"server"})
@XmlRootElement(name = "serverlist")
public class ReplicaServerList {

    protected List<ReplicaServer> server;

    // Created on first call and returned live with no setter, so servers are added by mutating the
    // returned list.
    public List<ReplicaServer> getServer() {
        if (server == null) {
            server = new ArrayList<ReplicaServer>();
        }
        return this.server;
    }

}
