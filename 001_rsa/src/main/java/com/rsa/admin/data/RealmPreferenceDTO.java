package com.rsa.admin.data;

import java.io.Serializable;

/**
 * A named preference of a realm (for example the console's list of attributes), as the command
 * layer carries it; GUIDs in their typed string form.
 */
public class RealmPreferenceDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;
    private String securityDomainGuid;
    private String name;
    private String value;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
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
}
