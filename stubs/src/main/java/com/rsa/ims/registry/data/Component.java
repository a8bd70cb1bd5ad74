// Stands in for the platform registry's Component: one component (name and version) of a
// registered server instance, as the RegistrationService answers it.
package com.rsa.ims.registry.data;

import java.io.Serializable;

public class Component implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String version;

    public Component(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
