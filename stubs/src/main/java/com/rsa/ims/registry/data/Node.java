// Stands in for the platform registry's Node: one network node of a server instance (its name,
// the address it listens on, its other addresses and when it last reported).
package com.rsa.ims.registry.data;

import java.io.Serializable;
import java.util.Date;

public class Node implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String listeningAddress;
    private final String[] addresses;
    private final Date lastUpdatedOn;

    public Node(String name, String listeningAddress, String[] addresses, Date lastUpdatedOn) {
        this.name = name;
        this.listeningAddress = listeningAddress;
        this.addresses = addresses;
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public String getName() {
        return name;
    }

    public String getListeningAddress() {
        return listeningAddress;
    }

    public String[] getAddresses() {
        return addresses;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }
}
