package com.rsa.admin.data;

import java.io.Serializable;

/**
 * An attribute of an identity store object as the command layer carries it: a name and its values.
 */
public class AttributeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private Object[] values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object[] getValues() {
        return values;
    }

    public void setValues(Object[] values) {
        this.values = values;
    }
}
