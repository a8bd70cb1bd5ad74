package com.rsa.authmgr.internal.admin.radius.dal;

import java.io.Serializable;

/**
 * A RADIUS client as the server keeps it.
 */
public class RadiusClientHBM implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
