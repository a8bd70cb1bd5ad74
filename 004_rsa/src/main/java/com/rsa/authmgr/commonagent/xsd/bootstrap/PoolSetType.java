/*
 * JAXB binding for a PoolSet element: a required PoolID attribute and the Connection child
 * elements, bound straight to the fields. The unmarshaller fills the list. Callers read it, or add
 * to it, through getConnection.
 */
package com.rsa.authmgr.commonagent.xsd.bootstrap;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A pool of connections to one service, named by PoolID.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PoolSetType", propOrder = {
    "connection"
})
public class PoolSetType {

    @XmlElement(name = "Connection", required = true)
    protected List<ConnectionType> connection;
    @XmlAttribute(name = "PoolID", required = true)
    protected String poolID;

    // The list is created on the first call, so this never returns null. It returns the field
    // itself, so adding to it changes what gets marshalled.
    public List<ConnectionType> getConnection() {
        if (connection == null) {
            connection = new ArrayList<ConnectionType>();
        }
        return this.connection;
    }

    public String getPoolID() {
        return poolID;
    }

    public void setPoolID(String value) {
        this.poolID = value;
    }

}
