// Stands in for the platform's kind of administrative permission: an action on kinds of objects.
package com.rsa.common;

import java.io.Serializable;

public class PermissionType implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;

    /** The name identifies the permission; the action and object types describe it. */
    protected PermissionType(String name, String action, String[] objectTypes) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
