// Stands in for the platform's kind of administrative permission: an action on kinds of objects.
package com.rsa.common;

import java.io.Serializable;

public class PermissionType implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String action;
    private final String[] objectTypes;

    protected PermissionType(String name, String action, String[] objectTypes) {
        this.name = name;
        this.action = action;
        this.objectTypes = objectTypes;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public String[] getObjectTypes() {
        return objectTypes.clone();
    }

    public String toString() {
        return name;
    }
}
