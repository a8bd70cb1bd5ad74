// Stands in for the platform registry's Instance: one registered server instance of the
// deployment (its GUID and name), as the RegistrationService stores it.
package com.rsa.ims.registry.data;

import com.rsa.common.GUID;

import java.io.Serializable;

public class Instance implements Serializable {

    private static final long serialVersionUID = 1L;

    private final GUID guid;
    private final String name;

    public Instance(GUID guid, String name) {
        this.guid = guid;
        this.name = name;
    }

    public GUID getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }
}
