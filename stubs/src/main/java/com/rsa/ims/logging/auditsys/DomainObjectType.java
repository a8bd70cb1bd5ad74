// Stands in for the platform's kind of object an audit record names.
package com.rsa.ims.logging.auditsys;

import java.io.Serializable;

public class DomainObjectType implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final DomainObjectType PRINCIPAL = new DomainObjectType("PRINCIPAL", 1);
    public static final DomainObjectType GROUP = new DomainObjectType("GROUP", 2);
    public static final DomainObjectType SECURITY_DOMAIN = new DomainObjectType("SECURITY_DOMAIN", 3);
    public static final DomainObjectType BATCH_JOB = new DomainObjectType("BATCH_JOB", 4);
    public static final DomainObjectType AUTHN_POLICY = new DomainObjectType("AUTHN_POLICY", 5);
    public static final DomainObjectType TRUST = new DomainObjectType("TRUST", 6);

    private final String name;
    private final int value;

    protected DomainObjectType(String name, int id) {
        this.name = name;
        this.value = id;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        return name;
    }
}
