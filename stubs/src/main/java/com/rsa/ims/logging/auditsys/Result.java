// Stands in for the platform's outcome of an audited action.
package com.rsa.ims.logging.auditsys;

import java.io.Serializable;

public final class Result implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final Result SUCCESS = new Result("SUCCESS");
    public static final Result WARN = new Result("WARN");
    public static final Result FAIL = new Result("FAIL");

    private final String name;

    private Result(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
