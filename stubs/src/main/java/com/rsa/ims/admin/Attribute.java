// Stands in for the identity store's Attribute: a named attribute of a principal or group with
// its values.
package com.rsa.ims.admin;

public class Attribute implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private Object[] values;

    public Attribute() {
    }

    public Attribute(String name, Object value) {
        this.name = name;
        this.values = new Object[] {value};
    }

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

    /** The first value, or null when there is none. */
    public Object getValue() {
        return values == null || values.length == 0 ? null : values[0];
    }
}
