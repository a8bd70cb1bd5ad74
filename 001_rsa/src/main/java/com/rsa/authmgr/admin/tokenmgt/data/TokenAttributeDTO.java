package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

/**
 * Command-layer carrier of one token attribute (name, value, order). The GUID is the typed
 * string of the attribute's id, null for a new attribute.
 */
public class TokenAttributeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;
    private String name;
    private String value;
    private int sequence;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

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

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
