/*
 * Carries one profile attribute as plain fields with paired getters and setters and no checks;
 * every field is null or false until its setter runs.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * One attribute of a RADIUS profile's check list or return list: its name, value, type and
 * order, and whether it is a default, echoed or multivalued attribute.
 */
public class RadiusProfileAttrDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;
    private String type;
    /**
     * BigInteger puts no upper bound on the order and is null until set, so a sort that calls
     * compareTo on it throws NullPointerException for an attribute whose order was never set.
     */
    private BigInteger order;
    private boolean isDefault;
    private boolean isEcho;
    private boolean isMultivalued;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigInteger getOrder() {
        return order;
    }

    public void setOrder(BigInteger order) {
        this.order = order;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isEcho() {
        return isEcho;
    }

    /**
     * Reads the same isEcho field as isEcho(), so both names always give the same value.
     */
    public boolean isIsEcho() {
        return isEcho;
    }

    public void setEcho(boolean isEcho) {
        this.isEcho = isEcho;
    }

    public boolean isMultivalued() {
        return isMultivalued;
    }

    public void setMultivalued(boolean isMultivalued) {
        this.isMultivalued = isMultivalued;
    }
}
