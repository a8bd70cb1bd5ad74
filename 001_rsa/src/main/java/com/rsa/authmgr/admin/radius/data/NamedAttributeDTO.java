/*
 * A serializable name and value pair, each stored as given by its setter with no checks.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

/**
 * One allowed value of a named RADIUS attribute.
 */
public class NamedAttributeDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Held as a String, null until set.
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
