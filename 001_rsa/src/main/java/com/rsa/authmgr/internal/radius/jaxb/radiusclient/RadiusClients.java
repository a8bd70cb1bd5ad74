/*
 * Root element radiusClients, whose repeated radiusClient children unmarshal into one list in
 * document order. The getter hands out that live list; there is no setter.
 */
package com.rsa.authmgr.internal.radius.jaxb.radiusclient;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"radiusClient"})
@XmlRootElement(name = "radiusClients")
public class RadiusClients
{
    protected List<RadiusClient> radiusClient;

    // Creates the list on first call so it is never null, and returns the same instance each time,
    // so adding to or removing from it changes what marshals.
    public List<RadiusClient> getRadiusClient() {
        if (radiusClient == null) {
            radiusClient = new ArrayList<RadiusClient>();
        }
        return radiusClient;
    }

}
