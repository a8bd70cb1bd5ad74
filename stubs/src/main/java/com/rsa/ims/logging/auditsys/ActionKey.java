// Stands in for the platform's audit action key: the name and number of an audited action.
package com.rsa.ims.logging.auditsys;

import java.io.Serializable;

public abstract class ActionKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final int code;

    protected ActionKey(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public String toString() {
        return name;
    }
}
