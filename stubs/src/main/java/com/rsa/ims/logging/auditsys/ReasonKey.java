// Stands in for the platform's audit reason key: why an audited action ended as it did.
package com.rsa.ims.logging.auditsys;

import java.io.Serializable;

public class ReasonKey implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final ReasonKey UNEXPECTED_EXCEPTION = new ReasonKey("UNEXPECTED_EXCEPTION");
    public static final ReasonKey CONCURRENT_UPDATE_FKEY = new ReasonKey("CONCURRENT_UPDATE_FKEY");
    public static final ReasonKey INSUFFICIENT_PRIVILEGE = new ReasonKey("INSUFFICIENT_PRIVILEGE");
    public static final ReasonKey UNEXPECTED_DATABASE_OPERATION_FAILURE = new ReasonKey("UNEXPECTED_DATABASE_OPERATION_FAILURE");
    public static final ReasonKey LICENSE_UNABLE_TO_LOAD_STRATEGY = new ReasonKey("LICENSE_UNABLE_TO_LOAD_STRATEGY");
    public static final ReasonKey LICENSE_MISSING_FOR_PRODUCT = new ReasonKey("LICENSE_MISSING_FOR_PRODUCT");
    public static final ReasonKey LICENSE_STRATEGY_FAILED = new ReasonKey("LICENSE_STRATEGY_FAILED");
    public static final ReasonKey LICENSE_CHECK_DISABLED = new ReasonKey("LICENSE_CHECK_DISABLED");
    public static final ReasonKey CONFIG_VALUE_NOT_DEFINED = new ReasonKey("CONFIG_VALUE_NOT_DEFINED");
    public static final ReasonKey AUTHN_METHOD_FAILED = new ReasonKey("AUTHN_METHOD_FAILED");
    public static final ReasonKey AUTHN_METHOD_SUCCESS = new ReasonKey("AUTHN_METHOD_SUCCESS");

    private final String name;

    protected ReasonKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
