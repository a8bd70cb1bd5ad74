/*
 * A two-field serializable bean, each field read and written by one unchecked getter and setter.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

/**
 * A device model the RADIUS server knows for its clients.
 */
public class DeviceModelDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Null until set and independent of id.
     */
    private String helpID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHelpID() {
        return helpID;
    }

    public void setHelpID(String helpID) {
        this.helpID = helpID;
    }
}
