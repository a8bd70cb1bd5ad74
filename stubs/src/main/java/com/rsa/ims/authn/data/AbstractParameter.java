// Stands in for the authentication broker's AbstractParameter: a parameter holding one value of
// any type.
package com.rsa.ims.authn.data;

public abstract class AbstractParameter extends Parameter {

    private static final long serialVersionUID = 1L;

    private Object value;

    public Object getValue() {
        return value;
    }

    protected void setObjectValue(Object value) {
        this.value = value;
    }
}
